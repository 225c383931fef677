/*
 * Holds one grid point of the detailed routing graph, with its position, layer, occupancy flags
 * and up to six neighbour links. It also holds the search state a router writes while exploring: a
 * score and the direction back toward the vertex it was reached from. Following getLinkedVertex
 * from vertex to vertex walks a found path back toward where the search began.
 */
package fentavia;

import java.awt.Point;

/**
 * DetailedGraph の格子点．1つのレイヤー上の1つのグリッドに対応する．
 */
public class DetailedVertex {
	private Point p;
	private int z;
	private String layerName;
	private boolean isEmpty = true;
	private boolean isRouterUsed = false;
	// Indexed by DetailedRouter's UP..LOWER; null where the graph has no edge.
	private DetailedVertex[] neighbors = new DetailedVertex[6];
	// The direction toward the vertex this one was reached from.
	private int direction = DetailedRouter.NONE;
	private double score = 0;

	public DetailedVertex(Point p, int z, String layerName) {
		this.p = p;
		this.z = z;
		this.layerName = layerName;
	}

	public Point getP() {
		return p;
	}

	public int getZ() {
		return z;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	public boolean isRouterUsed() {
		return isRouterUsed;
	}

	public void setRouterUsed(boolean isRouterUsed) {
		this.isRouterUsed = isRouterUsed;
	}

	public DetailedVertex getNeighbor(int dir) {
		return neighbors[dir];
	}

	public void setNeighbor(DetailedVertex v, int dir) {
		this.neighbors[dir] = v;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * 探索元の格子点（getDirection() の方向の隣接点）を返す．
	 */
	public DetailedVertex getLinkedVertex() {
		return getNeighbor(this.direction);
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	/**
	 * x, y, レイヤーのマンハッタン距離
	 */
	public int getDistance(DetailedVertex v) {
		// Each layer step counts as one unit, so (1,2) on layer 0 to (3,5) on layer 1 gives 2 + 3
		// + 1 = 6.
		return Math.abs(p.x - v.getP().x) + Math.abs(p.y - v.getP().y) + Math.abs(z - v.getZ());
	}

	@Override
	public String toString() {
		return "(" + p.x + " " + p.y + " " + z + ")";
	}
}
