/*
 * Shows the warranty card commission screen as four status tabs over a ViewPager, each backed by
 * its own list fragment. onCreate inflates the layout into the view field, sets the title, fills
 * menuList and sets the tab text transition. It then wires the back button in initLayout and binds
 * an IndicatorViewPager to MyAdapter. MyAdapter gets its tab count and labels from menuList. It
 * lazily creates one EsEitCollectListFragment per tab, caches it by tab name and gives it the
 * tab's type id through setPosition.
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
import com.example.jereh.servicefee.fragment.EsEitCollectListFragment;
import com.example.jereh.tool.IndicatorViewPager;
import com.example.jereh.transition.ScrollIndicatorView;
import com.dorsara.platform.activity.utils.UIControlUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EsEitCollectListActivity extends BaseActivity implements IndicatorViewPager.OnIndicatorPageChangeListener,
		View.OnClickListener {

	/**
	 * Used by MyAdapter to inflate tab labels; it is assigned before setAdapter, which may ask for
	 * tab views right away.
	 */
	private LayoutInflater inflate;
	private IndicatorViewPager indicatorViewPager;
	private ScrollIndicatorView scrollIndicatorView;
	/**
	 * The root view, inflated without a parent and then passed to setContentView, so the
	 * findViewById calls below can find its children.
	 */
	private View view;
	private ViewPager viewPager;

	private ArrayList<PhoneCommBaseType> menuList = new ArrayList<>();
	/**
	 * Fragments keyed by tab name; two tabs with the same name would share one fragment.
	 */
	private HashMap<String, Fragment> fragmentList = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.service_fee_list_layout, null);
		setContentView(view);
		Resources res = getResources();
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "联保卡提成");
		viewPager = (ViewPager) findViewById(com.jrm.libpro.R.id.viewPager);
		scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
		// menuList has to be filled before the adapter is set, since getCount and getViewForTab
		// read from it.
		initMenu();
		float unSelectSize = 17;
		// Selected tabs use 17 × 1.15 = 19.55 for the text size, against 17 for unselected tabs.
		float selectSize = unSelectSize * 1.15f;
		int selectColor = res.getColor(R.color.colorPrimary);
		int unSelectColor = res.getColor(R.color.fontGray);
		scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor)
				.setSize(selectSize, unSelectSize));

		initLayout();
		indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
		indicatorViewPager.setOnIndicatorPageChangeListener(this);
		inflate = LayoutInflater.from(getApplicationContext());
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
	}

	private void initLayout() {
		findViewById(R.id.returnBtn).setOnClickListener(this);
	}

	private void initMenu() {
		// The ids 0 to 3 are the status values handed to each fragment through setPosition.
		menuList.add(new PhoneCommBaseType(0, "未提报"));
		menuList.add(new PhoneCommBaseType(1, "已提报"));
		menuList.add(new PhoneCommBaseType(2, "已审核"));
		menuList.add(new PhoneCommBaseType(3, "工厂已结算"));
	}

	/**
	 * Left empty, because each fragment already knows its status from setPosition.
	 */
	@Override
	public void onIndicatorPageChange(int preItem, int currentItem) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
			// A recycled tab view keeps its layout, and only the label is updated for the new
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
			EsEitCollectListFragment mainFragment;
			// A fragment found in the cache gets setPosition again, so its status id stays in line
			// with the tab that requested it.
			if (fragmentList.get(menuList.get(position).getTypeName()) != null) {
				mainFragment = (EsEitCollectListFragment) fragmentList.get(menuList.get(position).getTypeName());
				mainFragment.setPosition(menuList.get(position).getTypeId());
			} else {
				mainFragment = new EsEitCollectListFragment();
				mainFragment.setPosition(menuList.get(position).getTypeId());
				fragmentList.put(menuList.get(position).getTypeName(), mainFragment);
			}
			return mainFragment;
		}
	}

}
