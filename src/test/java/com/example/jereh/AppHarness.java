/*
 * Base for Robolectric tests. Before each test it starts a fresh StubServer and resets static
 * state that would otherwise carry over between tests: the platform object map and tab tag, picked
 * bitmaps, FileProvider's path cache and the login session. The helpers drive the UI from the test
 * thread. waitFor alternates running queued main-thread work with short sleeps so results from
 * background threads can arrive. The launch, click, next, tab, scan and shoot helpers build
 * activities, trigger actions and feed back camera or scanner results.
 */
package com.example.jereh;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.picpicker.utils.Bimp;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.account.activity.LoginActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.TabMainActivity;
import com.example.jereh.qrcode.activity.CaptureActivity;
import com.example.jereh.service.UserControlService;
import com.example.jereh.stubserver.StubServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试的共用部分：每个测试一个从种子数据新启动的替代服务器，清空会话和 OBJECT_MAP，
 * 以及等待后台线程结果、点击、跳转等辅助方法。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		// 进程内的静态状态回到新启动时的样子
		PlatformConstans.OBJECT_MAP.clear();
		PlatformConstans.TAB_TAG = 0;
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		// 每个测试的存储目录不同，FileProvider 缓存的目录要清掉
		try {
			// FileProvider keeps resolved paths in a static map that would still point at the
			// previous test's directory, so the map is emptied.
			Field cache = FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			// Failing to reach the field aborts setup rather than running with stale paths.
			throw new RuntimeException(e);
		}
		// Clearing both sessions and the flag makes every test start logged out.
		LoginCache.clearAcctSession();
		LoginCache.clearNetworkSession();
		LoginCache.setIsLogin(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** 处理主线程消息，直到条件成立（最多 10 秒） */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs queued main-thread work, including results posted from worker threads, before
			// checking.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so a condition that turns true on the last pass still
			// succeeds.
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// Gives background threads time to post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 等到出现这条提示 */
	protected static void waitForToast(String text) {
		// Only the latest toast is compared, so an older matching toast does not count.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idles the looper so work posted by the click handler runs before the test continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the text directly; no looper run follows.
	 */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	/** 列表的第 i 行 */
	protected static View row(AdapterView<?> l, int i) {
		// Builds the row fresh, with a null convertView and the list as parent.
		return l.getAdapter().getView(i, null, l);
	}

	/** 点提交（register_button），等这条提示 */
	protected static void submitSays(Activity a, String toast) {
		click(a, R.id.register_button);
		waitForToast(toast);
	}

	/** 等最新的提示框（带 msg）显示出来 */
	protected static Dialog message() {
		// Requires a showing dialog that contains an R.id.msg view, so dialogs without that view
		// are passed over until one that has it appears.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.msg) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** 用服务登录（与 LoginActivity 调同一个服务），会话存入 LoginCache */
	protected void login(String account, String password) {
		// Fails the test unless the service returns the success code.
		assertEquals(PlatformConstans.CodeFactroy.CODE_SUCCESS,
				UserControlService.login(app, account, password).getResultCode());
	}

	protected void loginOutlet() {
		login("13800000000", "123456");
	}

	/** 启动主界面，在首页点 id，打开 cls */
	protected static <T extends Activity> T fromHome(int id, Class<T> cls) {
		TabMainActivity tabs = launch(TabMainActivity.class);
		// The id is awaited because the home page may be built after setup returns.
		waitFor(() -> tabs.findViewById(id) != null);
		click(tabs, id);
		return next(tabs, cls);
	}

	/** 在入口界面输入账号、密码，点登录 */
	protected static LoginActivity logInAs(String account, String password) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.account_text, account);
		type(login, R.id.password_text, password);
		click(login, R.id.btnLogin);
		return login;
	}

	/** 切到主界面第 index 个标签，等 cls 页上的 marker 建好，返回该页 */
	protected static View tab(TabMainActivity tabs, int index, Class<?> cls, int marker) {
		((ViewPager) tabs.findViewById(R.id.tabmain_viewPager)).setCurrentItem(index, false);
		// A one-element array, because the lambda cannot assign a local variable.
		View[] page = new View[1];
		waitFor(() -> {
			for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
				// Any fragment of cls whose view holds marker qualifies; the last match in the
				// list wins.
				if (cls.isInstance(f) && f.getView() != null && f.getView().findViewById(marker) != null) {
					page[0] = f.getView();
				}
			}
			return page[0] != null;
		});
		return page[0];
	}

	/** 扫码界面的相机拍到一帧含该码的画面（NV21 亮度平面），结果交回 from */
	protected static void scan(Activity from, String code) throws Exception {
		CaptureActivity cap = next(from, CaptureActivity.class);
		// The capture activity's private camera field is read by reflection.
		Camera cam = ReflectionHelpers.getField(cap, "camera");
		Camera.Size size = cam.getParameters().getPreviewSize();
		BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.width, size.height);
		// NV21 holds width × height luma bytes followed by half as many chroma bytes; 640 × 480
		// gives 307200 + 153600 = 460800. Only luma is filled, with dark modules 0 and light 255,
		// and chroma stays 0.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = (byte) (m.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(cam).invokePreviewCallback(frame);
		// The capture activity's result is delivered by hand to the activity that started it.
		shadowOf(from).receiveResult(cap.getIntent(), shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
		// A condition that is already true still idles the main looper once, running whatever the
		// result delivery posted.
		waitFor(() -> true);
	}

	/** 用户允许拍照和存储，存储卡已装上 */
	protected void allowPhotos() {
		// Also grants Bluetooth.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** 相机程序：把照片写到 Intent 给的地址（应用的 image/ 目录），交回 RESULT_OK */
	protected File shoot(Activity a, Intent camera) throws Exception {
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The file name is the last segment of the output URI, placed under the app's external
		// files image/ directory.
		File f = new File(app.getExternalFilesDir(null), "image/" + uri.getLastPathSegment());
		f.getParentFile().mkdirs();
		// Files.copy throws if the target already exists.
		Files.copy(Paths.get("stubs/server/upload/seed/pic1.png"), f.toPath());
		// No data Intent is returned; the photo exists only at the chosen path.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		return f;
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		// setup takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/** 等 from 启动 expected 界面（跳过权限请求等其他 Intent），并把它启动起来 */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Started intents are consumed as they are read. Those for other activities, or with
			// no component, are discarded.
			for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
				if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		// The matching Intent is used to build the activity so its extras arrive.
		return Robolectric.buildActivity(expected, found[0]).setup().get();
	}
}
