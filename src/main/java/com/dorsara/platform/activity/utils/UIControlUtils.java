/*
 * Static helpers for reading and writing view text and toggling visibility and focus. Every view
 * is cast to TextView, and the type argument does not change the behaviour.
 */
package com.dorsara.platform.activity.utils;

import android.view.View;
import android.widget.TextView;

/**
 * 界面控件工具：文本读写与显示样式。type 1 输入框、2 文本、3 按钮，均按 TextView 处理。
 */
public class UIControlUtils {

	public static class UITextControlsUtils {

		/** 设置控件文本，null 显示为空 */
		public static void setUIText(View view, int type, String text) {
			((TextView) view).setText(text == null ? "" : text);
		}

		/** 读取控件文本，无内容时返回 "" */
		public static String getUIText(View view, int type) {
			// Throws ClassCastException if the view is not a TextView.
			CharSequence text = ((TextView) view).getText();
			return text == null ? "" : text.toString();
		}
	}

	public static class UIStyleControlUtils {

		/** 显示或隐藏(GONE) */
		public static void setVisibility(View view, boolean visible) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		/** 设置是否可获取焦点 */
		public static void setUIFocusabled(View view, boolean focusabled) {
			// Both flags are set so the setting holds in touch mode as well as with key
			// navigation.
			view.setFocusable(focusabled);
			view.setFocusableInTouchMode(focusabled);
		}
	}
}
