/*
 * Converts loosely typed values to numbers, giving 0 for null or for anything that is not a
 * Number, and rounds coordinates to six decimals.
 */
package com.dorsara.platform.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式化工具
 */
public class JEREHCommNumTools {

	/** 转为整数，空值时为0 */
	public static int getFormatInt(Object value) {
		// A String such as "12" is not a Number, so it yields 0, not 12.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/** 转为浮点数，空值时为0 */
	public static double getFormatDouble(Object value) {
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	/** 保留6位小数（经纬度） */
	public static double getBigDecimal(double value) {
		// Rounds half up on the decimal text. For example, 1.2345675 becomes 1.234568.
		return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).doubleValue();
	}
}
