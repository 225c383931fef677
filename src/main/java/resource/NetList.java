/*
 * A list of nets that can shift every net to a reference point, find a net by ID (the first match,
 * or null), and sort by Manhattan distance.
 */
package resource;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 配線対象ネットのリスト．
 */

public class NetList extends ArrayList<Net> {
	private static final long serialVersionUID = 1L;


	public void setToRefPoint(Point ref){
		for(int i=0;i<this.size();i++){
			this.get(i).setToRefPoint(ref);
		}
	}

	//idを指定してそのnetを返す
	public Net getNetByID(int netID){
		for(int i=0;i<this.size();i++){
			if(get(i).getNetID()==netID){
				return this.get(i);
			}
		}		
		return null;
	}

	//ネットリストをマンハッタン長に従って降順or昇順に並び替え
	public void sortInOrderOfManhattan(boolean ascending){
		//降順
		if(ascending==false){
			// Collections.sort is stable, so nets of equal distance keep their current order, and
			// Integer.compare avoids the overflow a subtraction could hit.
			Collections.sort(this, 
					new Comparator<Net>() {
				public int compare(Net o1,Net o2) {
					return Integer.compare(o2.getManhattanDistance(), o1.getManhattanDistance());
				}
			});
		}else{
			Collections.sort(this, 
					new Comparator<Net>() {
				public int compare(Net o1,Net o2) {
					return Integer.compare(o1.getManhattanDistance(), o2.getManhattanDistance());
				}
			});
		}
	}
}
