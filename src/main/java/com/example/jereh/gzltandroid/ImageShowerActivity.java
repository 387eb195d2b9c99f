/*
 * Full-screen viewer for one image. It reads the URL stored under "IMG_URL" in
 * PlatformConstans.OBJECT_MAP and loads it into a NetworkImageView through GetBitmapTools, with a
 * default drawable. A progress dialog is dismissed after a fixed 2 seconds, and any touch closes
 * the activity.
 */
package com.example.jereh.gzltandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.example.jereh.tool.GetBitmapTools;
import com.example.jereh.tool.MyProgressDialog;
import com.dorsara.platform.constans.PlatformConstans;

public class ImageShowerActivity extends Activity {

	private NetworkImageView imgView;
	private View view;

	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);

		imgView = (NetworkImageView) findViewById(R.id.bigImage);

		MyProgressDialog.show(this, "\u6b63\u5728\u52a0\u8f7d\u3002\u3002\u3002");
		String imgUrl = (String) PlatformConstans.OBJECT_MAP.get("IMG_URL");
		if (imgUrl != null && !imgUrl.isEmpty()) {
			GetBitmapTools.getBitmap(getApplicationContext(), imgUrl, imgView, R.drawable.default_movie_post,
					R.drawable.default_movie_post);
		}

		// The progress dialog closes on a timer, not when the load finishes, so it can close
		// before or after the image appears.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				MyProgressDialog.dismiss();
			}
		}, 2000);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event that reaches the activity, starting with the first down, finishes it.
		finish();
		return true;
	}

}
