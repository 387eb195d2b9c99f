/*
 * Checks the home tab: the banner and notice ticker filled from the server's home info, the
 * function buttons and the refusals they give by account state, the three web pages, and leaving
 * before the home info arrives. opens() clears pending started intents, clicks, idles the main
 * looper and returns the class of the activity started, or null when a dialog refused it.
 * refuses() logs in as a given account and expects the same refusal message for every listed
 * button, dismissing each dialog so the next check reads a fresh one.
 */
package com.example.jereh.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.example.jereh.AppHarness;
import com.example.jereh.complaint.activity.ComplaintVpListActivity;
import com.example.jereh.fragment.HomePageFragment;
import com.example.jereh.guarantee.activity.GuaranteeActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.TabMainActivity;
import com.example.jereh.gzltandroid.WebActivity;
import com.example.jereh.notice.activity.NoticeListActivity;
import com.example.jereh.tiresale.activity.TireSaleHomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.jrm.libpro.R.id.funLay1;
import static com.jrm.libpro.R.id.funLay2;
import static com.jrm.libpro.R.id.funLay3;
import static com.jrm.libpro.R.id.funLay4;
import static com.jrm.libpro.R.id.funLay5;
import static com.jrm.libpro.R.id.funLay6;
import static com.jrm.libpro.R.id.funLay7;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首页：轮播图、通知滚动、功能按钮及其拒绝、三个网页 */
public class HomePageTest extends AppHarness {

