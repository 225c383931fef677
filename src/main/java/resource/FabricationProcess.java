/*
 * Holds the routing layers of a fabrication process as a stack of grid maps indexed by layer
 * number, built from a text record. After construction each layer has a 0x0 grid, so setLayersSize
 * must run before any grid is read or written. createWire marks each vertex of a detailed route as
 * an (x, y, layer) cell with ROUTE state and the route's ID, and ripUpWire clears them.
 * getDRoutesIntersectedWithUnRoutedNet reads those IDs back to find the routes lying on an
 * unrouted net's bounding-box outline.
 */
package resource;

import fentavia.DRouteList;
import fentavia.DetailedRoute;
import fentavia.DetailedVertex;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Logger;

/*
 *  1.製造プロセスを定義
 * 	2.ルーティング計算に必要となるデータ構造を指定
 * 	3.各配線層に対して,h/vな詳細配線を生成・削除するためのAPIを提供
 * 	4.各配線層に対して,推奨配線方向を問うAPIを提供
 * 	5.未配線のネットとの配線衝突情報を問うAPIを提供
 * 	6.ピン接続するレイヤーの情報を取得するAPIを提供
 */

public class FabricationProcess {
	private Logger logger = Logger.getLogger("logger.FabricationProcess");
	
	private String processName; // プロセス名指定
	private RoutingLayer[] rlayers; // 配線層のインスタンス配列
	private RoutingLayer defaultPinLayer;
	private int default_pin_layer_num;

	/**
	 * @param params 製造プロセスの設定レコード
	 */
	public FabricationProcess(String[] params){
		// Fields are read by position: params[1] is the name, params[2] the layer count, params[3]
		// the default pin layer index, and params[4] onward alternate layer name and direction
		// string; params[0] is not read.
		logger.fine("FabricationProcessコンストラクタの開始");
		logger.fine("プロセス名の設定:"+params[1]);
		//プロセス名の指定
		this.setProcessName(params[1]);
		//ルーティングレイヤーの総数を取得
		logger.fine("レイヤー数の指定:"+params[2]);
		RoutingLayer[] rlayers = new RoutingLayer[Integer.parseInt(params[2])];
		for(int i=0;i<rlayers.length;i++){
			rlayers[i]=new RoutingLayer();
		}
		this.setRlayers(rlayers);
		
		//ピンが置かれているデフォルトの層を設定
		if(Integer.parseInt(params[3])>=rlayers.length){
			// An index at or above the layer count only logs a warning, which leaves
			// defaultPinLayer null and default_pin_layer_num at 0.
			logger.warning("不正なピンレイヤー番号 :"+params[3]);
		}else{
			this.default_pin_layer_num = Integer.parseInt(params[3]);
			this.setDefaultPinLayer(rlayers[default_pin_layer_num]);
		}
		//それぞれの層について，配線層名と推奨配線方向を読み込む
		for(int i=4;i<params.length;i++){
			// Each pass consumes two fields because i is bumped again before the direction is
			// read; for params of length 8, i=4 and 5 fill layer 0 and i=6 and 7 fill layer 1,
			// since (i-4)/2 gives 0 and then 1.
			this.getRlayers()[(i-4)/2].setLayerName(params[i]);
			i++;
			this.getRlayers()[(i-4)/2].setPreferredRoutingDir(params[i]);
		}
	}

	/**
	 * Replaces every layer's grid with a fresh all-EMPTY one, so any routes or cells already
	 * marked are lost; all layers share the same Dimension object.
	 */
	public void setLayersSize(Dimension size){
		for(int i=0;i<this.rlayers.length;i++){
			this.rlayers[i].setSize(size);
		}
	}

