package io;

import fentavia.DRouteList;
import fentavia.DetailedRoute;
import fentavia.DetailedVertex;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import resource.FabricationProcess;
import resource.Grid;
import resource.Net;
import resource.NetList;

/**
 * Riner<--->fsiに対応するインターフェースクラス
 * 
 * RINERフォーマット本来のものよりも，制限の大きい仕様に変更してあります．
 * PROCESSの基準点はRINERフォーマットを読み込んだ時点で(0,0)とします．
 * よって，(-1,0)とかも認めない．
 * ;; foobar.riner;;のようなコメントは認める．
 * 
 *
 */
public class RinerInterface {
	
	/** 行として認める正規表現 */
	private static String lineRegex = 
		 "(\\s*(net:)(\\s+\\d+){4}(\\s-*+\\d+)*\\s*)"
		+"|(\\s*(boundary:)(\\s+\\d+){4}\\s*)" 
		+"|(\\s*((cell:)|(blockage:))(\\s+\\d+){2}(\\s+\\d+)+\\s*)";

	/**
	 * テスト用 
	 * @param args
	 */
	public static void main(String[] args) {
		FabricationProcess fp = new FabricationProcess(
				new ProcessReader().read("./adp.prcs"));

		NetList nl = new NetList();
		read("./out.riner", fp, nl, new Point());
		Iterator<Net> it = nl.iterator();
		while(it.hasNext()){
			System.out.println(it.next());
		}//end while
	}//end main
	
	/**
	 * RINERフォーマットのFileからFabricationProcess, UserNetList
	 * を生成します．また，
	 * 一貫性の為Netlistの座標も変更したいのでその原点刷れかも更新しておきます．
	 * 
	 * これも初期のRINERFormatの仕様とは異なってあります．
	 * 仕様は，一行ずつ読み込まれていきます．
	 * net: x1 y1 x2 y2のフォーマットで始まれば必ずネット．
	 * boundary: x1 y1 x2 y2だと全体の範囲を示す．他にも大きさがありうるが，
	 * 無視するようにしてある
	 * net命令に指定されたものがNetList
	 * boundary命令に指定された全体の範囲によってFabPro層のサイズが決定
	 * cell, blockage命令に指定されたところにLgc設置
	 * ネットはここに含まれない
	 * 
	 * @param fileName
	 * @param fp
	 * @param nl
	 * @param ref 参照して欲しい場所 ちなみに戻り値 
	 */
	public static void read(String fileName, 
			FabricationProcess fp, NetList nl, Point ref){
		BufferedReader br;
		String line; String[] tokens = null;
		int netCnt = 0;
		try {
			br = new BufferedReader(new FileReader(fileName));
			while((line = br.readLine())!=null){
				
				if(line.matches(lineRegex)){
					// Trimmed first, so a line with leading whitespace still starts with its command.
					tokens = line.trim().split("\\s+");
					if(tokens[0].equals("net:")){
						if(tokens.length == 5){
							nl.add(new Net(netCnt, 
									new Point(Integer.valueOf(tokens[1]),
											  Integer.valueOf(tokens[2])),
									new Point(Integer.valueOf(tokens[3]),
											  Integer.valueOf(tokens[4])) ) );
						}else if(tokens.length == 6){
							nl.add(new Net(netCnt, 
								new Point(Integer.valueOf(tokens[1]), 
										  Integer.valueOf(tokens[2])), 
								new Point(Integer.valueOf(tokens[3]), 
										  Integer.valueOf(tokens[4])), 
										Integer.valueOf(tokens[5])) );
						}else{
							System.out.println("Net Inst Creation Err");
						}//end if
						// netCnt advances even when no net was added, keeping ids aligned with net
						// line order.
						netCnt++;
					} else if(tokens[0].equals("boundary:")){
						int[] coords = new int[4];
						for(int i = 0; i < 4; i++)
							coords[i] = Integer.parseInt(tokens[i+1]);
				
						// ref is the caller's Point and is updated in place, so the boundary
						// origin is returned to the caller.
						ref.setLocation(coords[0], coords[1]);
								
						// Size is inclusive on both ends: boundary 2 3 11 13 gives 10 x 11.
						Dimension size = new Dimension
							(coords[2] - (int)ref.getX() + 1, 
							 coords[3] - (int)ref.getY() + 1);
						
						fp.setLayersSize(size);
						
					}else if(tokens[0].equals("cell:")||
							tokens[0].equals("blockage:")){
						int[] coords = new int[tokens.length-1];
						for(int i = 1; i < tokens.length; i++)
							coords[i-1] = Integer.parseInt(tokens[i]);
				
						// coords[0..1] are x y; each later value is set as a state at that cell,
						// shifted by ref. Cell lines before the boundary line use the ref passed
						// in. A cell below the origin is skipped.
						if(coords[0] < ref.x || coords[1] < ref.y)
							continue;
						for(int i = 2; i < coords.length; i++)
							fp.setState(Grid.CELL, coords[0] - ref.x, 
									coords[1] - ref.y, coords[i]);
					}//end if
				}//end if
			}//end while
			// Net coordinates are stored raw and only shifted to ref after the whole file is read.
			nl.setToRefPoint(ref);
			br.close();
			br = null;
			
		} catch (IOException e) {
			e.printStackTrace();
		}//end try
	}//end read
	
