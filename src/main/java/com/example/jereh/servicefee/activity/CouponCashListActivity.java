/*
 * Shows the voucher screen as four status tabs over a ViewPager, with one list fragment per
 * status. onCreate sets the title and back button, fills menuList, sets how tab text changes
 * colour and size, and then binds an IndicatorViewPager to MyAdapter. MyAdapter reads menuList for
 * the tab count and labels. It creates a CouponCashListFragment the first time each tab asks for
 * one, caches it by tab name, and gives it the tab's type id through setPosition.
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
import com.example.jereh.servicefee.fragment.CouponCashListFragment;
import com.example.jereh.tool.IndicatorViewPager;
import com.example.jereh.transition.ScrollIndicatorView;
import com.dorsara.platform.activity.utils.UIControlUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponCashListActivity extends BaseActivity implements IndicatorViewPager.OnIndicatorPageChangeListener,
		View.OnClickListener {

	/**
	 * Inflates the tab label views in MyAdapter; it must be set before setAdapter, which can
	 * request tab views.
	 */
	private LayoutInflater inflate;
	private IndicatorViewPager indicatorViewPager;
	private ScrollIndicatorView scrollIndicatorView;
	private ViewPager viewPager;

	private ArrayList<PhoneCommBaseType> menuList = new ArrayList<>();
	/**
	 * Cache of page fragments keyed by tab name, so tab names in menuList must be unique.
	 */
	private HashMap<String, Fragment> fragmentList = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_fee_list_layout);
		Resources res = getResources();
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "代金券");
		findViewById(R.id.returnBtn).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(com.jrm.libpro.R.id.viewPager);
		scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
		// menuList must be filled before the adapter is set, because getCount and the tab labels
		// read it.
		initMenu();
		float unSelectSize = 17;
		// The selected tab text is 17 × 1.15 = 19.55, slightly larger than unselected tabs.
		float selectSize = unSelectSize * 1.15f;
		int selectColor = res.getColor(R.color.colorPrimary);
		int unSelectColor = res.getColor(R.color.fontGray);
		scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor)
				.setSize(selectSize, unSelectSize));

		indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
		indicatorViewPager.setOnIndicatorPageChangeListener(this);
		inflate = LayoutInflater.from(getApplicationContext());
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
	}

	private void initMenu() {
		// The type ids 0 to 3 are what each fragment receives through setPosition.
		menuList.add(new PhoneCommBaseType(0, "未提报"));
		menuList.add(new PhoneCommBaseType(1, "已提报"));
		menuList.add(new PhoneCommBaseType(2, "已审核"));
		menuList.add(new PhoneCommBaseType(3, "工厂已结算"));
	}

	/**
	 * Page changes need no extra handling, because each fragment already has its status id.
	 */
	@Override
	public void onIndicatorPageChange(int preItem, int currentItem) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.returnBtn:
			finish();
			break;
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
			// A recycled tab view is reused as it is, and only its text is reset for the new
			// position.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView.findViewById(com.jrm.libpro.R.id.text);
			textView.setText(menuList.get(position).getTypeName() );
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			CouponCashListFragment mainFragment;
			// A cached fragment has its position set again, so it always matches the tab it is
			// returned for.
			if (fragmentList.get(menuList.get(position).getTypeName()) != null) {
				mainFragment = (CouponCashListFragment) fragmentList.get(menuList.get(position).getTypeName());
				mainFragment.setPosition(menuList.get(position).getTypeId());
			} else {
				mainFragment = new CouponCashListFragment();
				mainFragment.setPosition(menuList.get(position).getTypeId());
				fragmentList.put(menuList.get(position).getTypeName(), mainFragment);
			}
			return mainFragment;
		}
	}

}
