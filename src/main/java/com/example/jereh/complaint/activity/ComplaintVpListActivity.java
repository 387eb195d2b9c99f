/*
 * Shows complaints in two tabs, unhandled (type id 0) and handled (type id 1), with a ViewPager
 * linked to a scrolling tab indicator. menuList holds the tab titles and ids. The adapter creates
 * one ComplaintListFragment per tab and caches it in fragmentList by title, which lets onRestart
 * reload every page created so far. initMenu must run before the adapter is set, because getCount
 * reads menuList.size().
 */
package com.example.jereh.complaint.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jereh.fragment.ComplaintListFragment;
import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.listener.OnTransitionTextListener;
import com.example.jereh.model.PhoneCommBaseType;
import com.example.jereh.tool.IndicatorViewPager;
import com.example.jereh.transition.ScrollIndicatorView;
import com.dorsara.platform.activity.utils.UIControlUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 投诉列表：未处理、已处理两个标签页
 */
public class ComplaintVpListActivity extends BaseActivity implements View.OnClickListener {

	private LayoutInflater inflate;
	private IndicatorViewPager indicatorViewPager;
	/**
	 * Tab definitions. Each type id is handed to its fragment through setPosition, and each type
	 * name is both the tab label and the cache key.
	 */
	private ArrayList<PhoneCommBaseType> menuList = new ArrayList<PhoneCommBaseType>();
	private ViewPager viewPager;
	private ScrollIndicatorView scrollIndicatorView;
	/**
	 * Fragment cache keyed by tab title. The titles must stay distinct, or two tabs would share
	 * one fragment.
	 */
	private HashMap<String, Fragment> fragmentList = new HashMap<String, Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint_list_layout);
		Resources res = getResources();

		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2,"投诉处理");
		findViewById(R.id.returnBtn).setOnClickListener(this);

		// The pager and the tab text ids come from the library's R class, not the app's.
		viewPager = (ViewPager) findViewById(com.jrm.libpro.R.id.viewPager);
		scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);

		initMenu();

		float unSelectSize = 17;
		// Selected tabs are 15% larger: 17 * 1.15 = 19.55.
		float selectSize = unSelectSize * 1.15f;

		int selectColor = res.getColor(R.color.colorPrimary);
		int unSelectColor = res.getColor(R.color.fontGray);
		scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(
				selectColor, unSelectColor).setSize(selectSize, unSelectSize));
		// IndicatorViewPager links tab selection on the indicator with paging in viewPager.
		indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);

		// inflate is set before the adapter is installed, because getViewForTab depends on it.
		inflate = LayoutInflater.from(getApplicationContext());
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
	}

	private void initMenu() {
		menuList.add(new PhoneCommBaseType(0, "未处理"));
		menuList.add(new PhoneCommBaseType(1, "已处理"));
	}

	/**
	 * Only fragments already created are refreshed. Pages the adapter has never asked for are not
	 * in fragmentList yet.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// 从详情返回后两页都刷新，处理过的投诉移到已处理页
		for (Fragment f : fragmentList.values()) {
			((ComplaintListFragment) f).refreshData();
		}
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {

			// Reuses convertView when one is passed in, and otherwise inflates a new tab_top view
			// without attaching it.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView.findViewById(com.jrm.libpro.R.id.text);

			textView.setText(menuList.get(position).getTypeName());


			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			ComplaintListFragment mainFragment = null;

			// Returns the cached fragment for this tab if there is one. Otherwise it creates a
			// fragment, passes it the tab's type id (0 or 1) and caches it under the tab name.
			if(fragmentList.get(menuList.get(position).getTypeName())!=null){
				mainFragment=(ComplaintListFragment)fragmentList.get(menuList.get(position).getTypeName());
			}else{
				mainFragment = new ComplaintListFragment();
				mainFragment.setPosition(menuList.get(position).getTypeId());
				fragmentList.put(menuList.get(position).getTypeName(), mainFragment);
			}

			return mainFragment;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case  R.id.returnBtn:
				finish();
				break;
			default:
				break;
		}
	}
}
