/*
 * Describes one two-terminal net by its endpoints, ID, priority and an optional length limit. It
 * derives the Manhattan distance used for sorting and the bounding-box outline used for collision
 * lookups, and setToRefPoint shifts both endpoints into another frame.
 */
package resource;

import java.awt.Point;
import java.util.ArrayList;

/**
* 個々の配線ネット．
*/
	public class Net{
		private int netID; 
		private int priority;
		
		//配線の指定エンドポイント
		private Point srcp,dstp;
		
		private int specLen; //指定配線長．制約が無い場合は-1．

		//--- コンストラクタ ---
		public Net(int netID, Point srcp, Point dstp) {
			this.setNetID(netID);
			this.setPriority(0);
			this.setSrcp(srcp);
			this.setDstp(dstp);
			this.setSpecLen(-1);
		}
		
		//--- コンストラクタ：配線長制約あり ---
		public Net(int netID, Point srcp, Point dstp,int specLen) {
			this.setNetID(netID);
			this.setPriority(0);
			this.setSrcp(srcp);
			this.setDstp(dstp);
			this.setSpecLen(specLen);
		}
		
		//始点と終点のマンハッタン距離を取得
		public int getManhattanDistance(){
			// For (0,0) to (5,5) this gives 5+5 = 10.
			return Math.abs(srcp.x-dstp.x)+Math.abs(srcp.y-dstp.y);
		}
		
		//------------gettersetter

public int getNetID() {
	return netID;
}

public void setNetID(int netID) {
	this.netID = netID;
}

public Point getSrcp() {
	return srcp;
}

public void setSrcp(Point srcp) {
	this.srcp = srcp;
}

public Point getDstp() {
	return dstp;
}

public void setDstp(Point dstp) {
	this.dstp = dstp;
}

public int getPriority() {
	return priority;
}

public void setPriority(int priority) {
	this.priority = priority;
}

public String toString(){
	return this.netID+Messages.getString("Net.0")+this.srcp+Messages.getString("Net.1")+this.dstp+" (指定配線長 "+this.specLen+")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
}

public void setToRefPoint(Point ref){
	// New Point objects replace the old ones, so the Points the caller passed in stay where they
	// were; for src (7,3) and ref (2,1) the new src is (5,2).
	this.setSrcp(new Point(this.srcp.x-ref.x,this.srcp.y-ref.y));
	this.setDstp(new Point(this.dstp.x-ref.x,this.dstp.y-ref.y));
}

public ArrayList<Point> getHalfPerimeterRoute(){
	Point ll,ur;//src,dstを網羅する最小長方形の左下，右上座標
	ll = new Point(Math.min(srcp.x, dstp.x),Math.min(srcp.y, dstp.y));
	ur = new Point(Math.max(srcp.x, dstp.x),Math.max(srcp.y, dstp.y));
	
	ArrayList<Point> hp = new ArrayList<Point>(0);
	// The bottom and top rows are added together for each column, and the top one is skipped when
	// both share one y, so a flat box is not listed twice.
	for(int x=ll.x;x<=ur.x;x++){
		hp.add(new Point(x,ll.y));
		if(ll.y!=ur.y){
			hp.add(new Point(x,ur.y));
		}
	}
	// The side columns skip ll.y and ur.y because the corners were added above; (0,0)-(5,5) yields
	// 12 row points plus 8 column points.
	for(int y=ll.y+1;y<=ur.y-1;y++){
		hp.add(new Point(ll.x,y));
		if(ll.x!=ur.x){
			hp.add(new Point(ur.x,y));
		}
	}
	return hp;
}

/**
 * specLen is left out of both hashCode and equals, so nets that differ only in length limit
 * compare equal; priority and the endpoints feed the hash, so changing them alters it.
 */
@Override
public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + ((dstp == null) ? 0 : dstp.hashCode());
	result = prime * result + netID;
	result = prime * result + priority;
	result = prime * result + ((srcp == null) ? 0 : srcp.hashCode());
	return result;
}

@Override
public boolean equals(Object obj) {
	if (this == obj)
		return true;
	if (obj == null)
		return false;
	if (getClass() != obj.getClass())
		return false;
	Net other = (Net) obj;
	if (dstp == null) {
		if (other.dstp != null)
			return false;
	} else if (!dstp.equals(other.dstp))
		return false;
	if (netID != other.netID)
		return false;
	if (priority != other.priority)
		return false;
	if (srcp == null) {
		if (other.srcp != null)
			return false;
	} else if (!srcp.equals(other.srcp))
		return false;
	return true;
}

public void setSpecLen(int specLen) {
	this.specLen = specLen;
}

public int getSpecLen() {
	return specLen;
}
}
