/*
 * Holds picker state as static fields shared across the picker screens. It also offers a helper
 * that decodes a file scaled down by a power of two to at most 1000 pixels per side.
 */
package com.dorsara.platform.picpicker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 选图的共享状态：已选图片与已显示数量
 */
public class Bimp {

	/**
	 * GalleryActivity lowers this to the list size when an item is removed.
	 */
	public static int max = 0;

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/**
	 * 按比例缩小读取图片（边长不超过1000）
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int i = 0;
		// Finds the smallest shift that brings both sides to 1000 or less. For example, 4000x3000
		// needs shift 2 (1000x750), so inSampleSize is 4.
		while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
			i++;
		}
		options.inSampleSize = 1 << i;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// An undecodable file surfaces as an IOException rather than a null bitmap.
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		return bitmap;
	}
}
