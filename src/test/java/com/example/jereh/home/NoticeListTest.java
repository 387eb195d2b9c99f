/*
 * Drives the notice list and notice detail screens against the stub server. The tests check row
 * fields, the paging footer, pull-to-refresh reloading, keyword search and the detail screen's
 * failure path. Each test logs in as the outlet first. Data arrives asynchronously, so every check
 * waits on the list's count or footer text rather than reading right away. The test that stops the
 * server starts a fresh one at its end and stores it back into `server`.
 */
package com.example.jereh.home;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.example.jereh.AppHarness;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.notice.activity.NoticeListActivity;
import com.example.jereh.notice.activity.NoticeViewActivity;
import com.example.jereh.stubserver.StubServer;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 通知列表：从首页进入、分页、下拉刷新、查询，及通知详情 */
public class NoticeListTest extends AppHarness {

	/**
	 * Footer texts the list shows: MORE while another page can be fetched, DONE once the last page
	 * is in.
	 */
	private static final String MORE = "点击加载更多...", DONE = "数据已加载完毕";

	@Test
	public void fromHomeToListAndDetail() {
		loginOutlet();
		NoticeListActivity a = fromHome(R.id.more_notice, NoticeListActivity.class);
		ListView lv = list(a);
		// 11 is ten notice rows plus one extra non-notice view, which is a full first page when
		// pages hold 10.
		waitFor(() -> lv.getCount() == 11);
		// 每行：标题、摘要、日期
		View row = row(lv, 0);
		// The pieces are joined in the order item1, item3, item2, which puts title, summary and
		// date in that sequence.
		assertEquals("年度优秀网点评选|年度优秀网点评选开始|2024-12-01",
				text(row, R.id.item1) + "|" + text(row, R.id.item3) + "|" + text(row, R.id.item2));
		// Position 1 is the second, older notice, so the detail shown below is that notice and not
		// the top one.
		shadowOf(lv).performItemClick(1);
		NoticeViewActivity v = next(a, NoticeViewActivity.class);
		// The detail loads asynchronously; a non-empty item3 means its content has arrived.
		waitFor(() -> !text(v, R.id.item3).isEmpty());
		assertEquals("冬季防滑轮胎推荐|2024-11-01 09:00:00|冬季路面湿滑，推荐更换防滑轮胎。",
				text(v, R.id.item1) + "|" + text(v, R.id.item2) + "|" + text(v, R.id.item3));
	}

	@Test
	public void detailFailureClosesTheLoadingDialog() {
		loginOutlet();
		// The server is stopped before launch so the detail request fails.
		server.stop();
		// The detail activity is launched directly, not from a list click, so the key of the
		// notice to load is placed in OBJECT_MAP beforehand.
		PlatformConstans.OBJECT_MAP.put("NOTICE_LIST_KEYID", 2);
		launch(NoticeViewActivity.class);
		// The dialog is taken right after launch, while the loading dialog is still the latest
		// one.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("网络"));
		// A new server is started and reassigned so `server` again refers to a running instance.
		server = StubServer.start();
	}

	@Test
	public void loadMoreAppendsAndPullRefreshesFromPageOne() {
		loginOutlet();
		NoticeListActivity a = launch(NoticeListActivity.class);
		ListView lv = list(a);
		// 本店与公共的通知共 11 条，新的在前，每页 10 条
		waitFor(() -> lv.getCount() == 11 && MORE.equals(footer(a)));
		((View) a.findViewById(R.id.footer_text).getParent()).performClick();
		// The footer text's parent is the clickable load-more area. Page two adds the 11th notice,
		// giving 11 rows plus the extra view, 12 in all, and the footer switches to DONE.
		waitFor(() -> lv.getCount() == 12 && DONE.equals(footer(a)));
		assertEquals("年度优秀网点评选", title(lv, 0));
		// Index 10 holds the oldest notice, which shows page two was appended after page one.
		assertEquals("春季轮胎保养提示", title(lv, 10));
		// 后台新发一条，下拉后从第一页重新加载
		server.store().t("notices").add(JsonParser.parseString("{noticeId:13,networkId:0,title:'新年贺词',"
				+ "summary:'',content:'',createDate:'2025-01-01 09:00:00'}").getAsJsonObject());
		// 回到列表顶部再下拉
		lv.setSelection(0);
		// The pull gesture only refreshes when the list is scrolled to the top, so the test waits
		// for that first.
		waitFor(() -> lv.getFirstVisiblePosition() == 0);
		View pull = a.findViewById(R.id.listview);
		// Both events share downTime t; the finger moves from y=10 to y=400 within 100 ms, which
		// the pull view takes as a pull-down.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
		// A count of 11 again, with the new notice first and MORE in the footer, shows the list
		// was reloaded from page one rather than appended to.
		waitFor(() -> lv.getCount() == 11 && "新年贺词".equals(title(lv, 0)) && MORE.equals(footer(a)));
	}

	@Test
	public void searchNeedsAKeywordAndClearingReloads() {
		loginOutlet();
		NoticeListActivity a = launch(NoticeListActivity.class);
		ListView lv = list(a);
		waitFor(() -> lv.getCount() == 11);
		// An empty keyword is rejected with a toast before any request is sent.
		click(a, R.id.searchBtn);
		assertEquals("请输入查询关键字", ShadowToast.getTextOfLatestToast());
		type(a, R.id.search_text, "促销");
		click(a, R.id.searchBtn);
		// Two matching notices plus the extra view make 3. DONE appears because the result fits in
		// one page.
		waitFor(() -> lv.getCount() == 3 && DONE.equals(footer(a)));
		assertEquals("国庆促销活动报名", title(lv, 0));
		assertEquals("五一促销活动报名", title(lv, 1));
		// Clearing the field alone reloads the full list, without pressing search.
		type(a, R.id.search_text, "");
		waitFor(() -> lv.getCount() == 11 && MORE.equals(footer(a)));
	}

	private static ListView list(NoticeListActivity a) {
		// The pull-to-refresh wrapper holds the real ListView that the rows live in.
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	private static String footer(NoticeListActivity a) {
		return text(a, R.id.footer_text);
	}

	private static String title(ListView lv, int i) {
		return text(row(lv, i), R.id.item1);
	}
}
