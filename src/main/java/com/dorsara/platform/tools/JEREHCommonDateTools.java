package com.dorsara.platform.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class JEREHCommonDateTools {

	// 服务端日期格式
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/** 当前时间按格式输出 */
	public static String getCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 日期（Date、毫秒数或服务端日期串）按格式输出，无法识别时原样返回 */
	public static String convertDate(Object value, String pattern) {
		if (value == null) {
			return "";
		}
		Date date = null;
		if (value instanceof Date) {
			date = (Date) value;
		} else if (value instanceof Number) {
			date = new Date(((Number) value).longValue());
		} else {
			for (String p : PATTERNS) {
				try {
					date = new SimpleDateFormat(p).parse(value.toString());
					break;
				} catch (Exception e) {
				}
			}
		}
		return date == null ? value.toString() : new SimpleDateFormat(pattern).format(date);
	}
}
