/*
 * Home-page banner built on a ViewFlipper. setImageUrls rebuilds one cropping ImageView per map
 * entry and starts an AsyncImageTask load for each, setting the image into that view when it
 * arrives. It flips every 4 seconds with a half-second slide, and only when there are at least two
 * images.
 */
package com.example.jereh.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.dorsara.platform.asyncImage.AsyncImageTask;

import java.util.List;
import java.util.Map;

/**
 * 首页轮播图：后台线程下载每张图片，自动轮换
 */
public class SlideShowView extends ViewFlipper {

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(4000);
		// The incoming slide moves in from one parent width to the right, while the outgoing one
		// moves one width to the left.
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
		// Stopped and cleared first so a second call replaces the slides instead of adding to
		// them.
		stopFlipping();
		removeAllViews();
		AsyncImageTask task = new AsyncImageTask();
		for (int i = 0; i < imageList.size(); i++) {
			final ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(view);
			// Each callback captures its own view, so every image lands on its own slide whatever
			// order the loads finish in.
			task.loadImage(i, imageList.get(i).get("imageUrls"), new AsyncImageTask.ImageCallback() {
				@Override
				public void imageLoaded(Drawable image, int position) {
					view.setImageDrawable(image);
				}
			});
		}
		if (imageList.size() > 1) {
			startFlipping();
		}
	}
}
