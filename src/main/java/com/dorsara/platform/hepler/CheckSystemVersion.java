/*
 * Returns the version name of an installed package, or an empty string when the package is not
 * found or has no version name.
 */
package com.dorsara.platform.hepler;

import android.content.Context;

/**
 * 版本检查
 */
public class CheckSystemVersion {

	/** 已安装包的版本名，未安装时为"" */
	public static String loadSoftVersion(Context context, String packageName) {
		try {
			String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}
}
