/*
 * Grid cells hold one state among EMPTY, CELL and ROUTE, plus the ID of the detailed route
 * occupying the cell, where -1 means no route.
 */
package resource;

/**
* 配線マップを構成する各グリッドの状態．
*/

	public class Grid{
		public static final int EMPTY = 0; 
		public static final int CELL = 1;
		public static final int ROUTE = 2; 
		
		private int state; //0:空グリッド，1:セル（階段），2:配線
		private int routeID; //配線済みの詳細配線の固有ID
		
		//コンストラクタの横着セット
		protected Grid(int state){
			this.setState(state);
			// Every new cell starts with no route, whatever state it is given.
			this.setRouteID(-1);
		}
		
		//配線予定の格子にする場合に使うメソッド．コンストラクタの省略版
		protected void putRoute(int routeID){
			this.setState(ROUTE);
			this.setRouteID(routeID);
		}
		
		public int getState() {
			return state;
		}
		protected void setState(int state) {
			this.state = state;
		}
		public int getRouteID() {
			return routeID;
		}
		protected void setRouteID(int routeID) {
			this.routeID = routeID;
		}
	}
