/*
 * Horizontally scrolling tab strip implementing Indicator. setAdapter adds one tab view per
 * adapter item to an inner LinearLayout, and each tab forwards its position to the item-selected
 * listener when clicked. setCurrentItem calls the transition listener for every tab and scrolls
 * the chosen tab toward the centre. Both listeners must be set before tabs are clicked or
 * selected.
 */
package com.example.jereh.transition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.example.jereh.tool.Indicator;
import com.example.jereh.tool.IndicatorViewPager;

/**
 * 可横向滚动的标签栏；标签少时平分宽度
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

	private LinearLayout tabLayout;
	private OnTransitionListener onTransitionListener;
	private OnItemSelectedListener onItemSelectedListener;

	public ScrollIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// 内容不足一屏时撑满，按权重平分
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		// Width wraps the tabs so the strip can grow wider than the view and scroll.
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setOnTransitionListener(OnTransitionListener listener) {
		this.onTransitionListener = listener;
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	@Override
	public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// A null convertView makes the adapter build each tab afresh.
			View tab = adapter.getViewForTab(i, null, tabLayout);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemSelectedListener.onItemSelected(position);
				}
			});
			// Weight 1 shares any spare width equally when the layout is stretched to fill the
			// viewport.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, 1));
		}
	}

	@Override
	public void setCurrentItem(int item) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			onTransitionListener.onTransition(tabLayout.getChildAt(i), i == item);
		}
		// 选中的标签滚到中间
		View tab = tabLayout.getChildAt(item);
		// Tab left 500, tab width 100 and view width 400 give 500 - 150 = 350; the visible window
		// 350..750 then has the tab at 500..600, its middle. Targets below 0 are clamped by the
		// scroll view.
		smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
	}
}
