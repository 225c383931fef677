/*
 * Tests RinerInterface in both directions. read loads a riner layout into a process and net list,
 * shifted so that the boundary's lower corner becomes the origin. write emits a route's corners
 * shifted back by the reference point, or a warning line when the route is null.
 */
package io;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fentavia.DetailedRoute;
import fentavia.DetailedRouter;
import resource.FabricationProcess;
import resource.Grid;
import resource.Net;
import resource.NetList;

public class RinerInterfaceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static FabricationProcess process() {
		return new FabricationProcess(new String[] { "", "adp", "2", "0", "m1", "HORIZONTAL", "m2", "VERTICAL" });
	}

	@Test
	public void testReadShiftsToBoundaryOrigin() throws Exception {
		File riner = tmp.newFile("a.riner");
		Files.writeString(riner.toPath(), ";; a.riner\nboundary: 2 3 11 13\ncell: 1 5 0\nnet: 3 4 9 9\nnet: 1 2 3\n"
				+ "net: 4 5 6 7 12\ncell: 4 5 0 1\nblockage: 5 5 1\n");
		FabricationProcess fp = process();
		NetList nl = new NetList();
		Point ref = new Point();
		RinerInterface.read(riner.getPath(), fp, nl, ref);

		assertEquals(new Point(2, 3), ref);
		// Boundary corners are inclusive: 11 − 2 + 1 = 10 wide and 13 − 3 + 1 = 11 high.
		assertEquals(new Dimension(10, 11), fp.getRlayerByOrder(1).getSize());
		// The three-number net is dropped without using up an ID, which leaves IDs 0 and 1.
		assertEquals(2, nl.size());
		// Subtracting the origin (2,3) turns (3,4) and (9,9) into (1,1) and (7,6).
		assertEquals(new Net(0, new Point(1, 1), new Point(7, 6)), nl.get(0));
		assertEquals(new Net(1, new Point(2, 2), new Point(4, 4)), nl.get(1));
		assertEquals(-1, nl.get(0).getSpecLen());
		assertEquals(12, nl.get(1).getSpecLen());
		// "cell: 4 5 0 1" lands at (2,2) on both layers, while the blockage at (5,5) marks (3,2)
		// on layer 1 only.
		assertEquals(Grid.CELL, fp.getGrid(2, 2, 0).getState());
		assertEquals(Grid.CELL, fp.getGrid(2, 2, 1).getState());
		assertEquals(Grid.EMPTY, fp.getGrid(3, 2, 0).getState());
		assertEquals(Grid.CELL, fp.getGrid(3, 2, 1).getState());
	}

	@Test
	public void testWriteOneRouteOrWarning() throws Exception {
		FabricationProcess fp = process();
		fp.setLayersSize(new Dimension(4, 4));
		File out = tmp.newFile("in.riner");
		RinerInterface.write(out.getPath(), new DetailedRouter(fp).searchByAStar(new Net(0, new Point(0, 0), new Point(3, 2))),
				new Point(10, 20));
		// Corners run from destination to source: (3,2) plus (10,20) gives the first line's 13 22.
		assertEquals(List.of("list 13 22 0", "list 13 22 1", "list 13 20 1", "list 13 20 0", "list 10 20 0"),
				Files.readAllLines(out.toPath()).subList(2, 7));

		RinerInterface.write(out.getPath(), (DetailedRoute) null, new Point());
		assertEquals("warn sfqcad.riner.fentavia can't find any paths.", Files.readAllLines(out.toPath()).get(2));
	}
}
