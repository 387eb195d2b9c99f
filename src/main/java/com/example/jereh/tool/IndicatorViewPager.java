/*
 * Keeps a tab indicator and a ViewPager in step. A tab click moves the pager without animation.
 * The pager's page-selected callback then updates the indicator, remembers the page and reports
 * the old and new page to the optional listener. IndicatorFragmentPagerAdapter feeds both sides:
 * its tab views go to the indicator, and its wrapped FragmentPagerAdapter, built from its abstract
 * count and fragment methods, goes to the pager.
 */
package com.example.jereh.tool;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把标签指示器和ViewPager连在一起：点击标签切换页面，切换页面时更新标签并通知监听
 */
public class IndicatorViewPager {

	private Indicator indicator;
	private ViewPager viewPager;
	private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
	/**
	 * Last page the pager reported, kept so onPageSelected can pass the page being left; moving
	 * from page 0 to 2 reports (0, 2).
	 */
	private int currentItem = 0;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicator = indicator;
		this.viewPager = viewPager;
		indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int select) {
				// Only moves the pager; the indicator is updated afterwards by the page listener,
				// so clicks and swipes share one update path.
				IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int preItem = currentItem;
				currentItem = position;
				IndicatorViewPager.this.indicator.setCurrentItem(position);
				if (onIndicatorPageChangeListener != null) {
					onIndicatorPageChangeListener.onIndicatorPageChange(preItem, position);
				}
			}
		});
	}

	public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
		this.onIndicatorPageChangeListener = listener;
	}

	/**
	 * Order matters: the indicator builds its tabs before setCurrentItem styles them, and the
	 * pager gets its adapter before its current page is read. The starting page is styled
	 * directly, not through the page listener.
	 */
	public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
		indicator.setAdapter(adapter);
		viewPager.setAdapter(adapter.pagerAdapter);
		currentItem = viewPager.getCurrentItem();
		indicator.setCurrentItem(currentItem);
	}

	public void setCurrentItem(int item, boolean anim) {
		viewPager.setCurrentItem(item, anim);
	}

	public interface OnIndicatorPageChangeListener {
		void onIndicatorPageChange(int preItem, int currentItem);
	}

	/**
	 * 标签和页面的适配器，页面由FragmentPagerAdapter管理
	 */
	public static abstract class IndicatorFragmentPagerAdapter {

		/**
		 * Handed to the pager; its getItem and getCount delegate to this class's abstract methods.
		 */
		private FragmentPagerAdapter pagerAdapter;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}
			};
		}

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);
	}
}
