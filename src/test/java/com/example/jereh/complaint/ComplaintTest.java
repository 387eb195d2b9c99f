/*
 * Covers the complaint list, which spreads the outlet's complaints over two pager pages by
 * handling state, and the detail screen used to answer one. rows() joins a page's complaint
 * numbers and returns null until the page fragment and its view exist, so waitFor can poll it
 * until the server's reply is shown. The second test answers the open complaint, checks the stored
 * fields, then restarts the list and expects the complaint to have moved from the first page to
 * the second.
 */
package com.example.jereh.complaint;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorsara.platform.constans.PlatformConstans;
import com.example.jereh.AppHarness;
import com.example.jereh.complaint.activity.ComplaintViewActivity;
import com.example.jereh.complaint.activity.ComplaintVpListActivity;
import com.example.jereh.gzltandroid.ImageShowerActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneComplaintEntity;
import com.example.jereh.stubserver.Store;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 投诉：按处理状态分两页列出本网点的投诉，查看（附件图片），处理未处理的投诉 */
public class ComplaintTest extends AppHarness {

	@Test
	public void listsByStateThenNoNetworkPanel() {
		loginOutlet();
		ComplaintVpListActivity list = fromHome(R.id.funLay6, ComplaintVpListActivity.class);
		waitFor(() -> "TS000001".equals(rows(list, 0)) && "TS000002".equals(rows(list, 1)));
		// 服务器连不上时下拉刷新：显示断网面板
		server.stop();
		View page = tab(list, 0).getView();
		((PullToRefreshListView) page.findViewById(R.id.mListView)).setRefreshing(true);
		waitFor(() -> page.findViewById(R.id.no_network).getVisibility() == View.VISIBLE);
		assertTrue(text(page, R.id.notify_view_text).contains("网络"));
	}

	@Test
	public void openAnswerAndItMovesToHandled() {
		loginOutlet();
		ActivityController<ComplaintVpListActivity> c = Robolectric.buildActivity(ComplaintVpListActivity.class).setup();
		ComplaintVpListActivity list = c.get();
		waitFor(() -> "TS000001".equals(rows(list, 0)));
		ComplaintViewActivity view = open(list, 0, 0);
		// The list is paused and stopped while the detail is open, so the later restart goes
		// through the same lifecycle as returning from another screen.
		c.pause().stop();
		waitFor(() -> view.findViewById(R.id.dealPanel).getVisibility() == View.VISIBLE);
		assertTrue(text(view, R.id.content).contains("投诉内容：新换轮胎行驶 500 公里出现鼓包\n处理状态：未处理"));
		// 附件图片，点开看大图
		LinearLayout imgs = view.findViewById(R.id.imgPanel);
		waitFor(() -> imgs.getChildCount() == 1);
		imgs.getChildAt(0).performClick();
		next(view, ImageShowerActivity.class);
		// The image viewer receives its URL through the shared OBJECT_MAP under IMG_URL, and here
		// it is the seed picture.
		assertEquals(server.url() + "upload/seed/pic1.png", PlatformConstans.OBJECT_MAP.get("IMG_URL"));

		click(view, R.id.register_button);
		assertEquals("请输入处理结果", ShadowToast.getTextOfLatestToast());
		type(view, R.id.dealExplain, "已为车主更换新胎");
		click(view, R.id.register_button);
		waitForToast("提交成功");
		assertTrue(view.isFinishing());
		synchronized (server.store()) {
			// The row count stays 3, so the answer updated complaint 1 instead of adding a row,
			// with dealStatus 1, dealUserId 1000289 and a dealTime in yyyy-MM-dd HH:mm:ss form.
			assertEquals(3, server.store().t("complaints").size());
			JsonObject o = server.store().get("complaints", "complaintId", 1);
			assertEquals("已为车主更换新胎 1000289 1", Store.S(o, "dealExplain") + " " + Store.L(o, "dealStatus") + " " + Store.L(o, "dealUserId"));
			assertTrue(Store.S(o, "dealTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		}
		// 回到列表：已到已处理页
		c.restart().start().resume();
		// After the restart the first page is empty and the second lists TS000002 before TS000001.
		waitFor(() -> "".equals(rows(list, 0)) && "TS000002 TS000001".equals(rows(list, 1)));
		ComplaintViewActivity done = open(list, 1, 1);
		waitFor(() -> text(done, R.id.content).contains("处理结果：已为车主更换新胎"));
		assertEquals(View.GONE, done.findViewById(R.id.dealPanel).getVisibility());
	}

	private static Fragment tab(ComplaintVpListActivity a, int i) {
		// A FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so a page
		// can be found without the adapter.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
	}

	private static ListView listView(ComplaintVpListActivity a, int i) {
		return ((PullToRefreshListView) tab(a, i).getView().findViewById(R.id.mListView)).getRefreshableView();
	}

	/** 一页的投诉编号 */
	private static String rows(ComplaintVpListActivity a, int i) {
		if (tab(a, i) == null || tab(a, i).getView() == null) {
			return null;
		}
		StringBuilder b = new StringBuilder();
		for (int r = 0; r < listView(a, i).getCount(); r++) {
			b.append(r > 0 ? " " : "").append(((PhoneComplaintEntity) listView(a, i).getItemAtPosition(r)).getComplaintNo());
		}
		return b.toString();
	}

	private static ComplaintViewActivity open(ComplaintVpListActivity a, int i, int row) {
		// A null view, with the row used as both position and id, is enough for the list's item
		// click listener to open the detail.
		listView(a, i).performItemClick(null, row, row);
		return next(a, ComplaintViewActivity.class);
	}
}
