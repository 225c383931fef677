package io;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * コントローラファイルを読み込むクラス．
 * PRCSFormat，ただの文字読み込みを行います．
 * コメント処理など，Stringに変換しています．
 *
 */
public class ProcessReader {
	
	private Logger logger = Logger.getLogger("logger.ProcessReader");

	/** 読み込み情報を貯めておくバッファ */
	private String readString;
	
	/** 正規表現(PRCSFormat) */
	private String prcsRegex = 
		"\\s*\\(\\s*\\w+\\s+\\d+\\s+\\d+\\s+" +
		"(\\(\\s*\\w+\\s+((HORIZONTAL)|(VERTICAL)|(NONE))\\s*\\)\\s*)+\\)\\s*";
	
	/**
	 * ファイルの読み込み・解析を行います．
	 * 
	 * @param fileName ファイル名
	 * @return トークン別に分けられたString
	 */
	public String[] read(String fileName){
		readFileToString(fileName);
		if(!isPRCSFormat()){
			logger.warning("不正なフォーマット");
			return new String[0];
		}//end if
		return parseReadString();
	}//end read
	
	/**
	 * バッファから，トークン別に分けられたStringを返します．
	 * 
	 * @return トークン別に分けられたString
	 */
	protected String[] parseReadString(){
		// A leading "(" or whitespace makes tokens[0] an empty string, so real tokens start at
		// [1].
		String regex = "(\\s|\\(|\\))+";
		String[] tokens = getReadString().split(regex);
		return tokens;
	}//end parseReadString
	
	/**
	 * バッファの中身がPRCSFormatかどうかチェックします．
	 * @return PRCSFormatならtrue
	 */
	protected boolean isPRCSFormat(){
		return getReadString().matches(prcsRegex);
	}//end isPRCSFormat
	
	/**
	 * 指定されたファイル名の解析を行います．
	 * @param fileName ファイル名
	 */
	protected void readFileToString(String fileName){
		// Lines are joined with a space, so a token ending one line stays apart from one starting
		// the next.
		String buffer = "";
		String readLine;
		BufferedReader reader = null;
		
		try {
			reader = new BufferedReader(new FileReader(fileName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}//end try
		
		try {
			// If the file could not be opened the buffer stays empty and read() then fails the
			// format check.
			if(reader != null){
				while((readLine = reader.readLine())!=null){
					// Everything from the first ';' on a line is dropped as a comment.
					int commentIndex = readLine.indexOf(';');
					if(commentIndex == -1){
						buffer += readLine + " ";
					}else{
						buffer += readLine.substring(0, commentIndex) + " ";
					}//end if
				}//end while
				reader.close();
				reader = null;
			}//end if
		} catch (IOException e) {
			e.printStackTrace();
		}//end try
		setReadString(buffer);
	}//end readFileToString
	

	/**
	 * バッファに指定された文字列を書き込みます．
	 * @param readString 読み込み情報
	 */
	public void setReadString(String readString) {
		this.readString = readString;
	}//end setReadString

	/**
	 * バッファに保持された読み込み情報を返します．
	 * @return 読み込み情報
	 */
	public String getReadString() {
		return readString;
	}//end getReadString

}//end Class
