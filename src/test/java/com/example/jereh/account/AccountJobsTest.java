/*
 * Drives the account screens against the StubServer: login, remember-me, registration and its form
 * checks, forgotten password, password change, cancellation, logout, update check, the support
 * call and the companion app. Each test moves through real activities by typing and clicking, and
 * waits for a toast, a dialog or a next activity. It then checks the screen and also the server's
 * store, whose tables and recorded SMS texts show what the back end saved. The helpers at the end
 * open a screen from the login page or from the Me tab, and tabs() logs the outlet in before
 * launching the tab activity.
 */
package com.example.jereh.account;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.dorsara.platform.constans.PlatformConstans;
import com.example.jereh.AppHarness;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.account.activity.CancellationActivity;
import com.example.jereh.account.activity.GetPwdBackActivity;
import com.example.jereh.account.activity.LoginActivity;
import com.example.jereh.account.activity.RegisterActivity;
import com.example.jereh.account.activity.SetNewPwdActivity;
import com.example.jereh.fragment.SystemVipFragment;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.TabMainActivity;
import com.example.jereh.service.UserControlService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.dorsara.platform.constans.PlatformConstans.CodeFactroy.CODE_FAILURE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 账号的各项工作：经由界面，对替代服务器 */
public class AccountJobsTest extends AppHarness {

