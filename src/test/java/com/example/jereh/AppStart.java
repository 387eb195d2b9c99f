/*
 * Starts the StubServer, then boots the app the way a launcher would by resolving the manifest's
 * launch intent to its activity class and setting it up under Robolectric. It saves the first
 * screen as target/start-screen.png and prints the texts a user could see, stopping the server in
 * finally even if a step fails.
 */
package com.example.jereh;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jereh.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * 程序启动（宿主的部分）：启动替代服务器，按清单启动应用（CustomApplication，再启动入口 Activity），
 * 截取第一个界面保存为 target/start-screen.png，并打印界面上可见的文字。
 * 运行：mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// asSubclass makes a launch entry that is not an Activity fail here with a
			// ClassCastException.
			Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(first, launch).setup().get();
			// Twenty rounds of idle plus a 50 ms sleep give replies from other threads about one
			// second to reach the main looper, because a single idle runs only what is already
			// queued.
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			View decor = activity.getWindow().getDecorView();
			// The decor must already be laid out, since createBitmap throws on a zero width or
			// height.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("启动界面: " + first.getName() + " (截图 target/start-screen.png)");
			printTexts(decor);
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View v) {
		// A hidden or gone view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty field falls back to its hint, and a null hint becomes an empty string,
			// which is then not printed.
			String s = t.getText().length() > 0 ? t.getText().toString() : String.valueOf(t.getHint() == null ? "" : t.getHint());
			if (!s.isEmpty()) {
				System.out.println("  " + s);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(g.getChildAt(i));
			}
		}
	}
}
