/*
 * Holds the path found for one net as an ordered list of vertices, and whether that path counts as
 * routed. The route's ID is its net's ID, which lets DRouteList match old and new routes for the
 * same net.
 */
package fentavia;

import java.util.ArrayList;

import resource.Net;

public class DetailedRoute {
	private Net net;
	private ArrayList<DetailedVertex> vertexes;
	/**
	 * Routes start invalid until setValid(true) is called.
	 */
	private boolean isValid = false;

	public DetailedRoute(Net net) {
		this.net = net;
		vertexes = new ArrayList<DetailedVertex>(0);
	}

	public void addVertex(DetailedVertex gv) {
		vertexes.add(gv);
	}

	public int getDistance() {
		if (vertexes.size() == 0) {
			// An empty path reports Integer.MAX_VALUE, so routes with no vertices never win a
			// shortest-distance comparison.
			return Integer.MAX_VALUE;
		} else {
			return vertexes.size();
		}
	}

	public ArrayList<DetailedVertex> getVertexes() {
		return vertexes;
	}

	@Override
	public String toString() {
		String result = "(" + getId() + " ";
		// Starting at -1 includes the first vertex unless its direction is -1. After that, a
		// vertex is kept only where the direction changes.
		int dir = -1;
		for (int i = 0; i < getVertexes().size(); i++) {
			if (getVertexes().get(i).getDirection() != dir) {
				dir = getVertexes().get(i).getDirection();
				result += getVertexes().get(i) + " ";
			}
		}
		return result + ")";
	}

	public ArrayList<DetailedVertex> getCornerVertexes() {
		ArrayList<DetailedVertex> result = new ArrayList<DetailedVertex>(0);
		int dir = -1;
		for (int i = 0; i < getVertexes().size(); i++) {
			if (getVertexes().get(i).getDirection() != dir) {
				dir = getVertexes().get(i).getDirection();
				result.add(getVertexes().get(i));
			}
		}
		return result;
	}

	public void setValid(boolean isValid) {
		if (isValid) {
			this.isValid = isValid;
		} else {
			// Invalidating drops the stored path and leaves an empty list, while validating keeps
			// the current vertices.
			vertexes = new ArrayList<DetailedVertex>(0);
			this.isValid = isValid;
		}
	}

	public boolean isValid() {
		return isValid;
	}

	public int getId() {
		return net.getNetID();
	}

	public Net getNet() {
		return net;
	}
}
