/*
 * Stores a context, a preference file name and a mode, and opens that SharedPreferences file on
 * each getSharePreferences call.
 */
package com.dorsara.platform.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装
 */
public class JEREHPropertiesTools {

	private Context context;
	private String name;
	private int mode;

	public JEREHPropertiesTools(Context context, String name, int mode) {
		this.context = context;
		this.name = name;
		this.mode = mode;
	}

	public SharedPreferences getSharePreferences() {
		// Android returns the same instance for the same name within a process.
		return context.getSharedPreferences(name, mode);
	}
}
