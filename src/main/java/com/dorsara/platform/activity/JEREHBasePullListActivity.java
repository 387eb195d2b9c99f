/*
 * Base for pull-to-refresh list screens; it adds a helper that sets the title and shows or hides
 * the back button inside a given frame view.
 */
package com.dorsara.platform.activity;

import android.view.View;

import com.dorsara.platform.activity.utils.UIControlUtils;
import com.jrm.libpro.R;

/**
 * 下拉刷新列表界面基类。列表由 BasePage 提供，经 BaseListActivityView 放入界面。
 */
public class JEREHBasePullListActivity extends JEREHBaseActivity {

	/**
	 * 设置标题，显示或隐藏返回按钮
	 */
	public void setTopTitle(View view, String title, boolean visible) {
		UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.top_title), 2, title);
		UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.returnBtn), visible);
	}
}
