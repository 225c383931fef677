package io;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.logging.Logger;

import resource.FabricationProcess;
import resource.Grid;
import resource.Net;
import resource.NetList;

/**
 * RINERフォーマットを読み込むクラス．
 * 必要なフォーマットstr以下を読み込みます．
 * 
 *
 */
public class RinerReader {

	protected static final int TYPE_VIA = 1;
	protected static final int TYPE_PTL1 = 10;
	protected static final int TYPE_PTL2 = 100;
	protected static final int TYPE_LGC = 1000;
	
	private Logger logger = Logger.getLogger("logger.RinerReader");
	
	/** Riner形式の正規表現 */
	private final String lineRegex =
		"(\\s*((net:)|(boundary:))\\s+-?\\d+\\s+-?\\d+\\s+-?\\d+\\s+-?\\d+\\s*)" +
		"|(\\s*((grid:)|(cell:))\\s+-?\\d+\\s+-?\\d+(\\s+[\\w.]+)*\\s*)" +
		"|(\\s*(net:)\\s+-?\\d+\\s+-?\\d+\\s+-?\\d+" +
		"\\s+-?\\d+\\s+-?\\d+\\s+-?\\d+\\s+-?\\d+\\s+-?\\d+\\s*)";	
	
	/**
	 * str command以下のラインをみて，fpの各ステートに設定とか行う
	 * セルが置けないところは行かない
	 * via1は絶対置かないので同じセルにあっても，
	 * 全部の層でロックしてください
	 * @param fileName
	 * @param fp
	 * @param nl
	 * @param refPoint 基準点（メソッド内で新しい座標に置き換えられ，呼び出し元には返らない）
	 */
	public void read(String fileName,
			FabricationProcess fp, NetList nl, Point refPoint){
		
		int netID = 0;
		int commentIndex;
		// Reassigning the parameter means the caller's Point never sees the boundary origin.
		refPoint = new Point(0,0);
		
		try {
			BufferedReader br = new BufferedReader(new FileReader(fileName));
			String readLine;
			
			while((readLine = br.readLine())!=null){
				commentIndex = readLine.indexOf(';');
				if(commentIndex != -1){
					readLine = readLine.substring(0, commentIndex);
				}//end if
				
				if(readLine.matches("\\s*"))//空行
					continue;
				
				// Comments are stripped before matching, so a trailing ";" comment is allowed on
				// any line.
				if(!readLine.matches(lineRegex)){
					logger.warning("不正な行 :" + readLine);
					continue;
				}//end if
				
				
				//[0]が net: とかの頭コマンド [1]以後x1 y1 x2 y2とか
				String[] tokens = readLine.trim().split("\\s+");
				
				if(tokens[0].equals("net:")){
					if(isValidNet(tokens)){
						// A 9-token net with four points is registered as four nets sharing one
						// id; both forms then advance netID.
						if(tokens.length == 5){
							nl.add(
									new Net(netID,
											new Point(
													Integer.parseInt(tokens[1]),
													Integer.parseInt(tokens[2])
											),
											new Point(
													Integer.parseInt(tokens[3]),
													Integer.parseInt(tokens[4])
											)
									)
							);
							logger.finer("ネットリストにネットを追加 :" + 
									nl.get(nl.size()-1));
							netID++;
						}else if(tokens.length == 9){
							//4点指定の場合は始点2つ×終点2つの組み合わせで登録
							Point s1 =new Point(
									Integer.parseInt(tokens[1]),
									Integer.parseInt(tokens[2]));
							Point s2 = new Point(
									Integer.parseInt(tokens[3]),
									Integer.parseInt(tokens[4]));
							Point d1 = new Point(
									Integer.parseInt(tokens[5]),
									Integer.parseInt(tokens[6]));
							Point d2 = new Point(
									Integer.parseInt(tokens[7]),
									Integer.parseInt(tokens[8]));
							nl.add(new Net(netID, s1, d1));
							nl.add(new Net(netID, s1, d2));
							nl.add(new Net(netID, s2, d1));
							nl.add(new Net(netID, s2, d2));
							netID++;
						}//end if
					}else{
						//case 不正なネット座標
						logger.warning("不正なネット座標 :"+readLine);
					}//end if
				}else if(tokens[0].equals("boundary:")){
					refPoint = new Point(
									Integer.parseInt(tokens[1]),
									Integer.parseInt(tokens[2]));
					// A negative boundary origin is clamped to 0, but the size still uses the
					// clamped origin: boundary -2 0 9 9 gives 10 x 10.
					if(refPoint.getX() < 0)
						refPoint.x = 0;
					if(refPoint.getY() <0)
						refPoint.y = 0;
					logger.finer("レイアウト基準点 :" + refPoint);
					
					Dimension size = new Dimension(
							Integer.parseInt(tokens[3])
								- (int)refPoint.getX() + 1,
							Integer.parseInt(tokens[4])
								- (int)refPoint.getY() + 1);
					logger.finer("レイアウトサイズ :" + size);
					logger.config(
							"プロセスインスタンスのレイヤーサイズ指定 :" + size);
					fp.setLayersSize(size);
					
				}else if(tokens[0].equals("grid:")){
					//grid: x y segment..
					//[1]x
					//[2]y
					//[3]cellName1
					//[4]cellName2 : 何個でもある はずだったけど2個ぐらいらしい
					if(Integer.parseInt(tokens[1]) - (int)refPoint.getX() < 0
					|| Integer.parseInt(tokens[2]) - (int)refPoint.getY() < 0)
						//case ref.X未満のレイアウト
						continue;
					if(this.isValidLayout(tokens)){
						int x = Integer.parseInt(tokens[1]) 
							- (int)refPoint.getX();
						int y = Integer.parseInt(tokens[2]) 
							- (int)refPoint.getY();
						for(int i = 3 ; i < tokens.length ; i++){
							// LGC marks a cell on layer 0, PTL1 a route on layer 2, PTL2 a route
							// on layer 1, and a via a route on both.
							if(getCellType(tokens[i]) == TYPE_LGC){
								fp.setState(Grid.CELL, x, y,0);
								logger.config("metal_lgc層にセル配置 :" + 
										x + ", " + y + 
										" " + tokens[i]);
							} else if(getCellType(tokens[i]) == TYPE_PTL1){
								fp.setState(Grid.ROUTE, x, y, 2);
								logger.config("metal_ptl1層に配線配置 :" + 
										x + ", " + y + 
										" " + tokens[i]);
							} else if(getCellType(tokens[i]) == TYPE_PTL2){
								fp.setState(Grid.ROUTE, x, y, 1);
								logger.config("metal_ptl2層に配線配置 :" + 
										x + ", " + y + 
										" " + tokens[i]);
							} else {
								//via
								fp.setState(Grid.ROUTE, x, y, 1);
								fp.setState(Grid.ROUTE, x, y, 2);
								logger.config("metal_ptl1,metal_ptl2に配線配置 :"+
										x + ", " + y + 
										" " + tokens[i]);
							}//end if
						}//end for
					}else{
						//case ジャンクションがありのレイアウト
						logger.warning("不正なレイアウト :" + readLine);
					}//end if
				}else if(tokens[0].equals("cell:")){
					int x = Integer.parseInt(tokens[1]) 
						- (int)refPoint.getX();
					int y = Integer.parseInt(tokens[2]) 
						- (int)refPoint.getY();
					if(x < 0 || y < 0)
						//case ref.X未満のレイアウト
						continue;
					for(int i = 3; i < tokens.length ; i++){
						fp.setState(Grid.CELL, x,y , 
								Integer.parseInt(tokens[i]));
					}//end for
				}//end if
				
			}//end while
			br.close();
			br = null;
			
			nl.setToRefPoint(refPoint);
		} catch (Exception e) {
			e.printStackTrace();
		}//end try
	}//end read
	
	
	
	
	/**
	 * rinerのレイアウトがtokens[1..x]で指定されたときに
	 * こいつが有効なレイアウトかどうか調べるメソッド
	 * Riner のGridLayoutが正しいか
	 * (expt: ((via1) (VIA2V0STD0.5) (PTL1STD0.5)) ])
	 * アサートする．
	 * （わけじゃないけど，コンソールにメッセージを出す）
	 * 
	 * @param tokens
	 * @return 有効なレイアウトならtrue
	 */
	protected boolean isValidLayout(final String[] tokens){
		//[0]grid: [1]{指定したいway.x() or y()} and so on.
		String layoutMes = 
			"("+tokens[1]+", "+tokens[2]+ ") ";
		int state = 0;
		
		for(int i = 3; i < tokens.length ; i++){
			layoutMes += tokens[i] + " ";
		}//end for

		if(tokens.length > 6){
			logger.warning("不正なレイアウト :" + layoutMes);
			return false;
		}//6より大きい場合は

		if(tokens.length == 6){
			// The type codes are 1, 10, 100 and 1000, so a sum of distinct types reads off which
			// kinds are present: 1110 is PTL1+PTL2+LGC.
			state = getCellType(tokens[3]) + getCellType(tokens[4]) + getCellType(tokens[5]);
			if(!(state == 1110)){
				logger.warning("不正なレイアウト :" + layoutMes);
				return false;
			}//以外はなし
			return true;
		} else if(tokens.length == 5){
			state = getCellType(tokens[3]) + getCellType(tokens[4]);
			// Allowed pairs: LGC+PTL1, LGC+PTL2, LGC+via, PTL1+PTL2. Two of the same type, such as
			// two PTL1, never match.
			if(state == 1010 || state == 1100
				|| state == 1001 || state == 110){
				return true;
			}//end if
			logger.warning("不正なレイアウト :" + layoutMes);
			return false;
		} else{
			// Zero or one cell names are always accepted.
			return true;
		}//end if
	}//end isValidLayout
	
	/**
	 * CELL-NAMEが何の層に配置されているか
	 */
	protected int getCellType(String cellName){
		// Names are tested in this order; anything not starting with PTL1, PTL2 or via counts as
		// logic.
		if(cellName.matches("PTL1.*")){
			return TYPE_PTL1;
		}else if(cellName.matches("PTL2.*")){
			return TYPE_PTL2;
		}else if(cellName.matches("via.*")){
			return TYPE_VIA;
		}//end if
		return TYPE_LGC;
	}//end getCellType

	
	/**
	 * net: sx sy dx dy のネット座標指示が正しいか
	 * @param tokens
	 * @return 全座標が0以上ならtrue
	 */
	private boolean isValidNet(String[] tokens) {
		//[0]=net: [1,2] = sx,sy [3,4]=dx,dy 
		boolean b = true;
		// Checks every token after the command, so the 9-token form needs all eight values to be 0
		// or more.
		for(int i=1; i<tokens.length; i++){
			b &= Integer.parseInt(tokens[i]) >= 0;
		}
		return b;
	}//end isValidNet
	
	
	
}//end Class
