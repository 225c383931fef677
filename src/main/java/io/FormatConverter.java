package io;

import fentavia.DRouteList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * フォーマットの変換を担当するクラス
 */
public class FormatConverter {
	
	/**
	 * CONNSのファイルからRINERファイルを生成します．
	 * 
	 * @param connsFile CONNSファイルのパス
	 * @param dist 生成先ディレクトリ
	 * @return 拡張子が.connsならtrue
	 */
	public static boolean CONNStoRINER(String connsFile, String dist){
		File conns = new File(connsFile);
		if(conns.getName().endsWith(".conns")){
			// [0] is the name without its ".conns" extension. dist is joined without a separator,
			// so it must end with one.
			File riner = new File(dist+conns.getName().split("\\.conns$")[0]+".riner");
			BufferedReader br;
			BufferedWriter bw;
			String line;
			try {
				br = new BufferedReader(new FileReader(conns));
				bw = new BufferedWriter(new FileWriter(riner));
				bw.write(";; "+riner.getName());
				bw.newLine();
				bw.write(";; This file is converted by " +
						"io.FormatConverter#CONNStoRINER");
				bw.newLine();
				bw.write(";; "+new Date(System.currentTimeMillis()));
				bw.newLine();
				while((line=br.readLine())!=null){
					if(line.isEmpty() || line.charAt(0)==';'){
						continue;
					}//end if
					
					// Splitting on whitespace and parentheses makes a leading "(" yield an empty
					// token [0], so 3 tokens mean two numbers and 5 mean four.
					String[] tokens = line.split("[\\s()]+");
					if(tokens.length == 3){
						bw.write("boundary: 0 0 "+tokens[1]+" "+tokens[2]);
						bw.newLine();
					}else if(tokens.length == 5){//valid
						bw.write("net: "+tokens[1]+" "+tokens[2]+" "
								+tokens[3]+" "+tokens[4]);
						bw.newLine();
					}//end if
				}//end while
				br.close(); bw.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Returns true whenever the extension matches, even if reading or writing failed.
			return true;
		}//end if
		return false;
	}//end CONNStoRINER
	
	/**
	 * DRLからSKILLへのフォーマット変換を担当します．
	 * 
	 * @param outfile 出力ファイル名
	 * @param list 経路
	 * @return 常にfalse
	 */
	public static boolean DRLtoSKILL(String outfile, DRouteList list){
		BufferedWriter bw;
		try {
			bw = new BufferedWriter(new FileWriter(outfile));
			String out = "(";
			for(int i = 0; i<list.size(); i++){
				out += list.get(i) + " ";
			}
			out += ")";
			// Every "(" in the built text, including those inside each route's own text, becomes
			// "(list ".
			bw.write(out.replace("(", "(list "));
			bw.newLine();
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The result carries no success information; it is false on every path.
		return false;
	}//end DRLtoSKILL
}//end Class
