/*
 * Starts another activity while the current one stays open, optionally replacing the transition
 * with a fade pair.
 */
package com.dorsara.platform.activity.utils;

import android.app.Activity;
import android.content.Intent;

import com.dorsara.platform.tools.JEREHProperty;
import com.jrm.libpro.R;

/**
 * 界面跳转动画工具。跳转后不关闭当前界面。
 */
public class ActivityAnimationUtils {

	public static void commonTransition(Activity from, Class<?> to, int animType) {
		commonTransition(from, to, animType, 0, 0, 0, new JEREHProperty[] {});
	}

	/**
	 * animType 4：淡入淡出；其他：系统默认
	 */
	public static void commonTransition(Activity from, Class<?> to, int animType,
			int enterFlag, int exitFlag, int requestFlag, JEREHProperty[] properties) {
		from.startActivity(new Intent(from, to));
		if (animType == 4) {
			// Must follow startActivity to override that transition; animType 4 uses the fade pair
			// and any other value keeps the system default.
			from.overridePendingTransition(R.anim.mask_animation1, R.anim.mask_animation2);
		}
	}
}
