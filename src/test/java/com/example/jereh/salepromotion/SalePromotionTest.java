/*
 * Exercises the promotion screens as the logged-in outlet: the list and its search, creating and
 * editing through the submit form, and the form's validation order. Photos pass through
 * Bimp.tempSelectBitmap, a static list that both the form and GalleryActivity read. takePhoto
 * checks that it grows by one per shot. Child screens such as the area picker, the gallery and the
 * camera are simulated by feeding their results back to the form with receiveResult. Tests that
 * return to the list drive it through an ActivityController, so it can be stopped while the form
 * is open and restarted to check that the list reloads.
 */
package com.example.jereh.salepromotion;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.picpicker.activity.GalleryActivity;
import com.dorsara.platform.picpicker.utils.Bimp;
import com.example.jereh.AppHarness;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.salepromotion.activity.SalePromotionListActivity;
import com.example.jereh.salepromotion.activity.SalePromotionSubmitActivity;
import com.example.jereh.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 促销活动：列表与查询、打开、添加（照片、地区）、修改后读回、表单校验 */
public class SalePromotionTest extends AppHarness {

	@Before
	public void outlet() throws Exception {
		// Every test here runs as the outlet account, so the login happens before each one.
		loginOutlet();
	}

	@Test
	public void homeGridListsAndSearchesThisOutletsPromotions() {
		SalePromotionListActivity list = fromHome(com.jrm.libpro.R.id.funLay7, SalePromotionListActivity.class);
		// This outlet's two promotions are listed newest first, each as "number name|".
		waitFor(() -> rows(list).equals("CX000002 国庆四轮定位免费|CX000001 五一换胎送气嘴|"));
		type(list, R.id.search_text, "五一");
		click(list, R.id.searchBtn);
		waitFor(() -> rows(list).equals("CX000001 五一换胎送气嘴|"));
		// Clearing the keyword reloads the whole list without pressing search.
		type(list, R.id.search_text, "");
		waitFor(() -> rows(list).startsWith("CX000002"));
	}

	@Test
	public void addNewWithAreaAndPhoto() throws Exception {
		// A controller is kept so the list can later be paused, stopped and restarted like a
		// screen that is covered and then uncovered.
		ActivityController<SalePromotionListActivity> ctl = Robolectric.buildActivity(SalePromotionListActivity.class).setup();
		SalePromotionListActivity list = ctl.get();
		waitFor(() -> listView(list).getCount() == 2);
		click(list, R.id.tvBtnSubmit);
		// The list is stopped as if the form covered it; the restart further down then has a
		// lifecycle change to reload on.
		ctl.pause().stop();
		SalePromotionSubmitActivity form = next(list, SalePromotionSubmitActivity.class);
		type(form, R.id.activityName, "冬季雪地胎促销");
		type(form, R.id.activityBeginDate, "2024-12-01 00:00:00");
		type(form, R.id.activityEndDate, "2024-12-06 00:00:00");
		// Province, city and district are picked level by level; the area field shows them joined.
		pickArea(form, "山东省", "烟台市", "芝罘区");
		assertEquals("山东省烟台市芝罘区", text(form, R.id.areaName));
		takePhoto(form);
		takePhoto(form);
		takePhoto(form);
		// 至多三张：没有添加格了
		assertEquals(3, ((GridView) form.findViewById(R.id.gridview)).getAdapter().getCount());
		// 删去一张新拍的：其余两张重新上传成一组
		((GridView) form.findViewById(R.id.gridview)).performItemClick(null, 2, 0);
		// Clicking the third photo opens the gallery, where the submit button deletes that photo.
		// Its result is fed back to the form, which re-uploads the two remaining photos as one
		// group.
		GalleryActivity gallery = next(form, GalleryActivity.class);
		click(gallery, R.id.tvBtnSubmit);
		shadowOf(form).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(form, R.id.register_button);
		waitForToast("保存成功");
		// The store holds three promotions before this test (see formChecksAndTheirMessages), so
		// the new one gets id 4.
		JsonObject p = server.store().get("promotions", "activityId", 4);
		assertEquals("冬季雪地胎促销", Store.S(p, "activityName"));
		assertEquals(370602, Store.L(p, "activityAreaId"));
		// The image group referenced by imgId must contain exactly the two photos that were kept.
		assertEquals(2, server.store().attachList(Store.L(p, "imgId")).size());
		assertTrue(form.isFinishing());
		// Restarting the list reloads it; the new promotion appears first as CX000004.
		ctl.restart().resume();
		waitFor(() -> rows(list).startsWith("CX000004 冬季雪地胎促销|"));
	}

