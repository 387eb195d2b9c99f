/*
 * Scans a code from the camera preview and hands its text back to the caller. The camera opens in
 * onResume once CAMERA permission is held, and preview starts only when both camera and surface
 * holder exist, whichever arrives last calling startPreview. Each frame is decoded as-is and,
 * failing that, after a 90-degree rotation; the first success sets RESULT_OK and finishes. The
 * camera is released in both onPause and finish.
 */
package com.example.jereh.qrcode.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫描二维码/条码：解码相机预览帧，结果以"result"返回
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
		View.OnClickListener {

	private Camera camera;
	private SurfaceHolder holder;
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_layout);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, getIntent().getStringExtra("title"));
		findViewById(R.id.returnBtn).setOnClickListener(this);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 允许后onResume打开相机
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			// An empty results array, as when the request is cancelled, counts as denial.
			setToast("请开启相机权限");
			finish();
		}
	}

	private void openCamera() {
		// Returns early when a camera is already held, so repeated calls never open it twice.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewCallback(this);
			// Without a surface yet, preview waits for surfaceCreated to call startPreview.
			if (holder != null) {
				startPreview();
			}
		} catch (Exception e) {
			setToast("无法打开相机");
			finish();
		}
	}

	private void startPreview() {
		try {
			// Rotates only the on-screen preview for portrait use; frames passed to onPreviewFrame
			// stay in sensor orientation, hence the rotate-and-retry there.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// Clearing the callback before stopping keeps onPreviewFrame from running against a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		int w = size.width;
		int h = size.height;
		Result result = decode(data, w, h);
		if (result == null) {
			// 竖屏拿手机时条码在帧里是竖的，转90度再试
			byte[] rotated = new byte[w * h];
			// Copies only the first w*h bytes, the luminance plane, turned 90 degrees clockwise:
			// source (x, y) lands at row x, column h-1-y of an h-wide image; for w=4, h=2, pixel
			// (3,1) goes to index 3*2+2-1-1=6, row 3, column 0.
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					rotated[x * h + h - 1 - y] = data[y * w + x];
				}
			}
			result = decode(rotated, h, w);
		}
		if (result != null) {
			setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
			finish();
		}
	}

	private Result decode(byte[] data, int w, int h) {
		try {
			// Reads the first w*h bytes as grayscale over the whole frame; ReaderException means
			// no code was found and becomes null, while other exceptions propagate.
			return reader.decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false))));
		} catch (ReaderException e) {
			return null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		holder = null;
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}

	@Override
	public void finish() {
		// Releasing here too covers finish calls from onPreviewFrame and the back button, which
		// come before onPause.
		releaseCamera();
		super.finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.returnBtn) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
