/*
 * Reads and writes boolean flags in one private SharedPreferences file named by NAME. apply
 * updates the in-memory values at once and writes them to disk in the background.
 */
package com.example.jereh.tool;

import android.content.Context;

/**
 * SharedPreferences 中的开关值
 */
public class SpTools {

	private static final String NAME = "config";

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}
}
