package com.dorsara.platform.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式化工具
 */
public class JEREHCommNumTools {

	/** 转为整数，空值或无法转换时为0 */
	public static int getFormatInt(Object value) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return new BigDecimal(String.valueOf(value).trim()).intValue();
		} catch (Exception e) {
			return 0;
		}
	}

	/** 转为浮点数，空值或无法转换时为0 */
	public static double getFormatDouble(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(value).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 保留6位小数（经纬度） */
	public static double getBigDecimal(double value) {
		return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).doubleValue();
	}
}
