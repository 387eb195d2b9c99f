/*
 * Robolectric tests that drive the tire-sale screens against the stub server, covering adding
 * tires by scan or typed number, checking the customer, the customer's confirmation arriving
 * through the polling service, the two-tab sales list with filters and cancelling, and the
 * insurance card built from two photos and read back from its QR image. Screens get their input
 * through static keys in PlatformConstans.OBJECT_MAP (TIRE_SALE_CONFIRM_INFO,
 * TIRE_SALE_CONFIRM_SAILID, TIRE_SALE_INFO_KEYID), which tests set before launching them or read
 * after a step. The photo helpers chain: carScreen opens sale 1 through saleView and builds the
 * car screen from the intent that screen started, then shootHead picks the camera and takes the
 * head photo.
 */
package com.example.jereh.tiresale;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.system.model.AttachmentInfo;
import com.example.jereh.AppHarness;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.TabMainActivity;
import com.example.jereh.gzltandroid.WebActivity;
import com.example.jereh.model.PhoneTireSaleEntity;
import com.example.jereh.service.AutoReportService;
import com.example.jereh.sweetalert.SweetAlertDialog;
import com.example.jereh.tiresale.activity.AddTireInfoActivity;
import com.example.jereh.tiresale.activity.AddTireInfoConfirmActivity;
import com.example.jereh.tiresale.activity.TireSaleCarActivity;
import com.example.jereh.tiresale.activity.TireSaleCreateQRActivity;
import com.example.jereh.tiresale.activity.TireSaleHomePageActivity;
import com.example.jereh.tiresale.activity.TireSaleListActivity;
import com.example.jereh.tiresale.activity.TireSaleViewActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 轮胎销售：录入销售并等客户确认、销售记录、取消、保险卡 */
public class TireSaleTest extends AppHarness {

	/**
	 * Walks the whole sale: two tires by scanned link and typed number, a third kept after the
	 * transfer question, then the customer QR, the server-side confirmation and the result dialog
	 * that leads to the point mall page.
	 */
	@Test
	public void saleIsRecordedAndConfirmedByTheCustomer() throws Exception {
		loginOutlet();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		// 刚启动的应用：首页标签，尚未取得积分商城地址
		GLModelContans.pointMallUrl = null;
		TireSaleHomePageActivity hub = fromHome(com.jrm.libpro.R.id.funLay1, TireSaleHomePageActivity.class);
		// pointMallUrl was cleared just above, so this wait only passes once the hub has fetched
		// the address again; the last assertion compares the web page against it.
		waitFor(() -> GLModelContans.pointMallUrl != null);
		click(hub, R.id.btn1);
		AddTireInfoActivity add = next(hub, AddTireInfoActivity.class);
		click(add, R.id.lay1);
		// The scanned link carries the tire number in its no parameter, and the test expects that
		// to be enough to add row 1.
		scan(add, "http://t.cn/tire?no=TA0001");
		waitFor(() -> rows(add) == 1);
		type(add, R.id.tireNoText, "TA0002");
		click(add, R.id.sub);
		waitFor(() -> rows(add) == 2);
		// 他店调货的胎先问，选保留才加入，不得积分
		click(add, R.id.lay1);
		scan(add, "TA0006");
		// The row count is checked while the question is still open, so the tire must not be added
		// before btn2 is pressed.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn2) != null);
		assertEquals(2, rows(add));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
		assertEquals(3, rows(add));
		click(add, R.id.btn);
		// Customer QR payload is comma-separated key:value pairs; the confirm screen is expected
		// to show mbrMobile as the customer number.
		scan(add, "mbrId:1,roleType:1000286,mbrMobile:13900000001");
		AddTireInfoConfirmActivity confirm = next(add, AddTireInfoConfirmActivity.class);
		assertEquals("13900000001", text(confirm, R.id.customerNo));
		// 系统启动轮询服务；客户在自己的 App 里确认
		Robolectric.buildService(AutoReportService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The sale id is read back from the static map, where the confirm step is expected to have
		// stored it.
		String sailId = String.valueOf(PlatformConstans.OBJECT_MAP.get("TIRE_SALE_CONFIRM_SAILID"));
		server.call("stub/confirmSale", Map.of("sailId", sailId));
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.item2) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("20", text(d, R.id.item2));
		assertEquals("140", text(d, R.id.item3));
		d.findViewById(R.id.btn1).performClick();
		next(confirm, WebActivity.class);
		assertEquals(server.url() + "ec/pointShopHome.html", PlatformConstans.OBJECT_MAP.get("WEB_VIEW_URL"));
	}