	@Test
	public void bannerTickerAndButtons() {
		loginOutlet();
		TabMainActivity tabs = tabs();
		View home = home(tabs);
		// 轮播图取自 upload/ 下的两张图
		ViewGroup banner = home.findViewById(R.id.slideshowView);
		// Two banner children, each with a decoded bitmap, show that both images were downloaded
		// and set.
		waitFor(() -> banner.getChildCount() == 2 && loaded(banner, 0) && loaded(banner, 1));
		// 通知条先显示最新一条，每 2 秒换一条
		TextSwitcher ticker = home.findViewById(R.id.home_tell_content);
		waitFor(() -> "年度优秀网点评选".equals(shown(ticker)));
		// Each poll advances main-looper time by two seconds until the ticker leaves the first
		// notice, after which any of the other four titles may be shown.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			return !"年度优秀网点评选".equals(shown(ticker));
		});
		assertTrue(shown(ticker).matches("冬季防滑轮胎推荐|国庆促销活动报名|夏季高温行车提示|莱山中心联保审核通过"));
		// 其余按钮各由其工作的测试从首页点开
		assertEquals(NoticeListActivity.class.getName(), opens(tabs, home, R.id.home_tell));
		// 联保进入后关闭主界面
		assertEquals(GuaranteeActivity.class.getName(), opens(tabs, home, funLay4));
		// Among the buttons opened here, only the guarantee button finishes the tab activity.
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void webPagesFromHomeInfo() {
		loginOutlet();
		TabMainActivity tabs = tabs();
		View home = home(tabs);
		String[][] pages = {{"产品推荐", "proSuggest"}, {"积分商城", "pointShopHome"}, {"产品速查", "productSearch"}};
		int[] ids = {funLay2, funLay3, funLay5};
		// The web addresses arrive with the home info, so the clicks wait for the banner to fill
		// as a sign that it has come.
		waitFor(() -> ((ViewGroup) home.findViewById(R.id.slideshowView)).getChildCount() > 0);
		for (int i = 0; i < 3; i++) {
			home.findViewById(ids[i]).performClick();
			WebActivity web = next(tabs, WebActivity.class);
			assertEquals(pages[i][0], text(web, R.id.top_title));
			assertEquals(server.url() + "ec/" + pages[i][1] + ".html",
					shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		}
		// 离开网页又回来：重新打开该页
		WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().pause().resume().get();
		assertEquals(server.url() + "ec/productSearch.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void leavingBeforeHomeInfoArrives() throws Exception {
		loginOutlet();
		Throwable[] crash = new Throwable[1];
		// Exceptions thrown on any thread are captured here, so a late callback that reaches the
		// destroyed screen fails the test at the end.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		TextSwitcher ticker;
		// 服务器答复前
		synchronized (server.store()) {
			// Holding the store's lock while the activity is built, checked and destroyed keeps
			// the server's answer from being produced until the screen is gone.
			ActivityController<TabMainActivity> c = Robolectric.buildActivity(TabMainActivity.class).setup();
			View home = home(c.get());
			// 网页地址还没到，三个网页按钮不打开
			for (int id : new int[] {funLay2, funLay3, funLay5}) {
				assertNull(opens(c.get(), home, id));
			}
			ticker = home.findViewById(R.id.home_tell_content);
			c.pause().stop().destroy();
		}
		// 离开后答复才到：通知条不再滚动，首页信息不再回调
		waitFor(() -> "年度优秀网点评选".equals(shown(ticker)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("年度优秀网点评选", shown(ticker));
		// The sleep gives late background work time to throw before the handler is removed and
		// checked.
		Thread.sleep(300);
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertNull(crash[0]);
	}

	@Test
	public void gridRefusesByRightStatusAndGuarantee() {
		// 无模块权限：五个受限按钮都拒绝
		refuses("13800000005", "您未获得该模块权限", funLay1, funLay3, funLay4, funLay6, funLay7);
		// 冻结：五个都拒绝
		refuses("13800000002", "账户已被冻结，不能进行该操作", funLay1, funLay3, funLay4, funLay6, funLay7);
		// 暂停营业：销售、联保、促销拒绝；积分商城、投诉照常
		TabMainActivity tabs = refuses("13800000003", "您的账号已暂停营业，请在设置中更改信息", funLay1, funLay4, funLay7);
		View home = home(tabs);
		// 积分商城的地址来自首页信息，等它到了再点
		waitFor(() -> ((ViewGroup) home.findViewById(R.id.slideshowView)).getChildCount() > 0);
		assertEquals(WebActivity.class.getName(), opens(tabs, home, funLay3));
		assertEquals(ComplaintVpListActivity.class.getName(), opens(tabs, home(tabs), funLay6));
		// 非形象联保店不能联保，其他照常
		tabs = refuses("13800000004", "非形象联保店不能进行全国联保", funLay4);
		assertEquals(TireSaleHomePageActivity.class.getName(), opens(tabs, home(tabs), funLay1));
	}

	private TabMainActivity refuses(String account, String msg, int... ids) {
		// Every account in these cases uses the password 123456, and the tab activity is launched
		// after login.
		login(account, "123456");
		TabMainActivity tabs = tabs();
		View home = home(tabs);
		for (int id : ids) {
			assertNull(opens(tabs, home, id));
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals(msg, text(d, R.id.msg));
			d.dismiss();
		}
		assertFalse(tabs.isFinishing());
		return tabs;
	}

	/** 点击后启动的界面（类名），没有为 null */
	private static String opens(Activity a, View home, int id) {
		// The empty loop drains intents already queued, so only the one from this click can be
		// returned.
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
		home.findViewById(id).performClick();
		// Idling runs whatever the click posted, so an activity started from a posted task is
		// caught as well.
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	private static TabMainActivity tabs() {
		return launch(TabMainActivity.class);
	}

	private static View home(TabMainActivity tabs) {
		// Page 0 is the home page, found by its fragment class and by the banner view.
		return tab(tabs, 0, HomePageFragment.class, R.id.slideshowView);
	}

	private static boolean loaded(ViewGroup banner, int i) {
		// A null drawable or bitmap means the image has not been set yet.
		BitmapDrawable d = (BitmapDrawable) ((ImageView) banner.getChildAt(i)).getDrawable();
		return d != null && d.getBitmap() != null;
	}

	private static String shown(TextSwitcher t) {
		// The TextSwitcher's current view is the TextView now on screen.
		return ((TextView) t.getCurrentView()).getText().toString();
	}
}
