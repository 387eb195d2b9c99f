/*
 * Lets the user tick photos in a grid and adds them to the shared Bimp.tempSelectBitmap list when
 * done. loadPaths fills pathList once: first from the MediaStore image table, newest first, then
 * with image files from PIC_PATH that are not already listed. The adapter draws each path with a
 * cached thumbnail and a checkbox that mirrors checkedList. Clicks toggle paths in checkedList
 * under a cap of MAX, which also counts images already in the shared list. The right button
 * decodes each ticked path at reduced size, appends it, and returns PIC_RCODE.
 */
package com.dorsara.platform.picpicker.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.picpicker.utils.Bimp;
import com.dorsara.platform.picpicker.utils.ImageItem;
import com.jrm.libpro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册选图：列出设备图库与 picpicker 目录中的图片，选中的加入 Bimp.tempSelectBitmap（最多9张），以 PIC_RCODE 返回
 */
public class ImageFile extends JEREHBaseActivity {

	/**
	 * Cap on the images already in the shared list plus the ones ticked here.
	 */
	private static final int MAX = 9;

	/**
	 * Paths in grid order; a grid position is an index into this list.
	 */
	private List<String> pathList = new ArrayList<String>();

	/**
	 * Ticked paths in tick order, which is also the order they are appended on finish.
	 */
	private List<String> checkedList = new ArrayList<String>();

	/**
	 * Thumbnail cache keyed by path, filled lazily by getThumb and never cleared while the
	 * activity lives. A failed decode stores null, so that file is not decoded again.
	 */
	private Map<String, Bitmap> thumbs = new HashMap<String, Bitmap>();

	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_file_layout);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "相册");
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.tvBtnSubmit), 2, "完成");
		UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.tvBtnSubmit), true);
		loadPaths();
		GridView grid = (GridView) findViewById(R.id.image_file_grid);
		adapter = new BaseAdapter() {
			public int getCount() {
				return pathList.size();
			}

			public Object getItem(int position) {
				return pathList.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates only when the grid has no recycled view to reuse.
				if (convertView == null) {
					convertView = LayoutInflater.from(ImageFile.this).inflate(R.layout.image_file_item, parent, false);
				}
				String path = pathList.get(position);
				((ImageView) convertView.findViewById(R.id.image_file_img)).setImageBitmap(getThumb(path));
				((CheckBox) convertView.findViewById(R.id.image_file_check)).setChecked(checkedList.contains(path));
				return convertView;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = pathList.get(position);
				// Unticking is always allowed. Ticking is refused once tempSelectBitmap.size() +
				// checkedList.size() reaches MAX. For example, 6 already chosen plus 3 ticked
				// gives 9, so a further tick only shows the toast.
				if (checkedList.contains(path)) {
					checkedList.remove(path);
				} else if (Bimp.tempSelectBitmap.size() + checkedList.size() >= MAX) {
					setToast("最多选择" + MAX + "张图片");
				} else {
					checkedList.add(path);
				}
				// Redraws so that checkboxes follow checkedList.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** 图库中的图片（新的在前），再加 picpicker 目录中的图片 */
	private void loadPaths() {
		try {
			// Only the DATA column, the file path, is read. A failed query is printed, and the
			// folder scan below still runs.
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					pathList.add(cursor.getString(0));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// listFiles returns null when the folder is missing or unreadable, hence the check.
		File[] files = new File(PlatformConstans.FileLocation.PIC_PATH).listFiles();
		if (files != null) {
			for (File f : files) {
				String name = f.getName().toLowerCase();
				// The extension test is case-insensitive because the name is lowercased, so files
				// saved by FileUtils.saveBitmap with ".JPEG" match. A path MediaStore already
				// returned is skipped, so each file appears once.
				if (!pathList.contains(f.getPath()) && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
					pathList.add(f.getPath());
				}
			}
		}
	}

	private Bitmap getThumb(String path) {
		if (!thumbs.containsKey(path)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 8 decodes at 1/8 of the width and height. For example, a 4000x3000
			// photo gives a 500x375 thumbnail.
			options.inSampleSize = 8;
			thumbs.put(path, BitmapFactory.decodeFile(path, options));
		}
		return thumbs.get(path);
	}

	/** 完成 */
	@Override
	public void execRightBtnListener(Integer clickFlag) {
		// A path that cannot be decoded makes revitionImageSize throw. That path is skipped and
		// the others are still added.
		for (String path : checkedList) {
			try {
				ImageItem item = new ImageItem();
				item.setImagePath(path);
				item.setBitmap(Bimp.revitionImageSize(path));
				Bimp.tempSelectBitmap.add(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// No data is attached; the caller reads the shared list.
		setResult(PlatformConstans.ResultCode.PIC_RCODE);
		finish();
	}
}
