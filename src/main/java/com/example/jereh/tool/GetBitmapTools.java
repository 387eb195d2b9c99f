/*
 * Downloads an image on a new thread, then on the main thread shows it in a NetworkImageView, or
 * shows errorRes when the download gives null. A downloaded image reaches the view through
 * setImageUrl, using an ImageLoader whose cache returns that bitmap for every key and stores
 * nothing.
 */
package com.example.jereh.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dorsara.platform.tools.JEREHCommomImageTools;

/**
 * 后台线程下载图片并显示到NetworkImageView
 */
public class GetBitmapTools {

	public static void getBitmap(Context context, final String url, final NetworkImageView view, int defaultRes,
			final int errorRes) {
		view.setDefaultImageResId(defaultRes);
		// Bound to the main looper so the view is changed on the UI thread rather than on the
		// download thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = JEREHCommomImageTools.getHttpBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap == null) {
							view.setDefaultImageResId(errorRes);
							view.setImageResource(errorRes);
							return;
						}
						// 图片已下载，ImageLoader只从这个缓存取图，不走Volley的网络请求
						view.setImageUrl(url, new ImageLoader(null, new ImageLoader.ImageCache() {
							@Override
							public Bitmap getBitmap(String key) {
								return bitmap;
							}

							@Override
							public void putBitmap(String key, Bitmap b) {
							}
						}));
					}
				});
			}
		}).start();
	}
}
