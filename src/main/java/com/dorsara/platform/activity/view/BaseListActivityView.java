/*
 * Adds a list page's view to the content_layout frame of a screen frame, filling it, and returns
 * the frame through getView.
 */
package com.dorsara.platform.activity.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorsara.platform.page.base.BasePage;
import com.jrm.libpro.R;

/**
 * 把列表页放入界面框架的 content_layout 中
 */
public class BaseListActivityView {

	private View view;

	public BaseListActivityView(Activity act, View frame, BasePage page) {
		this.view = frame;
		FrameLayout content = (FrameLayout) frame.findViewById(R.id.content_layout);
		// The page view must not already have a parent, or addView throws.
		content.addView(page.getView(), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getView() {
		return view;
	}
}
