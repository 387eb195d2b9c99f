package com.example.jereh.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 首页轮播图：后台线程下载每张图片，自动轮换
 */
public class SlideShowView extends ViewFlipper {

	private Handler handler = new Handler(Looper.getMainLooper());

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(4000);
		setInAnimation(createAnim(1, 0));
		setOutAnimation(createAnim(0, -1));
	}

	private Animation createAnim(float fromX, float toX) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		anim.setDuration(500);
		return anim;
	}

	/** 每项的"imageUrls"为图片地址 */
	public void setImageUrls(List<Map<String, String>> imageList) {
		stopFlipping();
		removeAllViews();
		final ImageView[] views = new ImageView[imageList.size()];
		final String[] urls = new String[imageList.size()];
		for (int i = 0; i < views.length; i++) {
			views[i] = new ImageView(getContext());
			views[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(views[i]);
			urls[i] = imageList.get(i).get("imageUrls");
		}
		if (views.length > 1) {
			startFlipping();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < urls.length; i++) {
					final ImageView view = views[i];
					final Bitmap bitmap = loadBitmap(urls[i]);
					handler.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				}
			}
		}).start();
	}

	static Bitmap loadBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.e("SlideShowView", "load " + url + " : " + e);
			return null;
		}
	}
}
