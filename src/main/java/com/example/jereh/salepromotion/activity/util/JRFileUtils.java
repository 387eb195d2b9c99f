/*
 * Static helpers to check shared storage, locate the app's external files folder and create
 * folders.
 */
package com.example.jereh.salepromotion.activity.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储目录工具
 */
public class JRFileUtils {

	/** 外部存储是否可用 */
	public static boolean isSDAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 应用在外部存储上的文件目录 */
	public static String getRootAppDirctory(Context context) {
		// getExternalFilesDir returns null when shared storage is unavailable, so check
		// isSDAvailable first.
		return context.getExternalFilesDir(null).getAbsolutePath();
	}

	public static boolean createFolder(String path) {
		File dir = new File(path);
		return dir.exists() || dir.mkdirs();
	}
}
