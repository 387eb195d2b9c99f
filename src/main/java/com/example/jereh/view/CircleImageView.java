/*
 * Circular image view that adds only the XML constructor and takes all its behaviour from
 * CircularImage.
 */
package com.example.jereh.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorsara.platform.ui.CircularImage;

/**
 * 圆形图片（头像）
 */
public class CircleImageView extends CircularImage {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
