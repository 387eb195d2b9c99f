/*
 * ImageButton subclass with no added behaviour. Its only constructor takes attributes, as layout
 * inflation needs.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 平台图片按钮（标题栏返回按钮）
 */
public class JEREHImageButton extends ImageButton {

	public JEREHImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
