/*
 * Builds a service-fee screen whose scrolling tab strip is bound to a ViewPager, with one tab per
 * submission status. onCreate sets the title and back button, fills menuList through initMenu,
 * styles the tab text, and then attaches a fragment adapter to IndicatorViewPager. The adapter
 * reads menuList for the page count and the tab labels. It keeps one ServiceMoneyListFragment per
 * status name in fragmentList and passes each fragment its status id through setPosition.
 */
package com.example.jereh.servicefee.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.listener.OnTransitionTextListener;
import com.example.jereh.model.PhoneCommBaseType;
import com.example.jereh.servicefee.fragment.ServiceMoneyListFragment;
import com.example.jereh.tool.IndicatorViewPager;
import com.example.jereh.transition.ScrollIndicatorView;
import com.dorsara.platform.activity.utils.UIControlUtils;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * @Description:  服务费列表入口acitivity，按提报状态分页
 * @ClassName:    ServiceMoneyVpListActivity 
 */
public class ServiceMoneyVpListActivity  extends BaseActivity implements IndicatorViewPager.OnIndicatorPageChangeListener , View.OnClickListener {
	private ScrollIndicatorView scrollIndicatorView;
	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	private ViewPager viewPager;
	/**
	 * Tabs in display order: each entry's name labels a tab and its id is handed to that page's
	 * fragment. It is filled once by initMenu.
	 */
	private ArrayList<PhoneCommBaseType> menuList = new ArrayList<PhoneCommBaseType>();
	/**
	 * Fragment cache keyed by status name, so repeated calls for a page return the same fragment
	 * instead of a new one.
	 */
	private HashMap<String, Fragment> fragmentList = new HashMap<String, Fragment>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_fee_list_layout);
		Resources resources = getResources();
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title),
				2, "服务费");
		findViewById(R.id.returnBtn).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(com.jrm.libpro.R.id.viewPager);
		scrollIndicatorView = (ScrollIndicatorView)findViewById(R.id.moretab_indicator);
		// Runs before the adapter is attached at the end of onCreate, because getCount and the tab
		// labels read menuList.
		initMenu();
		float unSelectSize =  17;
		// The selected tab's text is 15% larger: 17 * 1.15 = 19.55.
		float selectSize = unSelectSize * 1.15f;
		int selectColor = resources.getColor(com.example.jereh.gzltandroid.R.color.colorPrimary);
		int unSelectColor = resources.getColor(com.example.jereh.gzltandroid.R.color.fontGray);
		scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
		indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
		indicatorViewPager.setOnIndicatorPageChangeListener(this);
		// Assigned before the adapter is attached because getViewForTab inflates each tab through
		// this field.
		inflate = LayoutInflater.from(getApplicationContext());
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
	}
	
	/** 
	 * @routine description：
	 * 初始化菜单
	 */
	private void initMenu(){
		// Ids 0 to 3 follow the tab order, so here a page position equals its status id; for
		// example tab 2 ("已审核") gets id 2.
		menuList.add(new PhoneCommBaseType(0, "未提报"));
		menuList.add(new PhoneCommBaseType(1, "已提报"));
		menuList.add(new PhoneCommBaseType(2, "已审核"));
		menuList.add(new PhoneCommBaseType(3, "工厂已结算"));
	}
	private class MyAdapter extends  IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// A new tab view is inflated only when no recycled one is passed in; the label is set
			// on every call.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView.findViewById(com.jrm.libpro.R.id.text);
			textView.setText(menuList.get(position).getTypeName());
			return convertView;
		}
		@Override
		public Fragment getFragmentForPage(int position) {
			ServiceMoneyListFragment fragment;
			// The lookup is by name, so tab names must stay distinct or two tabs would share one
			// fragment. A cached fragment gets setPosition again, so it always carries its own
			// tab's id.
			if(fragmentList.get(menuList.get(position).getTypeName()) != null){
				fragment = (ServiceMoneyListFragment)fragmentList.get(menuList.get(position).getTypeName());
				fragment.setPosition(menuList.get(position).getTypeId());
			}else{
				fragment = new ServiceMoneyListFragment();
				fragment.setPosition(menuList.get(position).getTypeId());
				fragmentList.put(menuList.get(position).getTypeName(), fragment);
			}
			return fragment;
		}
	}
	@Override
	public void onIndicatorPageChange(int preItem, int currentItem) {
		
	}

	@Override
	public void onClick(View v) {
		// Only returnBtn is registered with this listener in onCreate, and a tap on it closes the
		// screen.
		switch (v.getId()) {
		case R.id.returnBtn:
			finish();
			break;
		}
	}
}
