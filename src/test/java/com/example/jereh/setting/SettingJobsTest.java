/*
 * Covers the outlet settings tab, the edit form that submits changes for review, the operation
 * history and avatar upload. Submissions are stored as entries in the store's updateHis table.
 * last(networkId) returns the newest entry, and the network record itself is checked to stay
 * unchanged. Several tests launch screens or pick an avatar while holding the store object's lock,
 * then sleep or wait, to decide when replies are handled relative to the UI thread and the
 * activity lifecycle. The helpers open the form from the settings tab, choose brands and list
 * rows, turn wheel dialogs and simulate the camera and gallery.
 */
package com.example.jereh.setting;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.picpicker.activity.ImageFile;
import com.dorsara.system.common.datacontrol.BaseDataControlService;
import com.example.jereh.AppHarness;
import com.example.jereh.account.activity.LoginActivity;
import com.example.jereh.fragment.SettingFragment;
import com.example.jereh.fragment.SystemVipFragment;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.SettingSubmitActivity;
import com.example.jereh.gzltandroid.TabMainActivity;
import com.example.jereh.mapview.MapForAddressActivity;
import com.example.jereh.settinghistory.SettingHistoryActivity;
import com.example.jereh.stubserver.StubServer;
import com.example.jereh.wheelview.WheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import static com.example.jereh.stubserver.Store.L;
import static com.example.jereh.stubserver.Store.S;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 网点设置：设置页、编辑提交审核、操作历史、头像 */
public class SettingJobsTest extends AppHarness {

	/** 设置页 → 编辑：查找并选品牌、上级代理、营业状态、营业时间与营业日、地图选地址、拍照，提交审核 */
	@Test
	public void editSettingsAndSubmitForReview() throws Exception {
		// Photos and location must be permitted before the camera and the map screen are used.
		allowPhotos();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LoginActivity login = logInAs("13800000004", "123456");
		TabMainActivity tabs = next(login, TabMainActivity.class);
		// 网点信息未取到时点编辑：重新获取，不打开编辑
		server.stop();
		// With the server down, the settings tab shows a network error text instead of the
		// outlet's details.
		View setting = tab(tabs, 2, SettingFragment.class, R.id.content);
		waitFor(() -> text(setting, R.id.content).startsWith("网络"));
		server = StubServer.start();
		// Pressing edit without loaded details only refetches, so no activity is started.
		setting.findViewById(R.id.register_button).performClick();
		assertNull(shadowOf(tabs).getNextStartedActivity());
		SettingSubmitActivity form = openForm(tabs);
		click(form, R.id.list_lay10);
		Dialog brands = ShadowDialog.getLatestDialog();
		ListView list = brands.findViewById(R.id.list);
		// Four brands are listed; searching "远" narrows them to one.
		waitFor(() -> list.getAdapter().getCount() == 4);
		((TextView) brands.findViewById(R.id.search_text)).setText("远");
		brands.findViewById(R.id.searchBtn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		pick(list, 0);
		assertEquals("远航", text(form, R.id.lay10_text));
		click(form, R.id.list_lay12);
		// The agent dialog is awaited as a new dialog distinct from the brand dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != brands);
		Dialog agents = ShadowDialog.getLatestDialog();
		pick(agents.findViewById(R.id.single_choice_view), 1);
		agents.findViewById(R.id.btn).performClick();
		assertEquals("远航轮胎烟台分销处", text(form, R.id.agentname));

		// The status text is filled asynchronously and must be present before the status dialog is
		// opened.
		waitFor(() -> !text(form, R.id.networkStatus).isEmpty());
		click(form, R.id.list_lay11);
		Dialog status = ShadowDialog.getLatestDialog();
		pick(status.findViewById(R.id.single_choice_view), 1);
		status.findViewById(R.id.btn).performClick();
		// Hour index 9 and minute index 30 give "09:30" for dayBegin. The second call sets the
		// start and end days of the week.
		wheels(form, R.id.dayBegin, 9, 30);
		wheels(form, R.id.weekSelect, 0, 5);

		click(form, R.id.list_lay7);
		MapForAddressActivity map = next(form, MapForAddressActivity.class);
		ListView near = map.findViewById(R.id.lv_location_nearby);
		waitFor(() -> near.getAdapter().getCount() == 3);
		// The first nearby place is chosen; the map returns with no result intent.
		pick(near, 0);
		shadowOf(form).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), null);

		takePhoto(form);
		click(form, R.id.register_button);
		Dialog done = message();
		assertEquals("设置已提交审核", text(done, R.id.msg));
		done.findViewById(R.id.btn).performClick();
		View page = tab(next(form, TabMainActivity.class), 2, SettingFragment.class, R.id.content);
		// Back on the tabs, the settings page shows the new review status.
		waitFor(() -> text(page, R.id.content).endsWith("审核状态：待审核"));

