/*
 * Reports whether external storage is mounted for reading and writing, by comparing the
 * Environment state string.
 */
package com.dorsara.platform.tools;

import android.os.Environment;

/**
 * 文件工具
 */
public class FileUtil {

	/** SD卡是否可用 */
	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
