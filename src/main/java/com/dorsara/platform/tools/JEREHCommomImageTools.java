/*
 * Downloads and decodes an image over HTTP in one blocking call, so it must run off the main
 * thread.
 */
package com.dorsara.platform.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具
 */
public class JEREHCommomImageTools {

	/** 下载网络图片，失败返回 null（工作线程调用） */
	public static Bitmap getHttpBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 15-second limits for connecting and for each read; a timeout throws and ends in the
			// catch, which returns null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			// decodeStream also returns null for data it cannot decode.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
