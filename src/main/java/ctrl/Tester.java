/*
 * Builds a vertical net from (3,3) to (3,80) and prints its half-perimeter route points, their
 * count and its Manhattan distance.
 */
package ctrl;

import java.awt.Point;

import resource.Net;

public class Tester {
	public static void main(String[] args) {
		Net net = new Net(0, new Point(3, 3), new Point(3, 80));
		for (int i = 0; i < net.getHalfPerimeterRoute().size(); i++) {
			System.out.println(net.getHalfPerimeterRoute().get(i));
		}
		System.out.println(net.getHalfPerimeterRoute().size());
		System.out.println(net.getManhattanDistance());
	}
}
