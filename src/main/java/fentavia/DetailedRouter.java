/*
 * Finds a wire path for one net on a layered grid graph, from the vertex under its source pin to
 * the vertex under its destination pin, both on the default pin layer. The search repeatedly takes
 * one vertex from an open list and queues its unvisited, empty neighbours in six directions,
 * recording a back-pointing direction and a score on each. If the net has no target length, the
 * vertex with the lowest distance-based score is taken. Otherwise the pick is the vertex whose
 * length so far plus remaining distance comes closest to that target. Other public methods mark a
 * route's vertices or a whole layer as occupied or free.
 */
package fentavia;

import java.util.ArrayList;
import java.util.logging.Logger;

import resource.FabricationProcess;
import resource.Net;

public class DetailedRouter {
	private Logger logger; 
	
	/**
	 * Direction codes used as neighbour indexes; the expansion loop runs from UP to LOWER, so
	 * these six must stay contiguous from 0 to 5.
	 */
	protected static final int NONE = -1;
	protected static final int UP = 0;
	protected static final int DOWN = 1;
	protected static final int RIGHT = 2;
	protected static final int LEFT = 3;
	protected static final int UPPER = 4;
	protected static final int LOWER = 5;
	private int default_pin_layer_num;
	private DetailedGraph graph = null;

	public DetailedRouter(FabricationProcess fp) {
		logger = Logger.getLogger("logger_fentavia");
		this.default_pin_layer_num = fp.getDefault_pin_layer_num();
		if (this.graph == null)
			this.graph = new DetailedGraph(fp);
	}

	public DetailedRoute searchByAStar(Net net) {
		DetailedVertex sv = this.graph.getVertex(net.getSrcp(),
				this.default_pin_layer_num);
		DetailedVertex dv = this.graph.getVertex(net.getDstp(),
				this.default_pin_layer_num);
		ArrayList<DetailedVertex> openList = new ArrayList<DetailedVertex>(0);
		DetailedRoute dr = new DetailedRoute(net);

		// A missing pin vertex returns the route without marking it valid.
		if (sv == null || dv == null) {
			this.logger.warning("ネット :" + net + " の端点座標がレイヤー上にない");
			return dr;
		}

		// Non-empty vertices are never queued, so the pins must be made empty first or the
		// destination could not be reached.
		setEmptyAtNetPins(true, net);
		openList.add(sv);
		// The source is marked like every queued vertex, so no neighbour requeues it and turns its
		// direction, which would drop it from the route's corners.
		sv.setRouterUsed(true);
		this.logger.fine("ネット :" + net + " の経路探索開始");
		long start = System.currentTimeMillis();
		while (!openList.isEmpty()) {
			DetailedVertex cv;
			// A negative target length means plain shortest-path scoring; otherwise
			// length-matching selection is used.
			if (net.getSpecLen() < 0)
				cv = getMinScoreVertex(openList);
			else
				cv = getGreedierVertex(openList, net);
			if (cv.equals(dv)) {
				// Walks the back links from the destination, so the route holds its vertices from
				// destination to source.
				while (true) {
					if (cv == sv)
						break;
					dr.addVertex(cv);
					cv = cv.getLinkedVertex();
				}
				dr.addVertex(sv);
				dr.setValid(true);
				this.graph.clear();
				this.logger.fine("ネット :" + net + " の経路経路探索完了 :"
						+ (System.currentTimeMillis() - start) + "ms");

				return dr;
			}
			// The destination test comes before removal, so the goal vertex is never expanded.
			openList.remove(cv);

			for (int dir = UP; dir <= LOWER; dir++) {
				DetailedVertex nv;
				if ((nv = cv.getNeighbor(dir)) == null) {
					continue;
				} else if (nv.isRouterUsed() || !nv.isEmpty()) {
					continue;
				}
				// Stores the direction pointing back toward cv, which getLinkedVertex follows to
				// rebuild the path.
				nv.setDirection(reverseDirection(dir));
				if (net.getSpecLen() < 0)
					nv.setScore(calcL1Score(cv, nv, sv, dv));
				else
					nv.setScore(cv.getScore() + 1);
				openList.add(nv);
				// Marking on enqueue means each vertex is queued at most once and keeps the first
				// direction and score it was given.
				nv.setRouterUsed(true);
			}
		}
		this.logger.warning("ネット :" + net + " の経路未発見");
		// Only a failed search makes the pins non-empty again.
		setEmptyAtNetPins(false, net);
		this.graph.clear();
		return dr;
	}

