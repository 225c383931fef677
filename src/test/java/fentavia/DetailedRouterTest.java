/*
 * Unit tests of DetailedRouter.searchByAStar on small FabricationProcess grids. They check that
 * unreachable or out-of-grid pins give an invalid route, that a layer marked unused is never
 * entered, and that a route around a cell is shortest.
 */
package fentavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;

import org.junit.Test;

import resource.FabricationProcess;
import resource.Net;

public class DetailedRouterTest {

	/** A 5 x 3 process whose column x = 2 is a cell on layers 0 and 1, so only metal_lgc crosses it. */
	private static FabricationProcess walledProcess() {
		FabricationProcess fp = new FabricationProcess(new String[] { "", "adp", "3", "0", "metal_ptl1", "HORIZONTAL",
				"metal_ptl2", "VERTICAL", "metal_lgc", "NONE" });
		fp.setLayersSize(new Dimension(5, 3));
		for (int y = 0; y < 3; y++) {
			// State 1 at (2, y) on layers 0 and 1 builds the wall, one grid point per row.
			fp.setState(1, 2, y, 0);
			fp.setState(1, 2, y, 1);
		}
		return fp;
	}

	private static boolean usesLayer(DetailedRoute route, int z) {
		for (DetailedVertex v : route.getVertexes()) {
			if (v.getZ() == z) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void testWalledOrOffLayerPinIsInvalid() {
		FabricationProcess fp = walledProcess();
		// Cells at (1,1) on layer 0 and (0,1) on layer 1 surround the source pin (0,1), so no
		// route can leave it.
		fp.setState(1, 1, 1, 0);
		fp.setState(1, 0, 1, 1);
		DetailedRouter router = new DetailedRouter(fp);
		Net walled = new Net(0, new Point(0, 1), new Point(1, 0));
		router.setEmptyAtNetPins(false, walled);
		assertFalse(router.searchByAStar(walled).isValid());
		// x = 5 lies just outside the 5-wide grid, whose columns run 0 to 4.
		assertFalse(router.searchByAStar(new Net(1, new Point(0, 0), new Point(5, 0))).isValid());
	}

	@Test
	public void testUnusedLayerIsNeverRouted() {
		Net net = new Net(0, new Point(0, 1), new Point(4, 1));
		DetailedRoute throughLgc = new DetailedRouter(walledProcess()).searchByAStar(net);
		// Layer 2 is the only layer the wall leaves open, so any valid route here must use it.
		assertTrue(throughLgc.isValid() && usesLayer(throughLgc, 2));

		DetailedRouter router = new DetailedRouter(walledProcess());
		router.setUnUsedLayer(2);
		assertFalse(router.searchByAStar(net).isValid());
	}

	@Test
	public void testShortestRouteAroundCell() {
		FabricationProcess fp = new FabricationProcess(new String[] { "", "adp", "2", "0", "m1", "HORIZONTAL", "m2", "VERTICAL" });
		fp.setLayersSize(new Dimension(3, 5));
		fp.setState(1, 2, 0, 1);
		// Shortest: one step aside, via, four up, via, one step back.
		assertEquals(9, new DetailedRouter(fp).searchByAStar(new Net(0, new Point(2, 4), new Point(2, 0))).getVertexes().size());
	}
}
