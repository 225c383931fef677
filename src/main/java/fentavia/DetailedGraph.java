/*
 * Builds the routing graph as a flat array of vertices, one per grid cell per layer. It adds
 * in-layer edges along each layer's preferred direction and via edges between adjacent layers.
 * Vertices and edges come from grid states at construction time. Later grid changes are not
 * reflected here, apart from the routerUsed flags that clear resets.
 */
package fentavia;

import java.awt.Dimension;
import java.awt.Point;
import java.util.logging.Logger;

import resource.FabricationProcess;
import resource.Grid;
import resource.RoutingLayer;

public class DetailedGraph {
	private DetailedVertex[] vertexes;
	private Dimension size;
	private Logger logger = Logger.getLogger(Messages.getString("DetailedGraph.0")); //$NON-NLS-1$

	public DetailedGraph(FabricationProcess fp) {
		//gridの個数を取得
		size = fp.getRlayerByOrder(0).getSize();
		construct(fp.getRlayers());
		logger.fine(Messages.getString("DetailedGraph.1")); //$NON-NLS-1$
	}

	protected void construct(RoutingLayer[] rlayers) {
		//レイヤー数 * コアの横幅 * コアの縦幅
		vertexes = new DetailedVertex[rlayers.length * size.width * size.height];
		for (int z = 0; z < rlayers.length; z++) {
			//各格子点の生成
			for (int x = 0; x < size.width; x++) {
				for (int y = 0; y < size.height; y++) {
					// Index = z*W*H + x*H + y. With W=4 and H=5, the cell (2,3) on layer 1 is
					// 20+10+3 = 33.
					vertexes[z * size.width * size.height + x * size.height + y] =
							new DetailedVertex(new Point(x, y), z, rlayers[z].getLayerName());
					//使用中のグリッドに対応する格子点は空でないとする
					if (rlayers[z].getGrid(x, y).getState() != Grid.EMPTY) {
						vertexes[z * size.width * size.height + x * size.height + y].setEmpty(false);
					}
				}
			}
		}
		//枝の追加(同一レイヤー内)
		for (int z = 0; z < rlayers.length; z++) {
			//y方向の枝
			if (rlayers[z].getPreferredRoutingDir() == RoutingLayer.VERTICAL
					|| rlayers[z].getPreferredRoutingDir() == RoutingLayer.NONE) {
				for (int x = 0; x < size.width; x++) {
					for (int y = 0; y < size.height - 1; y++) {
						// Only the state of (x,y) is tested, so an edge to (x,y+1) is added even
						// when that cell is occupied. Edges are always linked both ways.
						if (rlayers[z].getGrid(x, y).getState() == Grid.EMPTY) {
							DetailedVertex v1 = getVertex(new Point(x, y), z);
							DetailedVertex v2 = getVertex(new Point(x, y + 1), z);
							v1.setNeighbor(v2, DetailedRouter.UP);
							v2.setNeighbor(v1, DetailedRouter.DOWN);
						}
					}
				}
			}
			//x方向の枝
			if (rlayers[z].getPreferredRoutingDir() == RoutingLayer.HORIZONTAL
					|| rlayers[z].getPreferredRoutingDir() == RoutingLayer.NONE) {
				for (int y = 0; y < size.height; y++) {
					for (int x = 0; x < size.width - 1; x++) {
						// Layers marked NONE get both this horizontal pass and the vertical one
						// above.
						if (rlayers[z].getGrid(x, y).getState() == Grid.EMPTY) {
							DetailedVertex v1 = getVertex(new Point(x, y), z);
							DetailedVertex v2 = getVertex(new Point(x + 1, y), z);
							v1.setNeighbor(v2, DetailedRouter.RIGHT);
							v2.setNeighbor(v1, DetailedRouter.LEFT);
						}
					}
				}
			}
		}
		//枝(コンタクトホール)の追加
		for (int z = 0; z < rlayers.length - 1; z++) {
			for (int x = 0; x < size.width; x++) {
				for (int y = 0; y < size.height; y++) {
					// The via edge to layer z+1 depends only on the grid of layer z at the same
					// point. The loop stops one layer short, because the top layer has none above
					// it.
					if (rlayers[z].getGrid(x, y).getState() == Grid.EMPTY) {
						DetailedVertex v1 = getVertex(new Point(x, y), z);
						DetailedVertex v2 = getVertex(new Point(x, y), z + 1);
						v1.setNeighbor(v2, DetailedRouter.LOWER);
						v2.setNeighbor(v1, DetailedRouter.UPPER);
					}
				}
			}
		}
	}

	public DetailedVertex[] getVertexes() {
		return vertexes;
	}

	/** 格子点の取得
	 */
	public DetailedVertex getVertex(Point p, int z) {
		// Out-of-range x or y returns null, but z is not range-checked.
		if (p.x < 0 || p.x >= size.width || p.y < 0 || p.y >= size.height) {
			return null;
		} else {
			return vertexes[z * size.width * size.height + p.x * size.height + p.y];
		}
	}

	/** 全格子点の配線済みフラグをリセット
	 */
	protected void clear() {
		for (int i = 0; i < vertexes.length; i++) {
			if (vertexes[i].isRouterUsed()) {
				vertexes[i].setRouterUsed(false);
			}
		}
	}

}