	@Test
	public void rowOpensThePromotionAndSavesTheChange() throws Exception {
		ActivityController<SalePromotionListActivity> ctl = Robolectric.buildActivity(SalePromotionListActivity.class).setup();
		SalePromotionListActivity list = ctl.get();
		waitFor(() -> listView(list).getCount() == 2);
		ListView lv = listView(list);
		// Position 1 is CX000001, the older of the two rows.
		lv.performItemClick(null, 1, 0);
		SalePromotionSubmitActivity form = next(list, SalePromotionSubmitActivity.class);
		ctl.pause().stop();
		// The promotion's single stored image is loaded into Bimp asynchronously, so the test
		// waits until its bitmap is present.
		waitFor(() -> Bimp.tempSelectBitmap.size() == 1 && Bimp.tempSelectBitmap.get(0).getBitmap() != null);
		View v = form.getWindow().getDecorView();
		// Each field is read through the window's decor view.
		assertEquals("五一换胎送气嘴 2024-05-01 00:00:00 2024-05-05 00:00:00 莱山区", text(v, R.id.activityName) + " "
				+ text(v, R.id.activityBeginDate) + " " + text(v, R.id.activityEndDate) + " " + text(v, R.id.areaName));
		// 在图片页删去原图，再拍一张
		((GridView) form.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		GalleryActivity gallery = next(form, GalleryActivity.class);
		click(gallery, R.id.tvBtnSubmit);
		shadowOf(form).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		takePhoto(form);
		type(form, R.id.activityName, "五一换胎送气嘴（延长）");
		type(form, R.id.activityEndDate, "2024-05-06 00:00:00");
		click(form, R.id.register_button);
		waitForToast("保存成功");
		// Reads the saved promotion back through the same detail call the app uses, keyed by id 1.
		JsonObject d = server.call("gzlt/activity/esPromotionActivityJson", Collections.singletonMap("keyId", "1")).getAsJsonObject("data");
		JsonObject obj = d.getAsJsonObject("obj");
		assertEquals("五一换胎送气嘴（延长） 2024-05-06 00:00:00 莱山区 370613", Store.S(obj, "activityName") + " "
				+ Store.S(obj, "activityEndDate") + " " + Store.S(obj, "actAreaName") + " " + Store.L(obj, "activityAreaId"));
		assertEquals(1, d.getAsJsonArray("imgUrl").size());
		// A detail id above 5 means a newly created attachment replaced the original.
		assertTrue(Store.L(d.getAsJsonArray("imgUrl").get(0).getAsJsonObject(), "attachmentDetailId") > 5);
		// The original attachment detail 3 no longer exists in the store.
		assertEquals(null, server.store().get("attachments", "attachmentDetailId", 3));
		ctl.restart().resume();
		// The edited promotion is the older row, so it is checked at the end of the rows string.
		waitFor(() -> rows(list).endsWith("|CX000001 五一换胎送气嘴（延长）|"));
	}

	/** 取活动详情失败（服务器连不上）：提示失败，不打开表单 */
	@Test
	public void rowWhoseDetailFailsSaysSo() {
		SalePromotionListActivity list = launch(SalePromotionListActivity.class);
		waitFor(() -> listView(list).getCount() == 2);
		// The server is stopped after the list loads, so only the detail fetch on click fails.
		server.stop();
		listView(list).performItemClick(null, 1, 0);
		waitForToast("操作失败，请稍后重试");
		// On failure no activity is started, so the form never opens.
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}

	/** 必填项、图片、起止时间（结束不早于开始、至多晚五天），格式错误由后台拒绝 */
	@Test
	public void formChecksAndTheirMessages() throws Exception {
		SalePromotionSubmitActivity form = launch(SalePromotionSubmitActivity.class);
		type(form, R.id.activityBeginDate, "2024-12-01 00:00:00");
		type(form, R.id.activityEndDate, "2024-12-01 00:00:00");
		// Checks fire one at a time in a fixed order. Each step fixes the previous field and
		// exposes the next message: name, begin time, picture, then the date rules.
		submitSays(form, "活动名称必填");
		type(form, R.id.activityName, "冬季雪地胎促销");
		type(form, R.id.activityBeginDate, "");
		submitSays(form, "开始时间必填");
		type(form, R.id.activityBeginDate, "2024-12-01 00:00:00");
		submitSays(form, "图片必填");
		takePhoto(form);
		type(form, R.id.activityEndDate, "2024-11-30 23:59:59");
		// An end time one second before the begin time is rejected as earlier than the start.
		submitSays(form, "活动结束日期不能早于开始时间");
		type(form, R.id.activityEndDate, "2024-12-06 00:00:01");
		// 2024-12-06 00:00:01 is five days and one second after 2024-12-01 00:00:00 and is
		// refused; addNewWithAreaAndPhoto's exactly five days is accepted.
		submitSays(form, "活动结束日期不能晚于开始时间五天");
		type(form, R.id.activityEndDate, "2024-12-06");
		// A date without a time passes the form's own checks and is refused by the server, which
		// the form reports as a format error.
		submitSays(form, "活动时间格式不正确");
		// None of the attempts saved anything; the store still holds its three seeded promotions
		// and the form stays open.
		assertEquals(3, server.store().t("promotions").size());
		assertTrue(!form.isFinishing());
	}

	/**
	 * Opens the area picker from the area field's parent view and clicks one name per level, in
	 * the order given.
	 */
	private void pickArea(SalePromotionSubmitActivity form, String... names) {
		((View) form.findViewById(R.id.areaName).getParent()).performClick();
		CommAreaSelectActivity area = next(form, CommAreaSelectActivity.class);
		for (String name : names) {
			ListView lv = area.findViewById(R.id.list);
			// Each level's names load asynchronously, so the test waits until the wanted name is
			// present before locating it.
			waitFor(() -> index(lv, name) >= 0);
			int i = index(lv, name);
			lv.performItemClick(null, i, 0);
		}
		// The picker finishes itself after the last level; its result is then handed back to the
		// form.
		waitFor(area::isFinishing);
		shadowOf(form).receiveResult(area.getIntent(), shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
	}

	/** 点上传图或图片格中的添加格，选拍照，相机写入照片后返回 */
	private void takePhoto(SalePromotionSubmitActivity form) throws Exception {
		allowPhotos();
		int before = Bimp.tempSelectBitmap.size();
		GridView grid = form.findViewById(R.id.gridview);
		// Before the first photo the grid is hidden and the upload button is used. After that, the
		// grid's add cell sits right after the existing photos, at index `before`.
		if (grid.getVisibility() == View.VISIBLE) {
			grid.performItemClick(null, before, 0);
		} else {
			click(form, R.id.uploadPic);
		}
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = null;
		// Drains every started intent and keeps the last image-capture one, skipping any other
		// intents started along the way.
		for (Intent i; (i = shadowOf(form).getNextStartedActivity()) != null; ) {
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())) {
				camera = i;
			}
		}
		// shoot simulates the camera writing the photo and returning; the form must add exactly
		// one entry.
		shoot(form, camera);
		assertEquals(before + 1, Bimp.tempSelectBitmap.size());
		// 上传完成后关闭加载框
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static int index(ListView lv, String name) {
		for (int i = 0; i < lv.getCount(); i++) {
			// Compares each adapter item with the name directly and returns -1 when none matches,
			// which the wait above relies on.
			if (name.equals(lv.getAdapter().getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	private static ListView listView(Activity list) {
		return ((com.dorsara.platform.ui.pull.PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
	}

	/** 各行：单号 名称| */
	private static String rows(Activity list) {
		ListView lv = listView(list);
		StringBuilder sb = new StringBuilder();
		// Uses the adapter's count so that only promotion rows are read.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = row(lv, i);
			sb.append(text(row, R.id.item1)).append(' ').append(text(row, R.id.item2)).append('|');
		}
		return sb.toString();
	}
}
