/*
 * A unit test that prints the outline points of three nets and checks how many points
 * getHalfPerimeterRoute returns.
 */
package resource;

import java.awt.Point;
import java.util.Iterator;

import junit.framework.TestCase;

public class NetTest extends TestCase {

	/**
	 * Prints the points and checks their counts: 20 for (0,0)-(5,5), 1 for a single point, and 11
	 * for the vertical line (0,0)-(0,10).
	 */
	public void testGetHalfPerimeterRoute(){
		System.out.println("(0,0) > (5,5)のgetHalfPerimeterRoute()の実行結果"); //$NON-NLS-1$
		Net n = new Net(0,new Point(0,0),new Point(5,5));
		Iterator<Point> itr = n.getHalfPerimeterRoute().iterator();
		int cnt=0;
		while(itr.hasNext()){
			Point tmp = itr.next(); 
			System.out.println(tmp);
			cnt++;
		}
		// Six columns give two rows each (12 points), and rows 1 to 4 give two sides each (8
		// points).
		assertEquals(20, cnt);
		
		System.out.println("(0,0) > (0,0)のgetHalfPerimeterRoute()の実行結果"); //$NON-NLS-1$
		n = new Net(0,new Point(0,0),new Point(0,0));
		itr = n.getHalfPerimeterRoute().iterator();
		cnt=0;
		while(itr.hasNext()){
			Point tmp = itr.next(); 
			System.out.println(tmp);
			cnt++;
		}
		// With ll equal to ur, only the single bottom-row point is added, and the column loop
		// never runs.
		assertEquals(1, cnt);
		
		System.out.println("(0,0) > (0,10)のgetHalfPerimeterRoute()の実行結果"); //$NON-NLS-1$
		n = new Net(0,new Point(0,0),new Point(0,10));
		itr = n.getHalfPerimeterRoute().iterator();
		cnt=0;
		while(itr.hasNext()){
			Point tmp = itr.next(); 
			System.out.println(tmp);
			cnt++;
		}
		// Column x=0 gives (0,0) and (0,10), and y from 1 to 9 adds nine left-side points with no
		// right side.
		assertEquals(11, cnt);
	}
}
