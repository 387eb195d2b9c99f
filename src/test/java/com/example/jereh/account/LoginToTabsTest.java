/*
 * Logs in from the entry screen and checks that the tab activity shows the home, personal and
 * settings fragments in pager order, with indicator labels reading 首页, 个人 and 设置. A cancelled
 * outlet account gets a message dialog instead and stays on the login screen.
 */
package com.example.jereh.account;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.jereh.AppHarness;
import com.example.jereh.account.activity.LoginActivity;
import com.example.jereh.fragment.HomePageFragment;
import com.example.jereh.fragment.SettingFragment;
import com.example.jereh.fragment.SystemVipFragment;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.TabMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 从入口界面登录，到三个标签的主界面 */
public class LoginToTabsTest extends AppHarness {

	@Test
	public void loginReachesTheThreeTabs() {
		LoginActivity login = logInAs("13800000000", "123456");
		TabMainActivity tabs = next(login, TabMainActivity.class);
		ViewPager pager = tabs.findViewById(R.id.tabmain_viewPager);
		Class<?>[] pages = {HomePageFragment.class, SystemVipFragment.class, SettingFragment.class};
		for (int i = 0; i < 3; i++) {
			pager.setCurrentItem(i, false);
			// Switching pages without animation may not have created the fragment yet, so the test
			// waits for a current fragment with a view before checking its class.
			waitFor(() -> current(tabs, pager) != null && current(tabs, pager).getView() != null);
			assertEquals(pages[i], current(tabs, pager).getClass());
		}
		StringBuilder labels = new StringBuilder();
		collect(tabs.findViewById(R.id.tabmain_indicator), labels);
		assertEquals("首页个人设置", labels.toString());
	}

	@Test
	public void cancelledOutletGetsTheDialog() {
		LoginActivity login = logInAs("13800000001", "123456");
		assertEquals("账号已注销，请联系管理员", text(message(), R.id.msg));
		assertFalse(login.isFinishing());
	}

	private static void collect(android.view.View v, StringBuilder out) {
		if (v instanceof TextView) {
			// Text is gathered depth-first in child order, so the three labels join with no
			// separator.
			out.append(((TextView) v).getText());
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static Fragment current(TabMainActivity tabs, ViewPager pager) {
		for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
			// The first added fragment with a true user-visible hint counts as current, and null
			// means no page is ready yet.
			if (f.getUserVisibleHint() && f.isAdded()) {
				return f;
			}
		}
		return null;
	}
}