	private int reverseDirection(int dir) {
		if (dir == UP)
			return DOWN;
		else if (dir == DOWN)
			return UP;
		else if (dir == RIGHT)
			return LEFT;
		else if (dir == LEFT)
			return RIGHT;
		else if (dir == UPPER)
			return LOWER;
		else if (dir == LOWER)
			return UPPER;
		else
			return NONE;
	}

	private double calcL1Score(DetailedVertex cv, DetailedVertex nv,
			DetailedVertex sv, DetailedVertex dv) {
		// cv's score already holds its own distance to the destination, which is taken off to get
		// its cost so far; then one step plus nv's remaining distance. For example, cv's score 7 with
		// distance 3 and nv's distance 2 gives 4 + 1 + 2 = 7.
		return cv.getScore() - cv.getDistance(dv) + 1 + nv.getDistance(dv);
	}
	
	/**
	 * Scores each open vertex as the gap between the target length and its steps so far plus
	 * remaining distance. For example, target 20, score 5 and distance 10 give |20 - 5 - 10| = 5.
	 * On a tie, a later vertex replaces the pick only if it continues straight, meaning its
	 * direction equals its linked vertex's direction.
	 */
	private DetailedVertex getGreedierVertex(
			ArrayList<DetailedVertex> openList, Net n) {
		DetailedVertex tmp = null, min = null, dv;
		dv = this.graph.getVertex(n.getDstp(), this.default_pin_layer_num);
		double score = Double.MAX_VALUE;
		for (int i = 0; i < openList.size(); i++) {
			tmp = openList.get(i);
			double tmpscore = Math.abs(
					n.getSpecLen() - tmp.getScore() - tmp.getDistance(dv));
			if (tmpscore < score){
				score = tmpscore;
				min = tmp;
			}else if (tmpscore == score
					&& tmp.getDirection() != NONE
					&& tmp.getDirection() == tmp.getLinkedVertex().getDirection())
				min = tmp;
		}
		return min;
	}

	/**
	 * The <= comparison makes the last of several equal-score vertices win; an empty list returns
	 * null.
	 */
	private DetailedVertex getMinScoreVertex(ArrayList<DetailedVertex> openList) {
		DetailedVertex tmp = null, min = null;
		double score = Double.MAX_VALUE;
		for (int i = 0; i < openList.size(); i++) {
			tmp = openList.get(i);
			if (tmp.getScore() <= score) {
				score = tmp.getScore();
				min = tmp;
			}
		}
		return min;
	}

	/**
	 * 引数に指定されたdroute において、配線経路に使用されている格子のisEmpty状態をfalseにする
	 * @param droute 配線経路データ
	 */
	public void assignDroute(DetailedRoute droute) {
		for(int i = 0 ; i < droute.getVertexes().size() ; i++){
			droute.getVertexes().get(i).setEmpty(false);
		}
	}
	
	/**
	 * 引数に指定されたdroute において、配線経路に使用されている格子のisEmpty状態をtrueにする
	 * @param droute 配線経路データ
	 */
	public void ripUpDroute(DetailedRoute droute) {
		for(int i = 0 ; i < droute.getVertexes().size() ; i++){
			droute.getVertexes().get(i).setEmpty(true);
		}
	}

	/**
	 * Makes every vertex on layer z non-empty, so the search never enters that layer.
	 */
	public void setUnUsedLayer(int z) {
		for (int i = 0; i < this.graph.getVertexes().length; i++) {
			if (this.graph.getVertexes()[i].getZ() == z) {
				this.graph.getVertexes()[i].setEmpty(false);
			}
		}
	}
	
	public void setEmptyAtNetPins(boolean b, Net net){
		this.graph.getVertex(net.getSrcp(), this.default_pin_layer_num).setEmpty(b);
		this.graph.getVertex(net.getDstp(), this.default_pin_layer_num).setEmpty(b);
		this.logger.fine("ネット :" + net + " 端点のisEmpty :" + b);
	}
	
}
