/*
 * String helpers: null-safe trimmed text, and a bitmap encoded into an in-memory JPEG stream.
 */
package com.dorsara.platform.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 字符串工具
 */
public class JEREHCommonStrTools {

	/** 空值为""，否则去空格的文本 */
	public static String getFormatStr(Object value) {
		return value == null ? "" : value.toString().trim();
	}

	/** 图片压缩为JPEG流，quality 为0时不降低质量 */
	public static ByteArrayInputStream getFileInput(Bitmap bitmap, int quality) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Any quality of 0 or below becomes 100, while 80 stays 80. The encoded image is held
		// twice, in the buffer and in the copied byte array.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality > 0 ? quality : 100, bos);
		return new ByteArrayInputStream(bos.toByteArray());
	}
}
