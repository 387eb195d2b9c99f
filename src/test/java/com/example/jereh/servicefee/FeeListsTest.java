/*
 * Tests the three settlement lists opened from the personal page: service fees, cash coupons and
 * commissions. Each list has four status tabs and a month panel. walk() clicks the four tabs in
 * order and expects this month's single record for each one. lastMonth() switches the visible page
 * to the previous month and expects that month's record. The tabs are fragments, so page() finds
 * the visible one and list() and rows() read through it. Two more tests cover the offline retry
 * panel and a slow failure reply for an earlier month that must not replace the newer month's
 * rows.
 */
package com.example.jereh.servicefee;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.jereh.AppHarness;
import com.example.jereh.fragment.SystemVipFragment;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.TabMainActivity;
import com.example.jereh.servicefee.activity.CouponCashListActivity;
import com.example.jereh.servicefee.activity.EsEitCollectListActivity;
import com.example.jereh.servicefee.activity.ServiceMoneyVpListActivity;
import com.example.jereh.stubserver.StubServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** “个人”页的三张结算列表：四个审核状态标签与按月筛选，都由服务器按本网点过滤 */
public class FeeListsTest extends AppHarness {

	/**
	 * The year-month prefix (yyyy-MM) of today's ISO date. The stub records are dated within the
	 * current month.
	 */
	private static final String M0 = LocalDate.now().toString().substring(0, 7);

	@Test
	public void serviceFees() {
		loginOutlet();
		ServiceMoneyVpListActivity a = open(R.id.list_lay1, ServiceMoneyVpListActivity.class);
		// Each inner array is the expected list of record numbers for one tab, in tab order.
		View row = walk(a, new String[][] {{"FW000001"}, {"FW000002"}, {"FW000003"}, {"FW000004"}});
		assertEquals("￥300", text(row, R.id.lay2_item2));
		assertEquals("提报时间：" + M0 + "-02 10:00", text(row, R.id.date1));
		assertEquals("创建时间：" + M0 + "-01 10:00", text(row, R.id.date2));
		// The previous month holds its own record, separate from the four shown for this month.
		lastMonth(a, "FW000006");
	}

	@Test
	public void cashCoupons() {
		loginOutlet();
		CouponCashListActivity a = open(R.id.list_lay2, CouponCashListActivity.class);
		View row = walk(a, new String[][] {{"QJ000001"}, {"QJ000002"}, {"QJ000003"}, {"QJ000004"}});
		assertEquals("销售订单号：XS000103", text(row, R.id.lay1_item1));
		assertEquals("￥60", text(row, R.id.lay2_item2));
		lastMonth(a, "QJ000005");
	}

	@Test
	public void commissionOnlyForEitOutlets() {
		loginOutlet();
		EsEitCollectListActivity a = open(R.id.list_lay3, EsEitCollectListActivity.class);
		View row = walk(a, new String[][] {{"XS000201"}, {"XS000202"}, {"XS000203"}, {"XS000204"}});
		assertEquals("联保卡数量：3", text(row, R.id.lay1_item1));
		assertEquals("￥30", text(row, R.id.lay2_item2));
		lastMonth(a, "XS000205");
		// Another account's personal page hides the commission row, so the commission list is only
		// reachable for some outlets.
		login("13800000004", "123456");
		assertEquals(View.GONE, meTab(launch(TabMainActivity.class)).findViewById(R.id.list_lay_gone).getVisibility());
	}

	@Test
	public void offlineShowsRetryPanel() {
		loginOutlet();
		CouponCashListActivity a = launch(CouponCashListActivity.class);
		// The first tab starts on this month and shows QJ000001.
		waitFor(() -> Arrays.asList("QJ000001").equals(rows(a)));
		View p = page(a).getView();
		server.stop();
		// Month panel entries are found by the tag "m" plus the month number. With the server
		// down, choosing this month shows the retry panel.
		p.findViewWithTag("m" + LocalDate.now().getMonthValue()).performClick();
		waitFor(() -> p.findViewById(R.id.no_network).isShown());
		assertEquals("网络连接异常，请检查网络设置", text(p, R.id.notify_view_text));
		server = StubServer.start();
		// Clicking the panel retries the load; on success the list comes back and the panel hides.
		p.findViewById(R.id.no_network).performClick();
		waitFor(() -> list(a).isShown() && !p.findViewById(R.id.no_network).isShown());
	}

