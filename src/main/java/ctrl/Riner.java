/*
 * Command-line entry point for a grid router: main parses options, reads a process file and a net
 * file, and runs routeMultipleNets. That method routes every net once by A* search and then runs
 * rip-up-and-reroute passes over the nets left unrouted. The FabricationProcess, DetailedRouter
 * and DRouteList are shared by all steps and must be updated together. Each route is created as a
 * wire in the process, assigned in the router and stored in the list. The result is written back
 * through RinerInterface.
 */
package ctrl;

import fentavia.DRouteList;
import fentavia.DetailedRoute;
import fentavia.DetailedRouter;

import gui.LayerViewFrame;

import io.ProcessReader;
import io.RinerInterface;

import java.awt.Point;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import resource.FabricationProcess;
import resource.NetList;

public class Riner {
	private static Logger logger = Logger.getLogger("logger_riner");
	private static final String DEFAULT_LOG_PATH = "./riner.log";
	private static final Level LOG_LEVEL = Level.ALL;
	private static final String VERSION = "0.114";

	/**
	 * Help takes precedence over routing, and routing runs only when both -p and -r are given;
	 * with neither, nothing is routed or written. The logger is set up only after a successful
	 * parse, so a ParseException is reported on stderr alone.
	 */
	public static void main(String[] args) {
		// コマンドラインオプションの登録
		Options options = new Options();
		Option d = new Option("d", "layer_view", false, "display LayerViewFrame.");
		options.addOption(d);
		Option h = new Option("h", "help", false, "display help.");
		options.addOption(h);
		Option p = new Option("p", "process", true, "use <.prcs> file. (requisite)");
		p.setArgName(".prcs");
		options.addOption(p);
		Option r = new Option("r", "riner", true, "use <.riner> file. (requisite)");
		r.setArgName(".riner");
		options.addOption(r);
		Option num_RRR_loop = new Option(null, "num_RRR_loop", true, "loop count for Rip up & ReRoute fhase.");
		num_RRR_loop.setArgName("#loop_count");
		options.addOption(num_RRR_loop);
		CommandLineParser parser = new BasicParser();
		try {
			CommandLine cl = parser.parse(options, args);
			initLogger(true, DEFAULT_LOG_PATH);
			if (cl.hasOption("h")) {
				HelpFormatter formatter = new HelpFormatter();
				// Prints usage with the version string.
				formatter.printHelp("sfqcad.riner", "version :" + VERSION + "\n" + " created by Taro Yamada <riner-dev@mail.example>",
						options, "", true);
			} else if (cl.hasOption("p") && cl.hasOption("r")) {
				// ******リソースの初期化******//
				FabricationProcess fp = initProcess(cl.getOptionValue("p"));
				NetList nl = new NetList();
				logger.config("ネットリストインスタンスの生成");
				Point ref = new Point();
				logger.config(".rinerファイルの読み込み");
				// Fills the empty net list and the reference point from the .riner file; ref is
				// passed again to write so the output uses the same origin.
				RinerInterface.read(cl.getOptionValue("r"), fp, nl, ref);
				logger.fine("基準点:" + ref);

				// ******レイヤービューフレームの立ち上げ******//
				if (cl.hasOption("d")) {
					logger.info("LayerViewFramの起動");
					LayerViewFrame lvf = new LayerViewFrame(fp);
					lvf.updateAtIntervals(100);
				}
				// ******引き剥がし再配線のループ回数の読み込み******//
				int rrrLoopCount = 1;
				if (cl.hasOption("num_RRR_loop")) {
					// Values of zero or below are raised to one, so at least one rip-up pass can
					// run; for example "--num_RRR_loop 0" gives 1.
					rrrLoopCount = Integer.parseInt(cl.getOptionValue("num_RRR_loop"));
					if (rrrLoopCount <= 0) {
						rrrLoopCount = 1;
					}
				}
				logger.info("RRRループ回数を" + rrrLoopCount + "回に指定");
				// ******詳細配線部の初期化******//
				logger.info("DetailedRouterの起動");
				DetailedRouter router = new DetailedRouter(fp);
				boolean usingMetalLGC = false;
				// The flag is false here, so the layer found by the name metal_lgc is always
				// handed to setUnUsedLayer.
				if (usingMetalLGC != true) {
					router.setUnUsedLayer(fp.getOrderByName("metal_lgc"));
					logger.config("metal_lgc配線レイヤーを不使用に設定");
				}
				DRouteList routeList = new DRouteList(0);
				logger.config("詳細配線リストインスタンスの生成");
				// ******複数配線要求の処理******//
				routeMultipleNets(fp, nl, router, routeList, rrrLoopCount);
				// ******配線リソースファイルの生成******//
				RinerInterface.write("in.riner", routeList, ref);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 複数配線要求に対する配線探索を行う．<br/>
	 * 指定されたネットを指定されたループ回数だけ引き剥がし再配線を行う．
	 */
	private static void routeMultipleNets(FabricationProcess fp, NetList nl, DetailedRouter router,
			DRouteList routeList, int rrrLoopCount) {
		// Every net's pins get setEmptyAtNetPins(false, ...) before any search, so this runs for
		// all nets before the first route is made.
		for (int i = 0; i < nl.size(); i++) {
			router.setEmptyAtNetPins(false, nl.get(i));
		}
		// 最初の一斉配線
		for (int i = 0; i < nl.size(); i++) {
			// Nets are searched in list order and each route is assigned and wired before the next
			// search. Every result is added to routeList, whether or not a path was found.
			DetailedRoute droute = router.searchByAStar(nl.get(i));
			router.assignDroute(droute);
			fp.createWire(droute);
			routeList.add(droute);
		}
		report(nl, routeList);
		// 引き剥がし再配線
		if (routeList.getUnRoutedNum() > 0) {
			logger.info("引き剥がし再配線の開始");
			// Each pass takes a fresh snapshot of the unrouted routes, so routes fixed during a
			// pass drop out of the next one. The loop ends when none remain or the count reaches
			// zero; with a count of 3 and all nets routed after the first pass, only one pass
			// runs.
			while (routeList.getUnRoutedNum() > 0 && rrrLoopCount > 0) {
				DRouteList unroutedList = routeList.getUnRoutedList();
				for (int i = 0; i < unroutedList.size(); i++) {
					DetailedRoute unrouted = unroutedList.get(i);
					ripUpandReroute(unrouted, fp, router, routeList);
				}
				rrrLoopCount--;
				logger.info("引き剥がし再配線後の配線結果(残りループ" + rrrLoopCount + ")");
				report(nl, routeList);
			}
		}
	}

	/**
	 * 未配線ネットの周辺ネットを引き剥がして未配線ネットの再配線を行う．
	 */
	private static void ripUpandReroute(DetailedRoute unrouted, FabricationProcess fp, DetailedRouter router,
			DRouteList routeList) {
		logger.info("未配線ネット :" + unrouted.getNet() + " の周辺ネットの引き剥がし");
		// 未配線ネットと交差する詳細配線経路の取得
		DRouteList rippedList = fp.getDRoutesIntersectedWithUnRoutedNet(unrouted, routeList);
		logger.info("周辺ネットID :" + rippedList);
		// 配線の引き剥がし
		for (int j = 0; j < rippedList.size(); j++) {
			// Each ripped route is removed from the process wires and from the router, and
			// setValid(false) discards its vertices.
			fp.ripUpWire(rippedList.get(j));
			router.ripUpDroute(rippedList.get(j));
			rippedList.get(j).setValid(false);
		}
		// Pins are set again only after all rip-ups, so none of the ripped nets' pins stay free
		// while the others are re-searched.
		for (int j = 0; j < rippedList.size(); j++) {
			router.setEmptyAtNetPins(false, rippedList.get(j).getNet());
		}
		// 引き剥がした配線を試みる
		for (int j = 0; j < rippedList.size(); j++) {
			logger.finer("周辺ネット :" + rippedList.get(j).getNet() + "の再配線開始");
			// Each new route replaces the old one at the same index and is assigned at once, so
			// later searches in this loop see it as occupied.
			DetailedRoute droute = router.searchByAStar(rippedList.get(j).getNet());
			rippedList.remove(j);
			rippedList.add(j, droute);
			router.assignDroute(droute);
			logger.finer("周辺ネット :" + rippedList.get(j).getNet() + "の再配線結果 :" + rippedList.get(j));
		}
		// 配線リソースの更新
		for (int j = 0; j < rippedList.size(); j++) {
			fp.createWire(rippedList.get(j));
			// update replaces the entry with the same net ID in the main list, which keeps its
			// position.
			routeList.update(rippedList.get(j));
		}
		logger.info("ネット :" + unrouted.getNet() + "に対する引き剥がし再配線結果 配線数/総再配線数:"
				+ (rippedList.size() - rippedList.getUnRoutedNum()) + "/" + rippedList.size());
	}

	/**
	 * PRCSファイルを読み込む．
	 * @param prcsFile PRCSファイルのパス．
	 * @return プロセスインスタンス
	 */
	protected static FabricationProcess initProcess(String prcsFile) {
		logger.config(".prcsファイルの読み込み");
		// The process instance is built from the string parameters the reader returns.
		String[] params = new ProcessReader().read(prcsFile);
		FabricationProcess fp = new FabricationProcess(params);
		logger.config(".prcsファイルからプロセスインスタンス生成");
		return fp;
	}

	/**
	 * ロガーの初期化
	 *
	 * @param logging ログの記録，非記録の指定．
	 * @param filePath ログファイルのパス.
	 */
	protected static void initLogger(boolean logging, final String filePath) {
		if (logging) {
			try {
				// FileHandler truncates an existing file at this path. Each call adds one more
				// handler, and the level is still set if the handler fails to open.
				FileHandler fh = new FileHandler(filePath);
				fh.setFormatter(new SimpleFormatter());
				logger.addHandler(fh);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			logger.setLevel(LOG_LEVEL);
			logger.config("ログの記録開始 :" + filePath);
		}
	}

	/**
	 * ログ出力用
	 */
	private static void report(NetList nl, DRouteList routeList) {
		logger.info("ネットリスト内のネットに対する配線完了");
		// Routed means present in the list and valid. For example, 10 nets, 9 routes and 2 invalid
		// routes give 7/10, 1 and 2.
		logger.info("総配線数/総ネット数 :"
				+ (routeList.size() - routeList.getUnRoutedNum()) + "/" + nl.size());
		logger.info("総未配線数(不正なネットフォーマット) :"
				+ (nl.size() - routeList.size()));
		logger.info("総未配線数(経路未発見) :"
				+ routeList.getUnRoutedNum() + " " + routeList.getUnRoutedList());
	}
}