	// ---- 登录 ----

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		// 654321 is not this account's password, so the server's own error text must arrive as a
		// toast while the login screen stays open.
		LoginActivity login = logInAs("13800000000", "654321");
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
	}

	@Test
	public void rememberMeOnAndOff() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.account_text, "13800000000");
		type(login, R.id.password_text, "123456");
		((CheckBox) login.findViewById(R.id.isRember)).setChecked(true);
		// With remember-me checked, a successful login must leave both the account and the
		// password filled in when LoginActivity is launched again.
		click(login, R.id.btnLogin);
		next(login, TabMainActivity.class);
		login = launch(LoginActivity.class);
		assertEquals("13800000000", text(login, R.id.account_text));
		assertEquals("123456", text(login, R.id.password_text));
		((CheckBox) login.findViewById(R.id.isRember)).setChecked(false);
		// Logging in with the box unchecked must clear the saved password as well, so it is
		// checked both in the form and in the gzlt_userinfo preferences.
		click(login, R.id.btnLogin);
		next(login, TabMainActivity.class);
		login = launch(LoginActivity.class);
		assertEquals("", text(login, R.id.account_text));
		assertEquals("", text(login, R.id.password_text));
		assertFalse(((CheckBox) login.findViewById(R.id.isRember)).isChecked());
		assertEquals("", app.getSharedPreferences("gzlt_userinfo", Context.MODE_PRIVATE).getString("LOGIN_PASSWORD", ""));
	}

	// ---- 注册 ----

	@Test
	public void registerThenLogIn() {
		RegisterActivity reg = openFromLogin(R.id.sub, RegisterActivity.class);
		type(reg, R.id.user_phone_text, "13912345678");
		// A successful send starts a 120 second countdown on the button and disables it.
		click(reg, R.id.confirm_code_btn);
		waitForToast("验证码已发送");
		Button send = reg.findViewById(R.id.confirm_code_btn);
		assertEquals("120秒后重新获取", send.getText().toString());
		assertFalse(send.isEnabled());
		// The code is read back from the server's store for this phone, with 1 as the second
		// argument here, while the forgotten password and cancellation tests pass 2.
		fill(reg, server.store().code("13912345678", 1), "abc123", "新店", "王");
		// Register stays disabled until the agreement box is ticked, even when every field is
		// filled.
		assertFalse(reg.findViewById(R.id.register_button).isEnabled());
		click(reg, R.id.agree_agreement);
		assertTrue(reg.findViewById(R.id.register_button).isEnabled());
		click(reg, R.id.register_button);
		Dialog d = message();
		assertEquals("注册成功，请到设置页面完善零售店信息", text(d, R.id.msg));
		d.findViewById(R.id.btn).performClick();
		assertTrue(reg.isFinishing());
		// The form has no address fields, yet the stored outlet row, found by its contact phone,
		// must carry this address and latitude.
		JsonObject n = server.store().find("networks", "linkmanPhone", "13912345678");
		assertEquals("山东省烟台市莱山区", n.get("address").getAsString());
		assertEquals(37.4638, n.get("latitude").getAsDouble(), 1e-6);
		// A login with the new credentials shows that the account row was created too.
		login("13912345678", "abc123");
	}

	@Test
	public void registerFormChecksInTheirOrder() {
		RegisterActivity reg = openFromLogin(R.id.sub, RegisterActivity.class);
		// Ten digits already fail the phone check at the send-code button, so no code is issued.
		type(reg, R.id.user_phone_text, "1391234567");
		click(reg, R.id.confirm_code_btn);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.user_phone_text, "");
		// The agreement dialog's WebView must load service_agreement.html under the ec root URL.
		click(reg, R.id.agreement);
		Dialog page = ShadowDialog.getLatestDialog();
		assertEquals(PlatformConstans.ecRootUrl + "service_agreement.html", shadowOf((WebView) page.findViewById(R.id.content)).getLastLoadedUrl());
		// 同意按钮在屏幕之内
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the agree button must have a height and end within the dialog window's
		// height, so it can be reached without scrolling.
		View agree = page.findViewById(R.id.agree_button);
		int[] at = new int[2];
		agree.getLocationOnScreen(at);
		assertTrue(agree.getHeight() > 0 && at[1] + agree.getHeight() <= page.getWindow().getDecorView().getHeight());
		page.findViewById(R.id.agree_button).performClick();
		assertTrue(reg.findViewById(R.id.register_button).isEnabled());
		// Each row types only its non-null fields and keeps the earlier input, then clicks
		// register, and column 5 is the toast the next failing check must give. For example, row
		// five types abc12, five characters, which breaks the 6-18 rule, and the last row reaches
		// the comparison of the two passwords because pwd2 is still empty.
		String[][] steps = {
				{null, null, null, null, null, "请输入您的手机号"},
				{"1391234567", null, null, null, null, "请输入正确的手机号"},
				{"13912345678", null, null, null, null, "请输入验证码"},
				{null, "000000", null, null, null, "请设置密码"},
				{null, null, "abc12", null, null, "密码应设置为6-18个字符，不能包含空格"},
				{null, null, "abc123", null, null, "请设置店铺名称"},
				{null, null, null, "店", null, "店铺名长度需在2-20之间"},
				{null, null, null, "新店", null, "请输入联系人姓名"},
				{null, null, null, null, "王", "两次密码输入不相同，请重新输入"}};
		int[] ids = {R.id.user_phone_text, R.id.confirm_code_text, R.id.pwd_text, R.id.shop_name_text, R.id.contact_name_text};
		for (String[] s : steps) {
			for (int i = 0; i < ids.length; i++) {
				if (s[i] != null) {
					type(reg, ids[i], s[i]);
				}
			}
			click(reg, R.id.register_button);
			assertEquals(s[5], ShadowToast.getTextOfLatestToast());
		}
		// The password mismatch clears the first password field, so both fields are typed again
		// before the last attempt.
		assertEquals("", text(reg, R.id.pwd_text));
		type(reg, R.id.pwd_text, "abc123");
		type(reg, R.id.pwd2_text, "abc123");
		click(reg, R.id.register_button);
		// No code was ever sent for this number, so 000000 is refused and no account row exists
		// afterwards.
		waitForToast("验证码错误");
		assertNull(server.store().find("accounts", "networkAcct", "13912345678"));
	}

	// ---- 忘记密码 ----

	@Test
	public void forgottenPasswordGetsANewOne() {
		GetPwdBackActivity back = openFromLogin(R.id.forpwd, GetPwdBackActivity.class);
		type(back, R.id.user_phone_text, "13800000000");
		click(back, R.id.confirm_code_btn);
		// The send button turning disabled is the sign that the request went through, and only
		// then is the code read from the store.
		waitFor(() -> !back.findViewById(R.id.confirm_code_btn).isEnabled());
		type(back, R.id.confirm_code_text, server.store().code("13800000000", 2));
		click(back, R.id.register_button);
		waitForToast("验证成功");
		assertTrue(back.isFinishing());
		// The new password is taken from the last recorded SMS by capturing the digits after the
		// fixed text, and then the old 123456 must fail.
		Matcher m = Pattern.compile("13800000000: 您的新密码为(\\d+)").matcher(server.store().sms.get(server.store().sms.size() - 1));
		assertTrue(m.find());
		assertEquals(CODE_FAILURE, UserControlService.login(app, "13800000000", "123456").getResultCode());
		login("13800000000", m.group(1));
	}

	@Test
	public void codeMismatchIsRefusedOnForgottenPasswordAndCancellation() {
		GetPwdBackActivity back = openFromLogin(R.id.forpwd, GetPwdBackActivity.class);
		type(back, R.id.user_phone_text, "13800000000");
		click(back, R.id.confirm_code_btn);
		waitFor(() -> !back.findViewById(R.id.confirm_code_btn).isEnabled());
		// wrong() gives a six-digit code that differs from the issued one in every case.
		type(back, R.id.confirm_code_text, wrong(server.store().code("13800000000", 2)));
		click(back, R.id.register_button);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(back.isFinishing());
		// 服务器也核对验证码
		assertEquals("验证码错误", UserControlService.confirmCode(app, "13800000000", wrong(server.store().code("13800000000", 2))).getResultMessage());

		// On the cancellation screen the phone is already known, so only the send button is
		// pressed before typing the code.
		CancellationActivity cancel = openFromMeTab(R.id.rl_zhuxiao, CancellationActivity.class);
		click(cancel, R.id.confirm_code_btn);
		waitFor(() -> !cancel.findViewById(R.id.confirm_code_btn).isEnabled());
		type(cancel, R.id.confirm_code_text, wrong(server.store().code("13800000000", 2)));
		click(cancel, R.id.register_button);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("验证码错误");
		// The confirm dialog is still the latest alert after the refusal, so no success alert
		// replaced it.
		assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(cancel.isFinishing());
		// The old password still logging in shows the account was not cancelled.
		login("13800000000", "123456");
	}

	// ---- 修改密码 ----

	@Test
	public void changePassword() {
		SetNewPwdActivity set = openFromMeTab(R.id.list_lay8, SetNewPwdActivity.class);
		type(set, R.id.oldpwd_text, "111111");
		type(set, R.id.pwd_text, "abc123");
		type(set, R.id.pwd2_text, "abc123");
		// 密码在请求体里（POST），不在 URL 里
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.out is swapped for a buffer so that the server's request log can be searched, and
		// finally restores it even when a wait fails.
		PrintStream out = System.out;
		System.setOut(new PrintStream(log, true));
		try {
			click(set, R.id.register_button);
			// 111111 is not the current password, so the server refuses the first attempt.
			waitForToast("原密码错误");
			type(set, R.id.oldpwd_text, "123456");
			click(set, R.id.register_button);
			waitForToast("密码修改成功");
		} finally {
			System.setOut(out);
		}
		// The logged reset request starts with POST and a brace, which means the fields travel in
		// a JSON body.
		assertTrue(log.toString().contains("[stub] POST gzlt/comm/esNetworkPwdResetting {"));
		assertTrue(set.isFinishing());
		// The cached session must hold the new password, and the old one must no longer log in.
		assertEquals("abc123", LoginCache.getAcctSession().getNetworkPwd());
		assertEquals(CODE_FAILURE, UserControlService.login(app, "13800000000", "123456").getResultCode());
		login("13800000000", "abc123");
	}

	// ---- 注销账号 ----

	@Test
	public void cancelTheAccount() {
		CancellationActivity cancel = openFromMeTab(R.id.rl_zhuxiao, CancellationActivity.class);
		// The phone field is filled in from the logged-in account.
		assertEquals("13800000000", text(cancel, R.id.user_phone_text));
		click(cancel, R.id.confirm_code_btn);
		waitFor(() -> !cancel.findViewById(R.id.confirm_code_btn).isEnabled());
		type(cancel, R.id.confirm_code_text, server.store().code("13800000000", 2));
		click(cancel, R.id.register_button);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the confirmation, a second alert titled 注销成功 appears once the server replies, and
		// its positive button leads to LoginActivity.
		waitFor(() -> "注销成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		next(cancel, LoginActivity.class);
		assertTrue(cancel.isFinishing());
		// The tab activity, reached through its static myactivity field, must be finishing too.
		assertTrue(TabMainActivity.myactivity.isFinishing());
	}

	// ---- 退出登录 ----

	@Test
	public void logOut() {
		TabMainActivity tabs = tabs();
		// The Me tab's logout button opens LoginActivity and finishes the tab activity.
		meTab(tabs).findViewById(R.id.return_button).performClick();
		next(tabs, LoginActivity.class);
		assertTrue(tabs.isFinishing());
	}

	// ---- 检查更新 ----

	@Test
	public void updateCheckOnTheMeTabSaysLatest() {
		TabMainActivity tabs = tabs();
		// With the store unchanged, no update alert appears on start, and the manual check on
		// list_lay7 reports the latest version.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		meTab(tabs).findViewById(R.id.list_lay7).performClick();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		// Raising the first role model's versionName to 1.1.24 makes the tab activity offer an
		// update as soon as it starts.
		JsonObject role = server.store().t("roleModels").get(0);
		role.addProperty("versionName", "1.1.24");
		TabMainActivity tabs = tabs();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本1.1.24，是否下载更新？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A one-element array lets the polling lambda keep the intent it found.
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(tabs).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The file named by the intent data's last path segment in the files dir must match, byte
		// for byte, the server file at downloadAddress.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/upload/" + role.get("downloadAddress").getAsString()).toPath()),
				Files.readAllBytes(new File(tabs.getFilesDir(), install[0].getData().getLastPathSegment()).toPath()));
	}

	// ---- 联系客服，关联应用 ----

	@Test
	public void callCustomerService() {
		// CALL_PHONE is granted first, because the confirm button is expected to start ACTION_CALL
		// directly.
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		TabMainActivity tabs = tabs();
		View me = meTab(tabs);
		assertEquals("400-600-0000", text(me, R.id.arrow5));
		me.findViewById(R.id.list_lay5).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定拨打电话400-600-0000", text(d, R.id.sweet_title));
		d.findViewById(R.id.sweet_confirm).performClick();
		Intent call = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-600-0000", call.getDataString());
	}

	@Test
	public void companionAppNotInstalledThenInstalled() {
		TabMainActivity tabs = tabs();
		View me = meTab(tabs);
		me.findViewById(R.id.list_lay4).performClick();
		// With no package of that name installed, the click only shows a toast.
		assertEquals("未设置允许访问权限或未安装该程序", ShadowToast.getTextOfLatestToast());
		PackageInfo p = new PackageInfo();
		p.packageName = "com.example.jereh.gzltedong";
		// Once the shadow package manager has the package, the same click starts its
		// LoginActivity, with the account and password joined by a colon in the fromLSD extra.
		shadowOf(app.getPackageManager()).installPackage(p);
		me.findViewById(R.id.list_lay4).performClick();
		Intent i = shadowOf(tabs).getNextStartedActivity();
		assertEquals("com.example.jereh.account.activity.LoginActivity", i.getComponent().getClassName());
		assertEquals("13800000000:123456", i.getStringExtra("fromLSD"));
	}

	// ---- 辅助 ----

	private <T extends android.app.Activity> T openFromLogin(int id, Class<T> cls) {
		LoginActivity login = launch(LoginActivity.class);
		click(login, id);
		return next(login, cls);
	}

	private TabMainActivity tabs() {
		// The outlet is logged in before the tab activity is built.
		loginOutlet();
		return launch(TabMainActivity.class);
	}

	private <T extends android.app.Activity> T openFromMeTab(int id, Class<T> cls) {
		TabMainActivity tabs = tabs();
		meTab(tabs).findViewById(id).performClick();
		return next(tabs, cls);
	}

	/** 切到“个人”标签 */
	private static View meTab(TabMainActivity tabs) {
		// Page 1 of the tab pager is the Me page, identified by its fragment class and by a view
		// it must contain.
		return tab(tabs, 1, SystemVipFragment.class, R.id.return_button);
	}

	private static void fill(RegisterActivity reg, String code, String pwd, String shop, String contact) {
		type(reg, R.id.confirm_code_text, code);
		type(reg, R.id.pwd_text, pwd);
		type(reg, R.id.pwd2_text, pwd);
		type(reg, R.id.shop_name_text, shop);
		type(reg, R.id.contact_name_text, contact);
	}

	/**
	 * 111111 is returned only when the real code is 000000, and 000000 otherwise.
	 */
	private static String wrong(String code) {
		return code.equals("000000") ? "111111" : "000000";
	}
}
