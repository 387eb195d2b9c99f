package com.example.jereh;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.picpicker.utils.Bimp;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.service.UserControlService;
import com.example.jereh.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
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
			Field cache = FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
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
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 等到出现这条提示 */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** 用服务登录（与 LoginActivity 调同一个服务），会话存入 LoginCache */
	protected void login(String account, String password) {
		assertEquals(PlatformConstans.CodeFactroy.CODE_SUCCESS,
				UserControlService.login(app, account, password).getResultCode());
	}

	protected void loginOutlet() {
		login("13800000000", "123456");
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/** 等 from 启动 expected 界面（跳过权限请求等其他 Intent），并把它启动起来 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
				if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return (T) Robolectric.buildActivity(expected, found[0]).setup().get();
	}
}
