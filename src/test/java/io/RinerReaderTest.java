/*
 * Checks RinerReader on grid lines and on multi-pin nets, against a process whose layer order is
 * metal_lgc, metal_ptl2, metal_ptl1. Grid lines mark points as pre-routed or as cells on layers
 * picked by name.
 */
package io;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import resource.FabricationProcess;
import resource.Grid;
import resource.Net;
import resource.NetList;

public class RinerReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testGridLinesAndNets() throws Exception {
		File riner = tmp.newFile("b.riner");
		Files.writeString(riner.toPath(), "boundary: 1 1 20 20 ; core\ngrid: 3 3 PTL1STD PTL2STD\ngrid: 4 4 AND2\n"
				+ "grid: 5 5 via1\ngrid: 6 6 PTL1A PTL1B\ngrid: 7 7 PTL1STD0.5\ncell: 0 5 0\nnet: 2 2 3 3 12 12 14 14\nnet: -1 2 3 4\nnet: 2 3 4 5\n");
		FabricationProcess fp = new FabricationProcess(new String[] { "", "adp", "3", "0", "metal_lgc", "NONE",
				"metal_ptl2", "VERTICAL", "metal_ptl1", "HORIZONTAL" });
		NetList nl = new NetList();
		new RinerReader().read(riner.getPath(), fp, nl, new Point());

		assertEquals(new Dimension(20, 20), fp.getRlayerByOrder(0).getSize());
		// Grid 3 3 becomes (2,2) after the (1,1) shift; PTL1STD and PTL2STD route layers 2 and 1
		// and leave metal_lgc empty.
		assertEquals(Grid.ROUTE, fp.getGrid(2, 2, 2).getState());
		assertEquals(Grid.ROUTE, fp.getGrid(2, 2, 1).getState());
		assertEquals(Grid.EMPTY, fp.getGrid(2, 2, 0).getState());
		// AND2 makes a cell on metal_lgc only, and via1 routes both PTL layers. PTL1A and PTL1B
		// leave (5,5) empty, while PTL1STD0.5 routes layer 2 at (6,6).
		assertEquals(Grid.CELL, fp.getGrid(3, 3, 0).getState());
		assertEquals(Grid.EMPTY, fp.getGrid(3, 3, 1).getState());
		assertEquals(Grid.ROUTE, fp.getGrid(4, 4, 1).getState());
		assertEquals(Grid.ROUTE, fp.getGrid(4, 4, 2).getState());
		assertEquals(Grid.EMPTY, fp.getGrid(5, 5, 2).getState());
		assertEquals(Grid.ROUTE, fp.getGrid(6, 6, 2).getState());

		assertEquals(5, nl.size());
		// The eight-number net pairs each of its two shifted sources with each of its two
		// destinations, giving four nets that share ID 0. The net with a negative coordinate is
		// dropped without taking an ID.
		assertEquals(new Net(0, new Point(1, 1), new Point(11, 11)), nl.get(0));
		assertEquals(new Net(0, new Point(1, 1), new Point(13, 13)), nl.get(1));
		assertEquals(new Net(0, new Point(2, 2), new Point(11, 11)), nl.get(2));
		assertEquals(new Net(0, new Point(2, 2), new Point(13, 13)), nl.get(3));
		assertEquals(new Net(1, new Point(1, 2), new Point(3, 4)), nl.get(4));
	}
}
