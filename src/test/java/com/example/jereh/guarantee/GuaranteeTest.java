/*
 * Exercises the nationwide guarantee flow: a tire number is entered, the customer's guarantee card
 * QR code is scanned, and on a match the check form is filled and submitted. One test goes through
 * the camera path, then verifies the saved record and its attachment, and that the card and the
 * tire are marked used and guaranteed. The others hand scan results straight back as an activity
 * result to reach each refusal, and fill the shared GUARANTEE_INFO entity by hand to reach each
 * missing-field message in order.
 */
package com.example.jereh.guarantee;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dorsara.platform.constans.PlatformConstans;
import com.example.jereh.AppHarness;
import com.example.jereh.guarantee.activity.GuaranteeActivity;
import com.example.jereh.guarantee.activity.GuaranteeTireCheckActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.TabMainActivity;
import com.example.jereh.model.PhoneEitRecordEntity;
import com.example.jereh.model.PhonePartEntity;
import com.example.jereh.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 全国联保：输入胎号、扫客户联保卡、核对，填检查单提交 */
public class GuaranteeTest extends AppHarness {

	@Test
	public void usableCardThroughTheScreens() throws Exception {
		loginOutlet();
		// CAMERA is granted up front because the QR code is read from camera preview frames.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		GuaranteeActivity g = fromHome(R.id.funLay4, GuaranteeActivity.class);
		type(g, R.id.tireNo, "TG0001");
		click(g, R.id.btn);
		// 相机预览帧里是客户联保卡的二维码
		scan(g, "eitId:1,eitNo:E0001");

		// A matching card opens the check form, which shows the card number and the tire number.
		GuaranteeTireCheckActivity check = next(g, GuaranteeTireCheckActivity.class);
		assertEquals("联保卡号：E0001\n联保胎号：TG0001", text(check, R.id.content));
		click(check, R.id.accordYes);
		type(check, R.id.patternDepth, "6.5");
		click(check, R.id.faultText);
		pick("胎面");
		pick("胎面鼓包");
		assertEquals("胎面 - 胎面鼓包", text(check, R.id.faultText));
		click(check, R.id.uploadPic);
		// The photo is taken by answering the capture intent started by the upload button, and the
		// wait ends once an uploaded attachment id is set in GUARANTEE_INFO.
		shoot(check, shadowOf(check).getNextStartedActivity());
		waitFor(() -> ((PhoneEitRecordEntity) PlatformConstans.OBJECT_MAP.get("GUARANTEE_INFO")).getPicUrl() > 0);
		type(check, R.id.remark, "胎面中部鼓包");
		click(check, R.id.register_button);
		// The success alert reports the points from this check, 5, and the running total, 125.
		waitFor(() -> "提交成功\n本次获得积分：5\n累计积分：125".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		next(check, TabMainActivity.class);

		Store s = server.store();
		synchronized (s) {
			JsonObject r = s.t("eitRecords").get(s.t("eitRecords").size() - 1);
			// The newest eitRecords row holds what the form sent: isAccord 1 for yes, reason 0,
			// depth 6.5, faultDesc 11, the remark and networkId 1.
			assertEquals("TG0001 E0001 1 0 6.5 11 胎面中部鼓包 1", Store.S(r, "eitTireNo") + " " + Store.S(r, "eitNo") + " "
					+ Store.L(r, "isAccord") + " " + Store.L(r, "reason") + " " + Store.S(r, "patternDepth") + " "
					+ Store.L(r, "faultDesc") + " " + Store.S(r, "remark") + " " + Store.L(r, "networkId"));
			assertTrue(s.get("attachments", "attachmentId", Store.L(r, "picUrl")) != null);
			// 卡已用、胎已联保
			assertEquals(1, Store.L(s.get("eitCards", "eitId", 1), "used"));
			assertEquals(1, Store.L(s.find("tires", "tireNo", "TG0001"), "guaranteed"));
		}
	}

	@Test
	public void eachMatchStatus() {
		loginOutlet();
		GuaranteeActivity g = launch(GuaranteeActivity.class);
		click(g, R.id.btn);
		assertEquals("请输入联保胎号", ShadowToast.getTextOfLatestToast());
		// Each case pairs a tire number and a scanned text with the toast that must follow, where
		// the QR text is eitId and eitNo separated by a comma and the last case lacks that form.
		String[][] cases = {{"TX9999", "eitId:1,eitNo:E0001", "胎号不存在"}, {"TG0003", "eitId:1,eitNo:E0001", "该轮胎已做过联保"},
				{"TG0001", "eitId:2,eitNo:E0002", "该联保已使用"}, {"TG0001", "eitId:3,eitNo:E0003", "该联保已过期"},
				{"TG0001", "eitId:99,eitNo:E0099", "该连保卡不存在"}, {"TG0001", "eitId:4,eitNo:E0004", "该联保卡无法使用"},
				{"TG0001", "E0001", "扫描的客户联保卡格式不正确"}};
		for (String[] c : cases) {
			match(g, c[0], c[1]);
			waitForToast(c[2]);
		}
		// 卡上登记的是另一条胎：显示原轮胎
		match(g, "TG0002", "eitId:1,eitNo:E0001");
		// TG0002 with card 1 gives no toast but a dialog listing the tire registered on the card,
		// and no next screen starts.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("TG0001 215/60R16 DL02", text(d, R.id.item1) + " " + text(d, R.id.item2) + " " + text(d, R.id.item3));
		assertEquals(null, shadowOf(g).getNextStartedActivity());
	}

	@Test
	public void checkFormRefusesMissingParts() {
		loginOutlet();
		PhoneEitRecordEntity en = new PhoneEitRecordEntity();
		en.setEitId(1);
		en.setEitNo("E0001");
		en.setEitTireNo("TG0001");
		PlatformConstans.OBJECT_MAP.put("GUARANTEE_INFO", en);
		GuaranteeTireCheckActivity check = launch(GuaranteeTireCheckActivity.class);
		// Fields are filled one at a time, so each submit fails on the next check in the form's
		// order.
		type(check, R.id.tireNo, "");
		submitSays(check, "请输入轮胎号");
		type(check, R.id.tireNo, "TG0001");
		submitSays(check, "请选择轮胎是否一致");
		click(check, R.id.accordNo);
		submitSays(check, "请选择不一致原因");
		click(check, R.id.accordYes);
		submitSays(check, "请输入花纹深度");
		type(check, R.id.patternDepth, "6");
		submitSays(check, "请选择故障部位及病象");
		// faultDesc and picUrl are set on the shared entity directly, skipping the picker and the
		// camera.
		en.setFaultDesc(11);
		submitSays(check, "请上传照片");
		// 服务器拒绝：卡已被别的检查单用掉
		en.setPicUrl(1);
		synchronized (server.store()) {
			// Card 1 is marked used in the store only after every local check passes, so the
			// refusal comes from the server on submit.
			server.store().get("eitCards", "eitId", 1).addProperty("used", 1);
		}
		click(check, R.id.register_button);
		waitForToast("该联保已使用");
	}

	/** 输入胎号，点扫描，扫描界面交回结果 */
	private static void match(GuaranteeActivity g, String tireNo, String qr) {
		type(g, R.id.tireNo, tireNo);
		click(g, R.id.btn);
		Intent i = shadowOf(g).getNextStartedActivity();
		// The scan screen itself is never run, and its result intent carries the QR text under
		// result.
		shadowOf(g).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("result", qr));
	}

	/** 在最新的选择对话框里点这一项 */
	private static void pick(String name) {
		ListView[] l = new ListView[1];
		// The loop waits until the newest dialog's list has items, and the array keeps that list
		// for the search below.
		waitFor(() -> (l[0] = ShadowDialog.getLatestDialog().findViewById(R.id.list)).getCount() > 0);
		for (int i = 0; i < l[0].getCount(); i++) {
			if (name.equals(((PhonePartEntity) l[0].getItemAtPosition(i)).getFaultName())) {
				l[0].performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// fail(name) reports an item that is missing from the list.
		fail(name);
	}
}