	public Grid getGrid(int x,int y,int z){
		return getRlayers()[z].getGrid(x, y);
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public RoutingLayer[] getRlayers() {
		return rlayers;
	}
	
	public RoutingLayer getRlayerByOrder(int i){
		return this.getRlayers()[i];
	}


	public void setRlayers(RoutingLayer[] rlayers) {
		this.rlayers = rlayers;
	}

	public void setState(int state,int x,int y,int z){
		getGrid(x,y,z).setState(state);
	}

	public void setRouteID(int routeID,int x,int y,int z){
		if(getGrid(x,y,z).getState()==Grid.ROUTE){
			getGrid(x, y, z).setRouteID(routeID);
		}
	}
	
	public RoutingLayer getDefaultPinLayer() {
		return defaultPinLayer;
	}


	public void setDefaultPinLayer(RoutingLayer defaultPinLayer) {
		this.defaultPinLayer = defaultPinLayer;
	}


	public int getDefault_pin_layer_num() {
		return default_pin_layer_num;
	}


	public void setDefault_pin_layer_num(int default_pin_layer_num) {
		this.default_pin_layer_num = default_pin_layer_num;
	}


	public String toString(){
		String result="";
		result+=processName+"\n";
		for(int i=0;i<rlayers.length;i++){
			result+=rlayers[i].toString()+"\n";
		}
		return result;
	}


	public RoutingLayer getRLayerByName(String name) {
		for(int i=0;i<this.rlayers.length;i++){
			if(this.rlayers[i].getLayerName().equals(name)){
				return this.rlayers[i];
			}
		}
		return null;
	}
	
	public int getOrderByName(String name){
		for(int i=0;i<rlayers.length;i++){
			if(this.rlayers[i].getLayerName().equals(name)){
				return i;
			}
		}
		return -1;
	}

	//詳細配線のマップへの反映
	public void createWire(DetailedRoute droute){
		logger.fine("詳細配線の生成 :"+droute);
		// Each vertex becomes ROUTE whatever it held before, and then takes the route's ID;
		// swapping the two calls would leave the ID unset, because setRouteID only writes to ROUTE
		// cells.
		for(int i=0;i<droute.getVertexes().size();i++){
			DetailedVertex tmp = droute.getVertexes().get(i);
			this.setState(Grid.ROUTE,tmp.getP().x,tmp.getP().y,tmp.getZ());
			this.setRouteID(droute.getId(),tmp.getP().x,tmp.getP().y,tmp.getZ());
		}
	}

	//詳細配線のマップからの除去
	public void ripUpWire(DetailedRoute droute){
		logger.fine("詳細配線の引き剥がし :"+droute);
		for(int i=0;i<droute.getVertexes().size();i++){
			DetailedVertex tmp = droute.getVertexes().get(i);
			// The ID is reset while the grid is still ROUTE, since setRouteID ignores other states.
			this.setRouteID(-1,tmp.getP().x,tmp.getP().y,tmp.getZ());
			this.setState(Grid.EMPTY,tmp.getP().x,tmp.getP().y,tmp.getZ());
		}
	}

	//未配線ネットの半周経路上にある配線済みルートを集める（先頭は未配線ルート自身）
	public DRouteList getDRoutesIntersectedWithUnRoutedNet(DetailedRoute unrouted,DRouteList baseList){
		Grid tmp;
		// Only the edge of the endpoints' bounding box is scanned, not its interior, and every
		// layer is checked at each outline point.
		ArrayList<Point> hpwp = unrouted.getNet().getHalfPerimeterRoute();
		DRouteList unroutedList = new DRouteList(0);
		unroutedList.add(unrouted);
		for(int i=0;i<hpwp.size();i++){
			for(int z=0;z<this.getRlayers().length;z++){
				tmp = this.getGrid(hpwp.get(i).x, hpwp.get(i).y,z);
				if(tmp.getState()==Grid.ROUTE){
					// The contains check keeps a route that crosses the outline at several points
					// or layers from being listed more than once.
					if(!unroutedList.contains(baseList.getDRouteByRouteID(tmp.getRouteID()))){
						unroutedList.add(baseList.getDRouteByRouteID(tmp.getRouteID()));
					}
				}
			}
		}
		return unroutedList;
	}
}
