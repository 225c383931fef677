/*
 * End-to-end tests of the ctrl.Riner command line. Each test writes a three-layer process file and
 * a riner layout into a temporary folder, runs Riner.main, then parses the in.riner it leaves into
 * one corner list per routed net. The checks cover pin placement, the unused metal_lgc layer,
 * rip-up and reroute, length targets and the help text.
 */
package ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RinerTest {
	private static final Pattern POINT = Pattern.compile("\\(list (\\d+) (\\d+) (\\d+)\\)");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs ctrl.Riner on the layout and returns the corner points of each in.riner line. */
	private List<int[][]> route(String riner, String... options) throws Exception {
		File prcs = tmp.newFile("adp.prcs");
		// The third layer, metal_lgc, has no preferred direction; assertRoute requires the router
		// to leave it empty by default.
		Files.writeString(prcs.toPath(), "(adp 3 0\n (metal_ptl1 HORIZONTAL)\n (metal_ptl2 VERTICAL)\n (metal_lgc NONE))\n");
		File layout = tmp.newFile("out.riner");
		Files.writeString(layout.toPath(), riner);
		List<String> args = new ArrayList<String>(List.of("-p", prcs.getPath(), "-r", layout.getPath()));
		args.addAll(List.of(options));
		Riner.main(args.toArray(new String[0]));
		List<int[][]> routes = new ArrayList<int[][]>();
		// in.riner is read from the working directory, not from the temporary folder.
		for (String line : Files.readAllLines(new File("in.riner").toPath())) {
			if (line.startsWith("list ")) {
				List<int[]> route = new ArrayList<int[]>();
				Matcher m = POINT.matcher(line);
				while (m.find()) {
					// Each (list x y z) group on the line becomes one corner, in order.
					route.add(new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)) });
				}
				routes.add(route.toArray(new int[0][]));
			}
		}
		return routes;
	}

	/**
	 * Sums the per-axis changes between consecutive corners, layer changes included, so corners
	 * (0,0,0), (0,0,1), (3,0,1) give 1 + 3 = 4.
	 */
	private static int length(int[][] route) {
		int len = 0;
		for (int i = 1; i < route.length; i++) {
			for (int k = 0; k < 3; k++) {
				len += Math.abs(route[i][k] - route[i - 1][k]);
			}
		}
		return len;
	}

	private static void assertRoute(int[][] route, int sx, int sy, int dx, int dy) {
		assertTrue(route.length >= 2);
		assertEquals(List.of(sx, sy, 0), List.of(route[0][0], route[0][1], route[0][2]));
		assertEquals(List.of(dx, dy, 0), List.of(route[route.length - 1][0], route[route.length - 1][1], route[route.length - 1][2]));
		for (int[] p : route) {
			// Layer index 2 is metal_lgc in the process file that route writes.
			assertTrue("metal_lgc must stay unused", p[2] < 2);
		}
	}

	@Test
	public void testRoutesEveryNetInFileCoordinates() throws Exception {
		// The boundary starts at (5, 7), yet the expected endpoints are the file's own
		// coordinates, so the shift applied on reading is undone on writing.
		List<int[][]> routes = route("boundary: 5 7 12 13\nnet: 6 8 11 12\nnet: 6 12 11 8\ncell: 8 9 0 1\n");
		assertEquals(2, routes.size());
		assertRoute(routes.get(0), 6, 8, 11, 12);
		assertRoute(routes.get(1), 6, 12, 11, 8);
	}

	@Test
	public void testRouteBesideCellStartsAtSourcePin() throws Exception {
		// The cell sits at the source pin's position on layer 1, yet the route must still start at
		// (1,1) on layer 0.
		assertRoute(route("boundary: 0 0 2 1\nnet: 1 1 1 0\ncell: 1 1 1\n").get(0), 1, 1, 1, 0);
	}

	@Test
	public void testRipUpAndRerouteRoutesBlockedNet() throws Exception {
		final List<String> messages = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				messages.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		};
		Logger.getLogger("logger_riner").addHandler(handler);
		try {
			// The first pass leaves net 1 unrouted; a loop count of 0 still runs one loop.
			List<int[][]> routes = route("boundary: 0 0 3 2\nnet: 1 0 3 2\nnet: 2 2 3 0\n", "--num_RRR_loop", "0");
			// This log message shows that rip-up and reroute actually ran.
			assertTrue(messages.contains("引き剥がし再配線の開始"));
			assertRoute(routes.get(0), 1, 0, 3, 2);
			assertRoute(routes.get(1), 2, 2, 3, 0);
		} finally {
			Logger.getLogger("logger_riner").removeHandler(handler);
		}
	}

	@Test
	public void testLengthSpecGivesLongerRoute() throws Exception {
		int[][] route = route("boundary: 0 0 19 19\nnet: 2 2 8 5 20\n").get(0);
		assertRoute(route, 2, 2, 8, 5);
		// The pin distance is 6 + 3 = 9, so a route longer than 11 is not a plain shortest one
		// even with two vias, and the target of 20 must be met within 2.
		assertTrue(length(route) > 6 + 3 + 2);
		assertTrue(Math.abs(length(route) - 20) <= 2);
	}

	@Test
	public void testHelpPrintsEveryOption() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Riner prints its help to System.out, so the stream is swapped for a buffer and restored
		// in finally.
		System.setOut(new PrintStream(buffer));
		try {
			Riner.main(new String[] { "-h" });
		} finally {
			System.setOut(out);
		}
		String help = buffer.toString();
		for (String option : new String[] { "usage: sfqcad.riner", "-d,--layer_view", "-h,--help", "-p,--process",
				"-r,--riner", "--num_RRR_loop" }) {
			assertTrue(option, help.contains(option));
		}
	}
}
