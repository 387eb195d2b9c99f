/*
 * Offers an app update through a confirm dialog, then streams the APK from the version's download
 * address into update.apk in the app's internal files folder on a worker thread, showing percent
 * progress in a non-cancelable dialog. Back on the UI thread it either hands the file to the
 * package installer through a FileProvider URI or shows a failure toast.
 */
package com.example.jereh.tool;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.dorsara.system.model.PhoneCommRoleSystem;
import com.example.jereh.gzltandroid.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：下载新版本安装包并交给系统安装
 */
public class ApkControlCenterHepler1 {

	public void downloadSoft(final BaseActivity activity, final PhoneCommRoleSystem version, final String title) {
		new AlertDialog.Builder(activity).setTitle(title)
				.setMessage("发现新版本" + version.getVersionName() + "，是否下载更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(activity, version.getDownloadAddress(), title);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void download(final BaseActivity activity, final String url, String title) {
		final ProgressDialog progress = new ProgressDialog(activity);
		progress.setTitle(title);
		progress.setMessage("正在下载新版本...");
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setCancelable(false);
		progress.show();
		// The fixed name means each download overwrites the previous file.
		final File apk = new File(activity.getFilesDir(), "update.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength returns -1 when the server sends no length; the total > 0
					// check then leaves the bar at zero.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int len;
					long done = 0;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
						done += len;
						if (total > 0) {
							// done is a long so done*100 cannot overflow: for total 2,000,000 and
							// done 500,000 the product is 50,000,000 and the bar shows 25.
							progress.setProgress((int) (done * 100 / total));
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					// ok becomes true only after the whole stream is written; any exception before
					// that leads to the failure toast.
					ok = true;
				} catch (Exception e) {
					Log.e("ApkControlCenterHepler1", e.toString());
				}
				final boolean success = ok;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progress.dismiss();
						if (success) {
							install(activity, apk);
						} else {
							Toast.makeText(activity, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	// 交给系统安装程序
	private void install(BaseActivity activity, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The authority must match a FileProvider the app declares, or getUriForFile throws
		// IllegalArgumentException.
		intent.setDataAndType(FileProvider.getUriForFile(activity, "com.example.jereh.gzltandroid.fileprovider", apk),
				"application/vnd.android.package-archive");
		// The read grant lets the installer open the content URI; NEW_TASK starts it as a separate
		// task.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
