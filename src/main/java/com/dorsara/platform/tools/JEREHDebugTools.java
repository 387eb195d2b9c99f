/*
 * Writes an exception's full stack trace to logcat at the given level, tagged with the class's
 * simple name and prefixed by the method name.
 */
package com.dorsara.platform.tools;

import android.util.Log;

/**
 * 调试日志
 */
public class JEREHDebugTools {

	/** level 为 android.util.Log 的级别 */
	public static void Sysout(Class<?> cls, String method, int level, Throwable e) {
		Log.println(level, cls.getSimpleName(), method + ": " + Log.getStackTraceString(e));
	}
}