	/**
	 * FSIの経路をRinerに書き出します
	 * @param fileName
	 * @param droute
	 * @param ref
	 */
	public static void write(String fileName, 
			DetailedRoute droute, Point ref){
		BufferedWriter bw;
		try {
			bw = new BufferedWriter(new FileWriter(fileName));
			bw.write("; in.riner");
			bw.newLine();
			bw.write("; " + new Date(System.currentTimeMillis()));
			bw.newLine();
			if(droute != null){
				for(int i =0 ; i<droute.getCornerVertexes().size(); i++){
					bw.write("list " +
							(droute.getCornerVertexes().get(i).getP().x 
								+ ref.x) 
							+" " 
							+(droute.getCornerVertexes().get(i).getP().y 
								+ ref.y) + " "
							+(droute.getCornerVertexes().get(i).getZ()));
					bw.newLine();
				}//end for
			}else{
				bw.write("warn sfqcad.riner.fentavia can't find any paths.");
			}//end if
			bw.close();
			bw = null;
		} catch (Exception e) {
			e.printStackTrace();
		}//end try

	}//end write
	
	/**
	 * Riner形式のファイルに経路を書き出します．
	 * 
	 * @param fileName 出力ファイル名
	 * @param drl 経路
	 * @param ref 書き出す際の原点
	 */
	public static void write(String fileName, 
			DRouteList drl, Point ref){
		BufferedWriter bw;
		try {
			bw = new BufferedWriter(new FileWriter(fileName));
			bw.write(";; in.riner");
			bw.newLine();
			bw.write(";; " + new Date(System.currentTimeMillis()));
			bw.newLine();

			Iterator<DetailedRoute> itr = drl.iterator();
			while(itr.hasNext()){
				DetailedRoute tmp = itr.next();
				bw.write("list "+tmp.getId());

				ArrayList<DetailedVertex> dvl = 
					tmp.getCornerVertexes();
				// getCornerVertexes builds a new list, so reversing it leaves the route's own order
				// alone; each line then runs from the source pin to the destination pin.
				Collections.reverse(dvl);
				for(int i =0 ; i<dvl.size(); i++){
					bw.write(" (list "
							+(dvl.get(i).getP().x + ref.x)+" "
							+(dvl.get(i).getP().y + ref.y)+" "
							+ (dvl.get(i).getZ()) + ")");
				}//end for
				bw.newLine();
			}//end while
			
			bw.close();
			bw = null;
		} catch (IOException e) {
			e.printStackTrace();
		}//end try
	}//end write
	
}//end Class
