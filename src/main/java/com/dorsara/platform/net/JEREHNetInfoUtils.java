/*
 * Reports whether an active network is connected and shows a toast when none is.
 */
package com.dorsara.platform.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络状态
 */
public class JEREHNetInfoUtils {

	/** 网络是否连接，未连接时提示 */
	public boolean checkNetInfoStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		// Toast.makeText needs a thread with a Looper, normally the UI thread.
		Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		return false;
	}
}
