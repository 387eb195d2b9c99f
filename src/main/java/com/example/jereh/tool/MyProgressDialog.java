/*
 * Shows one app-wide progress dialog at a time, held in a static field; show closes any earlier
 * one first.
 */
package com.example.jereh.tool;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局的加载提示框
 */
public class MyProgressDialog {

	private static ProgressDialog dialog;

	public static void show(Context context, String msg) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		dialog.show();
	}

	/** 没有显示的提示框时不做任何事 */
	public static void dismiss() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				// 所在的Activity已关闭
			}
			// Cleared even when dismiss threw, so the next show starts fresh.
			dialog = null;
		}
	}
}
