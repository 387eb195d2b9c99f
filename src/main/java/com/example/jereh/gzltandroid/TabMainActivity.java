/*
 * Main screen with three tabs held in a non-swipeable SViewPager and driven by an
 * IndicatorViewPager; MyAdapter supplies each tab's view and a new fragment for each page. On
 * create it opens the tab index in PlatformConstans.TAB_TAG. It then compares the installed
 * version name with the version from the session's role models and starts a download when they
 * differ. Back needs two presses within 2 seconds to exit, and the running instance is kept in the
 * static myactivity.
 */
package com.example.jereh.gzltandroid;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jereh.Cache.LoginCache;
import com.example.jereh.fragment.HomePageFragment;
import com.example.jereh.fragment.SettingFragment;
import com.example.jereh.fragment.SystemVipFragment;
import com.example.jereh.listener.OnTransitionTextListener;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.tool.ApkControlCenterHepler1;
import com.example.jereh.tool.Indicator;
import com.example.jereh.tool.IndicatorViewPager;
import com.example.jereh.view.SViewPager;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.hepler.CheckSystemVersion;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.model.PhoneCommRoleSystem;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabMainActivity extends BaseActivity implements IndicatorViewPager.OnIndicatorPageChangeListener {

	HomePageFragment mainFragment;
	SettingFragment settingFragment;
	SystemVipFragment vipFragment;
	private SViewPager viewPager;
	private IndicatorViewPager indicatorViewPager;
	/**
	 * Overwritten by each onCreate, so it holds the most recently created instance.
	 */
	public static TabMainActivity myactivity;
	/**
	 * Static, so the double-press state is shared by all instances; the TimerTask resets it 2
	 * seconds after the first press.
	 */
	protected static Boolean isQuit = false;
	Timer timer = new Timer();

	ImageView mask;
	private TextView tv_car;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_tabmain);
		viewPager = (SViewPager) findViewById(R.id.tabmain_viewPager);
		mask = (ImageView) findViewById(R.id.mask);
		Indicator foot = (Indicator) findViewById(R.id.tabmain_indicator);
		foot.setOnTransitionListener(
				new OnTransitionTextListener().setColor(getResources().getColor(R.color.colorPrimary), Color.BLACK));
		myactivity = this;
		indicatorViewPager = new IndicatorViewPager(foot, viewPager);
		indicatorViewPager.setOnIndicatorPageChangeListener(this);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

		// 禁止viewpager的滑动事件
		viewPager.setCanScroll(false);

		// 设置viewpager保留界面不重新加载的页面数量
		viewPager.setOffscreenPageLimit(3);

		// Opens the tab index from PlatformConstans.TAB_TAG without a page animation.
		indicatorViewPager.setCurrentItem(PlatformConstans.TAB_TAG, false);

		checkVersion();
	}

	private void checkVersion() {
		// A logged-in session must exist in LoginCache, since acct is used without a null check.
		PhoneEsNetworkAcct acct = LoginCache.getAcctSession();
		List<PhoneCommRoleSystem> models = acct.getRoleModels();
		String newVersion = "";
		PhoneCommRoleSystem mVersion = new PhoneCommRoleSystem();
		if (models != null && !models.isEmpty()) {
			// The loop keeps the last model and its version name: with models A (1.0) and B (1.2),
			// mVersion is B and newVersion is "1.2"; with no models newVersion stays empty and the
			// check below is skipped.
			for (PhoneCommRoleSystem model : models) {
				mVersion = model;
				newVersion = model.getVersionName();
			}
		}

		CheckSystemVersion version = new CheckSystemVersion();
		String versionName = version.loadSoftVersion(TabMainActivity.this, "com.example.jereh.gzltandroid");
		// An empty server version skips the check; otherwise any case-insensitive difference from
		// the installed version starts the download, including a server version lower than the
		// installed one.
		if (!JEREHCommonStrTools.getFormatStr(newVersion).equals("")) {
			if (!versionName.equalsIgnoreCase(JEREHCommonStrTools.getFormatStr(newVersion))) {
				try {
					ApkControlCenterHepler1 c = new ApkControlCenterHepler1();
					c.downloadSoft(TabMainActivity.this, mVersion, "\u7248\u672c\u66f4\u65b0");
				} catch (Exception e) {
					e.getStackTrace();
					Log.e("jrerror", e.toString());
				}
			}
		}
	}

	@Override
	public void onIndicatorPageChange(int preItem, int currentItem) {
	}

	/**
	 * Switches tab without animation; valid items are 0 to 2.
	 */
	public void setViewPager(int item) {
		indicatorViewPager.setCurrentItem(item, false);
	}

	@Override
	public void onBackPressed() {
		// Back never runs the default behavior here and always goes through the double-press exit.
		toQuitSystem(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * The first press sets isQuit, shows a toast and schedules its reset in 2000 ms; a second
	 * press before then finishes the activity and marks the user as logged out in LoginCache.
	 */
	public void toQuitSystem(Integer tg) {
		if (!isQuit) {
			isQuit = true;
			setToast("\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e\u9000\u51fa\u7a0b\u5e8f");
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					isQuit = false;
				}
			};
			timer.schedule(task, 2000);
		} else {
			finish();
			LoginCache.setIsLogin(false);
		}
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		/**
		 * The indices 0, 1 and 2 must line up across tabNames, tabIcons and the cases in
		 * getFragmentForPage.
		 */
		private String[] tabNames = { "\u9996\u9875", "\u4e2a\u4eba", "\u8bbe\u7f6e" };
		private int[] tabIcons = new int[3];
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
			tabIcons[0] = R.drawable.maintab_1_selector;
			tabIcons[1] = R.drawable.maintab_2_selector;
			tabIcons[2] = R.drawable.maintab_3_selector;
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// convertView is reused when one is passed in and inflated otherwise; the text and
			// icon are set in both cases.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tab_main, container, false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.text);
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			textView.setText(tabNames[position]);
			icon.setImageResource(tabIcons[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Each call creates a new fragment and replaces the matching field, so the fields
			// point to the most recently created instances; positions outside 0 to 2 return null.
			Fragment mInstanceFragment = null;
			switch (position) {
			case 0:
				mainFragment = new HomePageFragment();
				mInstanceFragment = mainFragment;
				break;

			case 1:
				vipFragment = new SystemVipFragment();
				mInstanceFragment = vipFragment;
				break;

			case 2:
				settingFragment = new SettingFragment();
				mInstanceFragment = settingFragment;
				break;
			default:

				break;
			}
			return mInstanceFragment;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onPause", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