		// The newest history entry for network 5, the account logged in above, holds every edited
		// field.
		JsonObject h = last(5);
		assertEquals(0, L(h, "auditStatus"));
		assertEquals("待审核", S(h, "updateStatusName"));
		assertEquals("2/3/1000277", L(h, "brandId") + "/" + L(h, "parentAgentId") + "/" + L(h, "networkStatusId"));
		assertEquals("09:30", S(h, "dayBegin"));
		assertEquals(1000278 + "/" + 1000364, L(h, "weekBegin") + "/" + L(h, "weekEnd"));
		assertEquals("港城东大街公交站", S(h, "fullAddress"));
		// Exactly one logo photo is in the attachment group.
		assertEquals(1, server.store().attachList(L(h, "networkLogoUrl")).size());
		// The network's own brandId is still 0, so the edits wait for review instead of being
		// applied.
		assertEquals(0, L(server.store().network(5), "brandId"));
	}

	/** 个人页点头像，选本地图片，上传后作为头像变更提交审核；操作历史里是待审核的头像变更 */
	@Test
	public void avatarIsUploadedAndWaitsForReview() {
		TabMainActivity tabs = tabsOf("13800000000");
		View me = pickAvatar(tabs);
		// Picking an image uploads it and submits it as an avatar change in a single flow.
		assertEquals("头像已上传成功，请等待审核", text(message(), R.id.msg));
		JsonObject h = last(1);
		// Avatar changes are stored with optType 2, and headUrl names a file that the store
		// received.
		assertEquals(2, L(h, "optType"));
		assertTrue(server.store().files.containsKey(S(h, "headUrl")));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
		me.findViewById(R.id.list_lay9).performClick();
		SettingHistoryActivity history = next(tabs, SettingHistoryActivity.class);
		ListView list = history.findViewById(R.id.list);
		// The history lists three changes; row 0 is the avatar change just submitted, shown as
		// pending.
		waitFor(() -> list.getAdapter().getCount() == 3);
		View row = row(list, 0);
		assertTrue(text(row, android.R.id.text1).endsWith("头像"));
		assertEquals("审核状态：待审核", text(row, android.R.id.text2));
	}

	/** 地图界面：附近地点的答复在主线程换进列表，列表视图不会读到改了一半的数据 */
	@Test
	public void nearbyPointsChangeOnTheUiThread() throws Exception {
		loginOutlet();
		MapForAddressActivity map;
		// The screen is launched while the store's lock is held, so the nearby-points request is
		// answered only after the lock is released.
		synchronized (server.store()) {
			map = launch(MapForAddressActivity.class);
		}
		ListView near = map.findViewById(R.id.lv_location_nearby);
		// 答复已到、主线程还没处理时，列表背后的数据不变
		Thread.sleep(300);
		// After the sleep the adapter is still empty: the reply changes the list's data only on
		// the main thread, and only while the test waits.
		assertEquals(0, near.getAdapter().getCount());
		waitFor(() -> near.getAdapter().getCount() == 3);
	}

	/** 头像上传时、头像变更保存时离开个人页：答复到时不再回调 */
	@Test
	public void leavingWhileAvatarIsUploadedOrSaved() throws Exception {
		allowPhotos();
		loginOutlet();
		ActivityController<TabMainActivity> c = Robolectric.buildActivity(TabMainActivity.class).setup();
		synchronized (server.store()) {
			// First round: the avatar is picked and the tabs destroyed while the lock is held, so
			// the upload reply comes after the screen is gone.
			pickAvatar(c.get());
			c.pause().stop().destroy();
		}
		Thread.sleep(300);
		waitFor(() -> true);
		Throwable[] crash = new Throwable[1];
		// Records any exception raised on any thread, so that a callback into the destroyed screen
		// fails the test.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		c = Robolectric.buildActivity(TabMainActivity.class).setup();
		int files = server.store().files.size();
		pickAvatar(c.get());
		// Second round: polls until the upload has stored its file, meaning the flow has reached
		// the save step.
		while (server.store().files.size() == files) {
			Thread.sleep(20);
		}
		// While holding the lock, the test waits for the loading dialog to close and then destroys
		// the screen before the save reply can be handled.
		synchronized (server.store()) {
			Dialog loading = ShadowDialog.getLatestDialog();
			waitFor(() -> !loading.isShowing());
			c.pause().stop().destroy();
		}
		Thread.sleep(300);
		// The handler is cleared before asserting so that later tests are not affected.
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertNull(crash[0]);
	}

	/** 操作历史只列本店的变更及审核状态，点一行显示该次变更 */
	@Test
	public void historyListsChangesAndShowsOne() {
		login("13800000004", "123456");
		// This account has no changes, so the history shows the "暂无记录" placeholder.
		SettingHistoryActivity none = launch(SettingHistoryActivity.class);
		waitFor(() -> none.findViewById(R.id.view_none).getVisibility() == View.VISIBLE
				&& "暂无记录".equals(text(none, R.id.view_none)));
		loginOutlet();
		SettingHistoryActivity mine = launch(SettingHistoryActivity.class);
		ListView rows = mine.findViewById(R.id.list);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		// The outlet's two changes are shown with their review status; a rejection also shows the
		// reason.
		assertEquals("审核状态：不通过    原因：头像不清晰", text(row(rows, 0), android.R.id.text2));
		assertEquals("审核状态：通过", text(row(rows, 1), android.R.id.text2));
		// Clicking a row opens an alert dialog whose message lists the changed fields.
		pick(rows, 1);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String detail = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(detail, detail.contains("销售品牌：鼎力\n上级代理：烟台鼎力轮胎经销处"));
	}

	/** 表单检查按顺序逐项提示；品牌无上级代理时显示“无”并可提交，没有照片时先确认 */
	@Test
	public void formChecksInOrder() {
		// Removing the status from network 5 makes the status check reachable in the sequence
		// below.
		server.store().network(5).remove("networkStatusId");
		SettingSubmitActivity form = openForm(tabsOf("13800000004"));
		type(form, R.id.networkName, "");
		type(form, R.id.linkman, "");
		type(form, R.id.linkmanPhone, "");
		submitSays(form, "请输入店名");
		type(form, R.id.networkName, "开发区轮胎店");
		submitSays(form, "请输入联系人");
		type(form, R.id.linkman, "周杰");
		submitSays(form, "请输入联系电话");
		type(form, R.id.linkmanPhone, "13800000004");
		submitSays(form, "请选择销售品牌");
		pickBrand(form, 2);
		submitSays(form, "请输入详细地址");
		type(form, R.id.fullAddress, "长江路 1 号");
		submitSays(form, "请选择营业状态");
		// The status dialog needs the base data list cached first, so the test waits for that
		// cache to fill.
		waitFor(() -> !BaseDataControlService.getBaseDataListCache(app, "CD110002").isEmpty());
		click(form, R.id.list_lay11);
		// Confirming the status dialog right away accepts its default choice.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
		submitSays(form, "请选择上级代理");
		click(form, R.id.list_lay12);
		// Brand position 2 has no agent in this area, so the agent field becomes "无" and counts as
		// set.
		waitForToast("本地区该品牌无上级代理");
		assertEquals("无", text(form, R.id.agentname));
		// 换成有代理的品牌又要选上级代理；换回来重新查
		pickBrand(form, 0);
		// Switching to a brand that has agents clears that state and requires an agent again.
		submitSays(form, "请选择上级代理");
		pickBrand(form, 2);
		click(form, R.id.list_lay12);
		waitFor(() -> "无".equals(text(form, R.id.agentname)));
		click(form, R.id.register_button);
		// With no photo, submitting asks for confirmation before anything is sent.
		ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
		message();
		JsonObject h = last(5);
		// parentAgentId 0 is stored for the "无" agent.
		assertEquals("3/0/1000276", L(h, "brandId") + "/" + L(h, "parentAgentId") + "/" + L(h, "networkStatusId"));
	}

	/** 上级代理要先选品牌；品牌只有一个代理时自动选中，换品牌后清空 */
	@Test
	public void singleAgentIsPickedAndBrandChangeClearsIt() {
		SettingSubmitActivity form = openForm(tabsOf("13800000004"));
		submitSays(form, "请选择销售品牌");
		// Before any brand is chosen, the agent row only shows a toast.
		click(form, R.id.list_lay12);
		assertEquals("请选择品牌", ShadowToast.getTextOfLatestToast());
		pickBrand(form, 0);
		click(form, R.id.list_lay12);
		// Brand position 0 has a single agent, which is filled in automatically.
		waitFor(() -> text(form, R.id.agentname).equals("烟台鼎力轮胎经销处"));
		pickBrand(form, 3);
		// Changing the brand empties the agent field.
		assertEquals("", text(form, R.id.agentname));
	}

	/** 网点已有品牌和上级代理时不能再选；门店照片显示出来 */
	@Test
	public void brandAndAgentAreRefusedOnceSet() {
		SettingSubmitActivity form = openForm(tabsOf("13800000000"));
		// A visible grid means the outlet's store photos have loaded.
		waitFor(() -> form.findViewById(R.id.gridview).getVisibility() == View.VISIBLE);
		Dialog before = ShadowDialog.getLatestDialog();
		click(form, R.id.list_lay10);
		assertEquals("已通过，无法再次编辑", ShadowToast.getTextOfLatestToast());
		click(form, R.id.list_lay12);
		assertEquals("审核已通过不能再次编辑", ShadowToast.getTextOfLatestToast());
		// The latest dialog is unchanged, so neither row opened a dialog.
		assertSame(before, ShadowDialog.getLatestDialog());
		click(form, R.id.returnBtn);
	}

	/** 相册选图最多 9 张，选好的照片一起上传 */
	@Test
	public void albumTakesAtMostNinePhotos() throws Exception {
		SettingSubmitActivity form = openForm(tabsOf("13800000004"));
		File dir = new File(PlatformConstans.FileLocation.PIC_PATH);
		dir.mkdirs();
		// Ten JPEG files are written where the album reads pictures from, one more than the limit.
		for (int i = 0; i < 10; i++) {
			try (OutputStream out = new FileOutputStream(new File(dir, i + ".jpg"))) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		click(form, R.id.uploadPic);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		ImageFile album = next(form, ImageFile.class);
		GridView grid = album.findViewById(R.id.image_file_grid);
		for (int i = 0; i < 10; i++) {
			pick(grid, i);
		}
		// The tenth pick is refused with a toast.
		assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
		click(album, R.id.tvBtnSubmit);
		shadowOf(form).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), null);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		assertEquals(9, ((GridView) form.findViewById(R.id.gridview)).getAdapter().getCount());
		List<JsonObject> att = server.store().t("attachments");
		// The newest attachment's group holds all nine picked photos, uploaded together.
		assertEquals(9, server.store().attachList(L(att.get(att.size() - 1), "attachmentId")).size());
		click(form, R.id.returnBtn);
	}

	/** 个人页点头像，选本地图片，图库程序返回所选图片 */
	private View pickAvatar(TabMainActivity tabs) {
		// clickOnItem(0) picks the local-image option, which must start an ACTION_PICK intent.
		View me = tab(tabs, 1, SystemVipFragment.class, R.id.avatar);
		me.findViewById(R.id.avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The fake content URI is given JPEG bytes so the app can read the picked photo from the
		// content resolver.
		shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(tabs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		return me;
	}

	/** 用服务登录，打开三个标签的主界面 */
	private TabMainActivity tabsOf(String account) {
		allowPhotos();
		login(account, "123456");
		return launch(TabMainActivity.class);
	}

	/** 点设置标签，等网点信息显示后点编辑 */
	private static SettingSubmitActivity openForm(TabMainActivity tabs) {
		View page = tab(tabs, 2, SettingFragment.class, R.id.content);
		// Edit is pressed only after the details text, which includes the review status, has
		// loaded.
		waitFor(() -> text(page, R.id.content).contains("审核状态"));
		page.findViewById(R.id.register_button).performClick();
		return next(tabs, SettingSubmitActivity.class);
	}

	/** 打开品牌面板，选第 position 个品牌 */
	private static void pickBrand(Activity form, int position) {
		click(form, R.id.list_lay10);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// The brand dialog is used only once all four brands are listed.
		waitFor(() -> list.getAdapter().getCount() == 4);
		pick(list, position);
	}

	private static void pick(AdapterView<?> list, int position) {
		// Measuring and laying the view out within a 480x2000 area gives it child rows, so
		// row(list, position) finds a real view to click.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		list.performItemClick(row(list, position), position, position);
		waitFor(() -> true);
	}

	/** 点开滚轮对话框，转到 a、b 两项后确定 */
	private static void wheels(Activity form, int id, int a, int b) {
		click(form, id);
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.hour)).setCurrentItem(a);
		((WheelView) d.findViewById(R.id.mins)).setCurrentItem(b);
		// The set button applies both wheel positions to the form.
		d.findViewById(R.id.set).performClick();
	}

	/** 弹出选图菜单，点拍照；相机程序把照片写到约定的位置后返回 */
	private void takePhoto(Activity form) throws Exception {
		click(form, R.id.uploadPic);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		// Unlike the promotion helper, this takes the first started activity as the camera intent.
		shoot(form, shadowOf(form).getNextStartedActivity());
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	private JsonObject last(long networkId) {
		List<JsonObject> l = server.store().where("updateHis", x -> L(x, "networkId") == networkId);
		// The network must have at least one history entry; the last one in the filtered list is
		// returned as the newest.
		assertTrue(!l.isEmpty());
		return l.get(l.size() - 1);
	}
}