	/**
	 * Here the sale is confirmed before the service starts, and a tap on the dialog's root, beside
	 * the result rows, must start TabMainActivity exactly once.
	 */
	@Test
	public void tapBesideTheResultOpensTheTabsOnce() throws Exception {
		loginOutlet();
		PhoneTireSaleEntity sale = new PhoneTireSaleEntity();
		sale.setTireList(new ArrayList<>());
		PlatformConstans.OBJECT_MAP.put("TIRE_SALE_CONFIRM_INFO", sale);
		PlatformConstans.OBJECT_MAP.put("TIRE_SALE_CONFIRM_SAILID", 2);
		AddTireInfoConfirmActivity confirm = launch(AddTireInfoConfirmActivity.class);
		server.call("stub/confirmSale", Map.of("sailId", "2"));
		Robolectric.buildService(AutoReportService.class).create().startCommand(0, 1);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.item2) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_root).performClick();
		waitFor(() -> true);
		assertEquals(TabMainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
		// A second started activity would mean the tap opened the tabs twice.
		assertNull(shadowOf(confirm).getNextStartedActivity());
	}

	/**
	 * Unknown and sold tires are refused; the 9- and 3-month warnings still add the tire (2 rows),
	 * and a duplicate is refused both when scanned and when typed.
	 */
	@Test
	public void lookupStatusesWarningsAndDuplicates() throws Exception {
		AddTireInfoActivity add = addScreen();
		type(add, R.id.tireNoText, "TA9999");
		click(add, R.id.sub);
		waitForMessage("不存在此胎");
		click(add, R.id.lay1);
		scan(add, "TA0009");
		waitForMessage("轮胎已销售");
		click(add, R.id.lay1);
		scan(add, "TA0007");
		waitForMessage("该轮胎销售日期已超9个月，不能获取积分");
		type(add, R.id.tireNoText, "TA0008");
		click(add, R.id.sub);
		waitForMessage("该轮胎销售日期已超3个月，不能获取积分");
		assertEquals(2, rows(add));
		click(add, R.id.lay1);
		scan(add, "TA0007");
		waitForMessage("该轮胎信息重复");
		type(add, R.id.tireNoText, "TA0007");
		click(add, R.id.sub);
		waitForMessage("该轮胎信息重复");
		assertEquals(2, rows(add));
	}

	/**
	 * The activity is built by hand so the test holds its controller and can destroy the screen
	 * while the lookup is still running.
	 */
	@Test
	public void lookupEndingAfterReturnShowsNothing() throws Exception {
		loginOutlet();
		ActivityController<AddTireInfoActivity> c = Robolectric.buildActivity(AddTireInfoActivity.class).setup();
		AddTireInfoActivity add = c.get();
		type(add, R.id.tireNoText, "TA9999");
		add.findViewById(R.id.sub).performClick();
		// 查询未完就返回，界面销毁后回调才到
		add.findViewById(R.id.returnBtn).performClick();
		c.pause().stop().destroy();
		// Waits until the lookup callback has stored its result in the destroyed activity; the
		// sleep and extra wait give any follow-up work a chance to run before checking that no
		// dialog appeared.
		waitFor(() -> ReflectionHelpers.getField(add, "result") != null);
		Thread.sleep(100);
		waitFor(() -> true);
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * mbrId 2 and 3 are refused with a toast each; mbrId 4 raises the same-account question, and
	 * nothing starts until it is confirmed.
	 */
	@Test
	public void customerChecks() throws Exception {
		AddTireInfoActivity add = addScreen();
		type(add, R.id.tireNoText, "TA0001");
		click(add, R.id.sub);
		waitFor(() -> rows(add) == 1);
		click(add, R.id.btn);
		scan(add, "mbrId:2,roleType:1000286,mbrMobile:13900000002");
		waitForToast("车主信息未审核，不可购买");
		click(add, R.id.btn);
		scan(add, "mbrId:3,roleType:1000286,mbrMobile:13900000003");
		waitForToast("车主信息审核未通过，不可购买");
		click(add, R.id.btn);
		scan(add, "mbrId:4,roleType:1000286,mbrMobile:13800000000");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("检测为同一账号，不产生积分", text(ask, R.id.sweet_title));
		assertNull(shadowOf(add).getNextStartedActivity());
		ask.findViewById(R.id.sweet_confirm).performClick();
		next(add, AddTireInfoConfirmActivity.class);
	}

	/**
	 * Tab 0 holds 2 finished sales and tab 1 one pending sale; rows read "NO.<number>
	 * <status>", and opening the second finished row shows sale XS000003 with its 3 tires.
	 */
	@Test
	public void salesRecordsInTwoTabsOpenASale() {
		loginOutlet();
		TireSaleHomePageActivity hub = launch(TireSaleHomePageActivity.class);
		click(hub, R.id.btn2);
		TireSaleListActivity list = next(hub, TireSaleListActivity.class);
		ListView done = tab(list, 0), pending = tab(list, 1);
		waitFor(() -> done.getAdapter().getCount() == 2 && pending.getAdapter().getCount() == 1);
		assertEquals("NO.XS000002    待确认", text(row(pending, 0), R.id.item1));
		row(done, 1).findViewById(R.id.btn1).performClick();
		TireSaleViewActivity view = next(list, TireSaleViewActivity.class);
		waitFor(() -> "NO.XS000003".equals(text(view, R.id.item1)));
		assertEquals("已完成", text(view, R.id.item2));
		assertEquals(3, ((ListView) view.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void listFiltersByMonthAndByKeyword() {
		loginOutlet();
		TireSaleListActivity list = launch(TireSaleListActivity.class);
		ListView done = tab(list, 0);
		waitFor(() -> done.getAdapter().getCount() == 2);
		View page = list.getSupportFragmentManager().getFragments().get(0).getView();
		page.findViewById(R.id.selectMonth).performClick();
		YearMonth last = YearMonth.now().minusMonths(1);
		// The picker is stepped forward one year per click from 2016 up to last month's year;
		// month buttons are tagged "m" plus the month number, so March is "m3".
		for (int y = 2016; y < last.getYear(); y++) {
			page.findViewById(R.id.arrowRight).performClick();
		}
		page.findViewWithTag("m" + last.getMonthValue()).performClick();
		waitFor(() -> done.getAdapter().getCount() == 1);
		assertEquals("NO.XS000003    已完成", text(row(done, 0), R.id.item1));
		type(list, R.id.search_text, "TA0009");
		click(list, R.id.searchBtn);
		waitFor(() -> text(row(done, 0), R.id.item1).startsWith("NO.XS000001"));
		assertEquals(1, done.getAdapter().getCount());
		// 下拉刷新沿用关键字
		PullToRefreshListView pull = page.findViewById(R.id.mListView);
		pull.setRefreshing(true);
		// Refresh is over once the list's private refreshing flag drops back to false.
		waitFor(() -> !(boolean) ReflectionHelpers.getField(pull, "refreshing"));
		assertEquals(1, done.getAdapter().getCount());
	}

	@Test
	public void cancelledSaleLeavesTheListAndItsTyreSellsAgain() {
		loginOutlet();
		TireSaleListActivity list = launch(TireSaleListActivity.class);
		ListView done = tab(list, 0), pending = tab(list, 1);
		waitFor(() -> done.getAdapter().getCount() == 2 && pending.getAdapter().getCount() == 1);
		assertEquals(View.GONE, row(done, 0).findViewById(R.id.btn2).getVisibility());
		row(pending, 0).findViewById(R.id.btn2).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否取消该订单？", text(ask, R.id.sweet_content));
		ask.findViewById(R.id.sweet_confirm).performClick();
		waitForToast("取消成功");
		waitFor(() -> pending.getAdapter().getCount() == 0);
		AddTireInfoActivity add = launch(AddTireInfoActivity.class);
		type(add, R.id.tireNoText, "TA0010");
		click(add, R.id.sub);
		waitFor(() -> rows(add) == 1);
	}

	@Test
	public void saleCancelledMeanwhileClosesItsLoadingDialog() throws Exception {
		loginOutlet();
		server.call("gzlt/comm/deleteEsSail", Map.of("keyId", "2"));
		PlatformConstans.OBJECT_MAP.put("TIRE_SALE_INFO_KEYID", 2);
		launch(TireSaleViewActivity.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	@Test
	public void insuranceCardFromTwoPhotosShowsItsQr() throws Exception {
		loginOutlet();
		allowPhotos();
		TireSaleCarActivity car = next(saleView(1), TireSaleCarActivity.class);
		File shot = shootHead(car);
		// The upload has answered once photoatta1 has a file name.
		waitFor(() -> ((AttachmentInfo) ReflectionHelpers.getField(car, "photoatta1")).getFileName() != null);
		// 轮胎照从相册选
		click(car, R.id.iv_2);
		// Item 0 of the chooser is the album; shootHead uses item 1, the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(car).getNextStartedActivity();
		// The head shot's file is returned as the album pick.
		shadowOf(car).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
		waitFor(() -> ((AttachmentInfo) ReflectionHelpers.getField(car, "photoatta2")).getFileName() != null);
		click(car, R.id.tv_ok);
		TireSaleCreateQRActivity qr = next(car, TireSaleCreateQRActivity.class);
		assertEquals("insuranceNo:BX000002,tireNo:TA0009", decode(qr));
		// 已有保险卡的胎直接出二维码
		assertEquals("insuranceNo:BX000002,tireNo:TA0009", decode(next(saleView(1), TireSaleCreateQRActivity.class)));
	}

	@Test
	public void photoUploadEndingAfterReturnIsDropped() throws Exception {
		ActivityController<TireSaleCarActivity> c = carScreen();
		TireSaleCarActivity car = c.get();
		shootHead(car);
		// 上传未完就返回，界面销毁后回调才到
		car.findViewById(R.id.returnBtn).performClick();
		c.pause().stop().destroy();
		waitFor(() -> ((AttachmentInfo) ReflectionHelpers.getField(car, "attachment")).getFileName() != null);
		Thread.sleep(100);
		waitFor(() -> true);
	}

	@Test
	public void photoUploadThatFailsSaysSo() throws Exception {
		TireSaleCarActivity car = carScreen().get();
		// With the server stopped, the upload started by the photo must fail and say so.
		server.stop();
		shootHead(car);
		waitForToast("提交失败");
	}

	@Test
	public void carScreenOpenedAgainAsksForItsOwnPhotos() throws Exception {
		TireSaleCarActivity car = carScreen().get();
		shootHead(car);
		waitFor(() -> ((AttachmentInfo) ReflectionHelpers.getField(car, "photoatta1")).getFileName() != null);
		click(car, R.id.returnBtn);
		TireSaleCarActivity again = next(saleView(1), TireSaleCarActivity.class);
		click(again, R.id.tv_ok);
		waitForToast("请先上传车头带车牌照片");
	}

	@Test
	public void cameraPhotoArrivesAfterTheProcessWasKilled() throws Exception {
		ActivityController<TireSaleCarActivity> c = carScreen();
		click(c.get(), R.id.iv_2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(c.get()).getNextStartedActivity();
		Bundle state = new Bundle();
		c.saveInstanceState(state);
		// 相机开着时进程被回收：静态字段清空，界面从保存的状态重建后收到相机的结果
		TireSaleCarActivity.iamgeUri = null;
		TireSaleCarActivity car = Robolectric.buildActivity(TireSaleCarActivity.class, c.getIntent()).setup(state).get();
		// Starting the saved camera intent again on the rebuilt screen under 59003 registers it
		// there, so the camera's result can be delivered to that screen.
		car.startActivityForResult(camera, 59003);
		shoot(car, camera);
		waitFor(() -> ((AttachmentInfo) ReflectionHelpers.getField(car, "photoatta2")).getFileName() != null);
	}

	@Test
	public void tyresThatCannotBeInsuredOfferNoCard() throws Exception {
		loginOutlet();
		// 不可投保、区域不符、超时的三条胎卖出
		server.call("gzlt/comm/esSailSubmitApp", Map.of("userId", "1", "en.roleTypeId", "1", "en.networkId", "1",
				"orderGoods[0].tireNo", "TA0004", "orderGoods[1].tireNo", "TA0005", "orderGoods[2].tireNo", "TA0007"));
		// The detail is opened for key 4, the id this test expects the newly submitted sale to
		// get.
		PlatformConstans.OBJECT_MAP.put("TIRE_SALE_INFO_KEYID", 4);
		TireSaleViewActivity view = launch(TireSaleViewActivity.class);
		ListView tyres = view.findViewById(R.id.listView);
		waitFor(() -> tyres.getAdapter() != null);
		for (int i = 0; i < 3; i++) {
			assertEquals(View.GONE, row(tyres, i).findViewById(R.id.tv_car).getVisibility());
		}
		// 页底的按钮（各行也有同 id 的按钮）看第一条胎
		((View) ReflectionHelpers.getField(view, "tv_car")).performClick();
		waitForToast("不可生成保险卡");
	}

	/** 打开销售单详情，点第一条胎的保险卡 */
	private TireSaleViewActivity saleView(int sailId) {
		// The adapter is awaited before the first row is read, since rows exist only after the
		// detail has loaded.
		PlatformConstans.OBJECT_MAP.put("TIRE_SALE_INFO_KEYID", sailId);
		TireSaleViewActivity view = launch(TireSaleViewActivity.class);
		ListView tyres = view.findViewById(R.id.listView);
		waitFor(() -> tyres.getAdapter() != null);
		row(tyres, 0).findViewById(R.id.tv_car).performClick();
		return view;
	}

	/** 从销售单详情打开上传车辆照片界面 */
	private ActivityController<TireSaleCarActivity> carScreen() {
		loginOutlet();
		allowPhotos();
		TireSaleViewActivity view = saleView(1);
		Intent[] start = new Intent[1];
		// A one-element array lets the lambda keep the intent it polled; the wait ends once the
		// detail screen has started the car screen.
		waitFor(() -> (start[0] = shadowOf(view).getNextStartedActivity()) != null);
		// Building the car screen from that intent, rather than following it, hands callers a
		// controller for destroy and state saving.
		return Robolectric.buildActivity(TireSaleCarActivity.class, start[0]).setup();
	}

	/** 车头照用相机拍 */
	private File shootHead(TireSaleCarActivity car) throws Exception {
		click(car, R.id.iv_1);
		// Item 1 of the chooser is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		return shoot(car, shadowOf(car).getNextStartedActivity());
	}

	/** 读出二维码界面所画的码 */
	private static String decode(TireSaleCreateQRActivity qr) throws Exception {
		// Expects the QR view to hold a BitmapDrawable; its ARGB pixels feed the luminance source,
		// and ZXing throws if no code is found.
		Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_create)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	private static ListView tab(TireSaleListActivity list, int i) {
		// Both fragments must exist before one is indexed; the ListView inside the pull-to-refresh
		// wrapper is returned.
		waitFor(() -> list.getSupportFragmentManager().getFragments().size() == 2);
		return ((PullToRefreshListView) list.getSupportFragmentManager().getFragments().get(i).getView()
				.findViewById(R.id.mListView)).getRefreshableView();
	}

	/** 登录，从轮胎销售首页进添加轮胎 */
	private AddTireInfoActivity addScreen() {
		// Unlike the first test, the hub is launched directly rather than from the home tab.
		loginOutlet();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		TireSaleHomePageActivity hub = launch(TireSaleHomePageActivity.class);
		click(hub, R.id.btn1);
		return next(hub, AddTireInfoActivity.class);
	}

	private static void waitForMessage(String msg) {
		// The dialog is dismissed after its text is checked so the next check does not read it
		// again.
		Dialog d = message();
		assertEquals(msg, text(d, R.id.msg));
		d.dismiss();
	}

	private static int rows(AddTireInfoActivity add) {
		// Counts the rows in the add screen's tire list.
		return ((ListView) add.findViewById(R.id.list)).getAdapter().getCount();
	}
}