	@Test
	public void lateReplyForAnEarlierMonthIsDropped() throws Exception {
		loginOutlet();
		CouponCashListActivity a = launch(CouponCashListActivity.class);
		walk(a, new String[][] {{"QJ000001"}, {"QJ000002"}, {"QJ000003"}, {"QJ000004"}});
		View p = page(a).getView();
		Thread late;
		// 断网时点本月，再联网点上个月；本月的失败回答压到最后（打印异常要拿 System.err 的锁）
		synchronized (System.err) {
			// While the test holds System.err's lock, the failed load thread blocks as soon as it
			// prints its stack trace. That holds back the reply for this month.
			server.stop();
			p.findViewWithTag("m" + LocalDate.now().getMonthValue()).performClick();
			// Waiting for the blocked thread proves the current month's request has already
			// failed.
			late = blockedLoad();
			server = StubServer.start();
			// The previous month loads and is shown while the earlier request's failure is still
			// blocked.
			lastMonth(a, "QJ000005");
		}
		// Releasing the lock lets the old thread finish. Idling the main looper then runs any
		// callback it posted.
		late.join();
		shadowOf(Looper.getMainLooper()).idle();
		// The list stays visible with last month's row, so the late failure neither showed the
		// retry panel nor changed the rows.
		assertEquals(true, list(a).isShown());
		assertEquals(Arrays.asList("QJ000005"), rows(a));
	}

	/** 停在打印异常上的那个加载线程 */
	private static Thread blockedLoad() {
		// A one-element array lets the lambda hand the thread out.
		Thread[] t = new Thread[1];
		waitFor(() -> {
			for (Thread x : Thread.getAllStackTraces().keySet()) {
				// The match is a BLOCKED thread with printStackTrace on its stack; if several
				// match, the last one seen is kept.
				if (x.getState() == Thread.State.BLOCKED
						&& Arrays.toString(x.getStackTrace()).contains("printStackTrace")) {
					t[0] = x;
				}
			}
			return t[0] != null;
		});
		return t[0];
	}

	/** 主界面的“个人”页 */
	private static View meTab(TabMainActivity tabs) {
		return tab(tabs, 1, SystemVipFragment.class, R.id.list_lay1);
	}

	/** 在“个人”页点一行，打开它的列表 */
	private static <T extends FragmentActivity> T open(int row, Class<T> cls) {
		TabMainActivity tabs = launch(TabMainActivity.class);
		View me = meTab(tabs);
		// The row must be shown before clicking, because some rows are hidden for some accounts.
		assertEquals(true, me.findViewById(row).isShown());
		me.findViewById(row).performClick();
		return next(tabs, cls);
	}

	/** 依次点四个标签，各页只有本月该状态的单据；返回最后一页的第一行 */
	private static View walk(FragmentActivity a, String[][] tabs) {
		// The first child of the indicator holds one view per status tab, in order.
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.moretab_indicator)).getChildAt(0);
		for (int i = 0; i < tabs.length; i++) {
			strip.getChildAt(i).performClick();
			List<String> want = Arrays.asList(tabs[i]);
			waitFor(() -> want.equals(rows(a)));
		}
		LocalDate now = LocalDate.now();
		// After the walk the month label still reads this month, with the year and an unpadded
		// month number.
		assertEquals(now.getYear() + "年" + now.getMonthValue() + "月", text(page(a).getView(), R.id.dateShowText));
		return row(list(a), 0);
	}

	/** 在当前页的月份面板里选上个月 */
	private static void lastMonth(FragmentActivity a, String... want) {
		View p = page(a).getView();
		LocalDate last = LocalDate.now().minusMonths(1);
		p.findViewById(R.id.selectMonth).performClick();
		// When last month is December (the current month is January), the panel first steps back a
		// year with the left arrow.
		if (last.getMonthValue() == 12) {
			p.findViewById(R.id.arrowLeft).performClick();
		}
		p.findViewWithTag("m" + last.getMonthValue()).performClick();
		waitFor(() -> Arrays.asList(want).equals(rows(a)));
		assertEquals(last.getYear() + "年" + last.getMonthValue() + "月", text(p, R.id.dateShowText));
	}

	private static Fragment page(FragmentActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// The visible page is the fragment whose user-visible hint is set and that has a view.
			// It returns null when none matches, and rows() treats that as an empty list.
			if (f.getUserVisibleHint() && f.getView() != null) {
				return f;
			}
		}
		return null;
	}

	private static ListView list(FragmentActivity a) {
		return ((PullToRefreshListView) page(a).getView().findViewById(R.id.mListView)).getRefreshableView();
	}

	private static List<String> rows(FragmentActivity a) {
		List<String> out = new ArrayList<>();
		if (page(a) != null) {
			ListView lv = list(a);
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				// lay0_no holds each row's record number.
				out.add(text(row(lv, i), R.id.lay0_no));
			}
		}
		return out;
	}
}
