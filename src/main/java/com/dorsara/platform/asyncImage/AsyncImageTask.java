/*
 * Loads images by URL on a new thread and delivers them to a callback on the main thread. Bitmaps
 * are cached by full address in a shared map of soft references.
 */
package com.dorsara.platform.asyncImage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommomImageTools;

import java.lang.ref.SoftReference;

/**
 * 图片异步加载：新线程下载，缓存在 PlatformConstans.IMAGE_OBJECT_MAP，在界面线程回调
 */
public class AsyncImageTask {

	public interface ImageCallback {
		void imageLoaded(Drawable image, int position);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param url 完整地址，或服务器 upload/ 下的相对路径
	 * @return 已缓存的图片，否则 null
	 */
	public Drawable loadImage(final int position, final String url, final ImageCallback callback) {
		// Relative paths are resolved under upload/, e.g. "a/b.jpg" becomes rootUrl +
		// "upload/a/b.jpg"; this full address is also the cache key.
		final String path = url.startsWith("http") ? url : PlatformConstans.rootUrl + "upload/" + url;
		SoftReference<Bitmap> ref = PlatformConstans.IMAGE_OBJECT_MAP.get(path);
		// Soft references let the system reclaim cached bitmaps, so an entry may be empty and the
		// image is then downloaded again.
		final Bitmap cached = ref == null ? null : ref.get();
		if (cached != null) {
			// On a cache hit the callback is still posted, so callers get the image both as the
			// return value and later through imageLoaded.
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.imageLoaded(new BitmapDrawable(cached), position);
				}
			});
			return new BitmapDrawable(cached);
		}
		new Thread() {
			public void run() {
				final Bitmap bitmap = JEREHCommomImageTools.getHttpBitmap(path);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 缓存只在界面线程读写
						if (bitmap != null) {
							PlatformConstans.IMAGE_OBJECT_MAP.put(path, new SoftReference<Bitmap>(bitmap));
						}
						// A failed download passes null to the callback and caches nothing, so the
						// next call tries again.
						callback.imageLoaded(bitmap == null ? null : new BitmapDrawable(bitmap), position);
					}
				});
			}
		}.start();
		return null;
	}
}
