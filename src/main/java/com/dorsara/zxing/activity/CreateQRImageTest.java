/*
 * Builds a 400x400 QR code bitmap for the given text with ZXing, using UTF-8, the highest error
 * correction level and a one-module margin. When a bitmap is given, it is drawn scaled into a
 * centred square a fifth of the code's width. Null or empty text, or an encoding failure, returns
 * the given bitmap unchanged, and that bitmap may itself be null.
 */
package com.dorsara.zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class CreateQRImageTest {

	private static final int QR_SIZE = 400;

	/**
	 * 内容为空时返回默认图片；否则生成二维码，默认图片小图绘制在中间
	 */
	public Bitmap createQRImage(String content, Bitmap bitmap) {
		if (content == null || content.equals("")) {
			return bitmap;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Level H tolerates about 30% damage, which leaves room to cover the centre with an
			// image.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			// Row-major pixel buffer at index y * w + x: set modules are black, the rest white.
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap qr = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			qr.setPixels(pixels, 0, w, 0, 0, w, h);
			if (bitmap != null) {
				// For a 400-wide code, s = 80, so the image fills the square from (160, 160) to
				// (240, 240).
				int s = w / 5;
				new Canvas(qr).drawBitmap(bitmap, null, new Rect((w - s) / 2, (h - s) / 2, (w + s) / 2, (h + s) / 2), null);
			}
			return qr;
		} catch (Exception e) {
			e.printStackTrace();
			return bitmap;
		}
	}
}
