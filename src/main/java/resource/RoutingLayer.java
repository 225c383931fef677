/*
 * One routing layer holds a name, a preferred direction stored as one of the HORIZONTAL, VERTICAL
 * or NONE codes, and a width-by-height array of Grid cells indexed [x][y]. Resizing always
 * discards the grid and refills it with EMPTY cells, so the size must be set before any route is
 * marked.
 */
package resource;

import java.awt.Dimension;

/**
 * 配線層のデータ構造．
 */

public class RoutingLayer {
	//状態のステータス
	public static final int HORIZONTAL = 0; 
	public static final int VERTICAL = 1;
	public static final int NONE = 2;
	
	private String layerName; //配線層の名前指定ex)1-Metal
	private Dimension size; //配線の幅，高さ
	private Grid[][] grids; //配線状態の配列
	private int preferredRoutingDir; //優先配線方向

	/**
	 * 配線セル初期化のための初期値の設定
	 */
	public RoutingLayer(){
		// The no-argument form starts with a 0x0 grid and direction -1, which matches none of the
		// codes until a direction string is applied.
		this.setLayerName(Messages.getString("RoutingLayer.0")); //$NON-NLS-1$
		this.setSize(new Dimension(0,0));
		this.setPreferredRoutingDir(-1);
	}

	/**
	 * 配線セル初期化用コンストラクタ
	 */
	public RoutingLayer(String layerName, Dimension size,int preferredRoutingDir) {
		this.setLayerName(layerName);
		this.setSize(size);
		this.setPreferredRoutingDir(preferredRoutingDir);
		
		//各グリッドをEMPTYステートで初期化
		Grid[][] grids=new Grid[(int)this.getSize().getWidth()][(int)this.getSize().getHeight()];
		for(int x=0;x<this.getSize().getWidth();x++){
			for(int y=0;y<this.getSize().getHeight();y++){
				grids[x][y] = new Grid(Grid.EMPTY);
			}
		}
		this.setGrids(grids);
		
	}

	public Grid getGrid(int x, int y) {
		// x must be below the width and y below the height, otherwise the array access throws.
		return this.getGrids()[x][y];
	}

	public String getLayerName() {
		return layerName;
	}

	protected void setLayerName(String layerName) {
		this.layerName = layerName;
	}

	public Dimension getSize() {
		return size;
	}

	protected void setSize(Dimension size) {
		this.size = size;
		this.grids=null;
		grids=new Grid[size.width][size.height];
		for(int x=0;x<this.getSize().getWidth();x++){
			for(int y=0;y<this.getSize().getHeight();y++){
				grids[x][y] = new Grid(Grid.EMPTY);
			}
		}
		this.setGrids(grids);
		
	}

	public Grid[][] getGrids() {
		return grids;
	}

	protected void setGrids(Grid[][] grids) {	
		this.grids = grids;
	}

	/**
	 * 優先配線方向を取得．戻り値はconst定数を用いる．
	 */
	public int getPreferredRoutingDir() {
		return preferredRoutingDir;
	}

	/**
	 * 優先配線方向を設定．引数はconst定数を指定する．
	 * @param preferredRoutingDir
	 */
	protected void setPreferredRoutingDir(int preferredRoutingDir) {
		this.preferredRoutingDir = preferredRoutingDir;
	}
	
	/**
	 * 配線方向を文字列で指定するセッター
	 */
	public void setPreferredRoutingDir(String string) {
	    // A string that matches none of the three message texts leaves the direction unchanged, so
	    // a layer built with the no-argument constructor keeps -1.
	    if(string.equals(Messages.getString("RoutingLayer.1"))){ //$NON-NLS-1$
	    	this.setPreferredRoutingDir(RoutingLayer.HORIZONTAL);
	    }else if(string.equals(Messages.getString("RoutingLayer.2"))){ //$NON-NLS-1$
	    	this.setPreferredRoutingDir(RoutingLayer.VERTICAL);
	    }else if(string.equals(Messages.getString("RoutingLayer.3"))){ //$NON-NLS-1$
	    	this.setPreferredRoutingDir(RoutingLayer.NONE);
	    }
	}
	
	/**
	 * 情報を文字列で表示
	 */
	public String toString(){
		// The direction is printed as its numeric code: 0, 1 or 2, or -1 if it was never set.
		return this.layerName+Messages.getString("RoutingLayer.4")+this.size+Messages.getString("RoutingLayer.5")+this.preferredRoutingDir; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
