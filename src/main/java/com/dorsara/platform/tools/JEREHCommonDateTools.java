/*
 * Formats the current time, or reformats a server date string, creating a new SimpleDateFormat on
 * each call.
 */
package com.dorsara.platform.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class JEREHCommonDateTools {

	/** 当前时间按格式输出 */
	public static String getCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 服务端日期串（yyyy-MM-dd HH:mm:ss）按格式输出，空值为""，无法识别时原样返回 */
	public static String convertDate(String value, String pattern) {
		if (value == null) {
			return "";
		}
		try {
			// Text that does not parse with the server pattern is returned unchanged by the catch.
			return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value));
		} catch (Exception e) {
			return value;
		}
	}
}
