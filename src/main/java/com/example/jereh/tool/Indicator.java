/*
 * Contract for a tab strip driven by IndicatorViewPager. setAdapter builds the tabs, and a tab
 * click reports its position through OnItemSelectedListener. setCurrentItem restyles each tab
 * through OnTransitionListener, telling it whether that tab is the selected one.
 */
package com.example.jereh.tool;

import android.view.View;

/**
 * 标签指示器：显示适配器给出的标签，点击标签时通知选中，选中变化时用转换监听设置标签样式
 */
public interface Indicator {

	void setOnTransitionListener(OnTransitionListener listener);

	void setOnItemSelectListener(OnItemSelectedListener listener);

	/** 由适配器生成全部标签 */
	void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);

	void setCurrentItem(int item);

	/** 标签选中状态改变时调用 */
	interface OnTransitionListener {
		void onTransition(View tab, boolean selected);
	}

	/** 点击标签时调用 */
	interface OnItemSelectedListener {
		void onItemSelected(int select);
	}
}
