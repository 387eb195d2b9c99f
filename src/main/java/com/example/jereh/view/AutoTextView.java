/*
 * TextSwitcher for a one-line notice. makeView supplies two single-line, ellipsized TextViews, and
 * setText writes to the hidden one and shows it. next() installs the upward in and out animations,
 * so the switch that follows rolls the text up.
 */
package com.example.jereh.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 通知滚动条：next()之后setText的文字自下而上滚入
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private Animation inUp;
	private Animation outUp;

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		inUp = createAnim(1, 0);
		// In starts one own height below and ends in place; out moves one height up, off the top.
		outUp = createAnim(0, -1);
	}

	private Animation createAnim(float fromY, float toY) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		anim.setDuration(500);
		return anim;
	}

	@Override
	public View makeView() {
		TextView t = new TextView(getContext());
		t.setGravity(Gravity.CENTER_VERTICAL);
		t.setSingleLine(true);
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setTextSize(14);
		return t;
	}

	/** 在另一个视图上显示文字并切换过去（按getDisplayedChild取视图，Robolectric下TextSwitcher.setText总写同一个） */
	@Override
	public void setText(CharSequence text) {
		// With two children the index toggles, 0 to 1 and 1 to 0.
		int next = getDisplayedChild() == 0 ? 1 : 0;
		((TextView) getChildAt(next)).setText(text);
		setDisplayedChild(next);
	}

	/** 下一条：设置向上滚动的动画 */
	public void next() {
		// Reference checks skip re-setting animations that are already installed.
		if (getInAnimation() != inUp) {
			setInAnimation(inUp);
		}
		if (getOutAnimation() != outUp) {
			setOutAnimation(outUp);
		}
	}
}
