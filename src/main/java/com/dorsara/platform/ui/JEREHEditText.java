/*
 * EditText subclass with no added behaviour. Its only constructor takes attributes, as layout
 * inflation needs.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 平台输入框
 */
public class JEREHEditText extends EditText {

	public JEREHEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
