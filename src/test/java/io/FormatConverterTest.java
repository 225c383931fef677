/*
 * Tests FormatConverter in two directions: converting a .conns file into a .riner layout, and
 * writing a list of detailed routes as a one-line SKILL expression.
 */
package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fentavia.DRouteList;
import fentavia.DetailedRouter;
import resource.FabricationProcess;
import resource.Net;

public class FormatConverterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testCONNStoRINER() throws Exception {
		File conns = tmp.newFile("c.conns");
		// Comment and blank lines are skipped, and the first pair becomes the boundary. A
		// four-number line or two pairs on one line each form a net, while the lone (9) yields
		// nothing.
		Files.writeString(conns.toPath(), "; comment\n(30 40)\n\n(1 2 3 4)\n(5 6)(7 8)\n(9)\n");
		assertTrue(FormatConverter.CONNStoRINER(conns.getPath(), tmp.getRoot().getPath() + File.separator));
		List<String> riner = Files.readAllLines(new File(tmp.getRoot(), "c.riner").toPath());
		assertEquals(";; c.riner", riner.get(0));
		// The two lines after the header are not checked.
		assertEquals(List.of("boundary: 0 0 30 40", "net: 1 2 3 4", "net: 5 6 7 8"), riner.subList(3, riner.size()));

		// A .txt input makes the conversion return false.
		assertFalse(FormatConverter.CONNStoRINER(tmp.newFile("c.txt").getPath(), tmp.getRoot().getPath()));
	}

	@Test
	public void testDRLtoSKILL() throws Exception {
		FabricationProcess fp = new FabricationProcess(new String[] { "", "adp", "2", "0", "m1", "HORIZONTAL", "m2", "VERTICAL" });
		fp.setLayersSize(new Dimension(4, 4));
		DetailedRouter router = new DetailedRouter(fp);
		DRouteList list = new DRouteList(0);
		list.add(router.searchByAStar(new Net(0, new Point(0, 0), new Point(2, 0))));
		list.add(router.searchByAStar(new Net(1, new Point(0, 3), new Point(1, 1))));
		File skill = tmp.newFile("routes.il");
		FormatConverter.DRLtoSKILL(skill.getPath(), list);
		// Each route is listed as its ID followed by corner points from destination back to
		// source, so the straight run of net 0 reduces to two points.
		assertEquals(List.of("(list (list 0 (list 2 0 0) (list 0 0 0) ) (list 1 (list 1 1 0) (list 1 1 1) (list 1 3 1) (list 1 3 0) (list 0 3 0) ) )"),
				Files.readAllLines(skill.toPath()));
	}
}
