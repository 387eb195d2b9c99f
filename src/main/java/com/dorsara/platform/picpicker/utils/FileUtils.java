/*
 * Writes a bitmap as a quality-90 JPEG to PIC_PATH/<name>.JPEG, creating the folder first. Any
 * failure is printed and is not reported to the caller.
 */
package com.dorsara.platform.picpicker.utils;

import android.graphics.Bitmap;

import com.dorsara.platform.constans.PlatformConstans;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件工具
 */
public class FileUtils {

	/** 保存为 PIC_PATH 下的 name.JPEG */
	public static void saveBitmap(Bitmap bm, String name) {
		try {
			File dir = new File(PlatformConstans.FileLocation.PIC_PATH);
			// Creates missing parent folders; does nothing when the folder exists.
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, name + ".JPEG"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
