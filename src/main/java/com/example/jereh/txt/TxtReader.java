/*
 * Reads a whole stream as UTF-8 text.
 */
package com.example.jereh.txt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 读取文本
 */
public class TxtReader {

	/** 按 UTF-8 读出全部文本 */
	public static String getString(InputStream in) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line, the last one included, gets '\n', so "a\r\nb" becomes "a\nb\n".
				sb.append(line).append('\n');
			}
			reader.close();
		} catch (Exception e) {
			// On a read error, the text read so far is returned.
			e.printStackTrace();
		}
		return sb.toString();
	}
}
