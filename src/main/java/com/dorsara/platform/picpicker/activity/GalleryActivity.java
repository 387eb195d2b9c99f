/*
 * Shows one image from the shared Bimp.tempSelectBitmap list, picked by the index in the "ID"
 * extra, and lets the user delete it with the title bar's right button. Deleting removes the item
 * from the shared list and lowers Bimp.max to fit the new size. It then returns PIC_RCODE with the
 * removed item's attachment detail id, so the caller can update its own data.
 */
package com.dorsara.platform.picpicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.picpicker.utils.Bimp;
import com.dorsara.platform.picpicker.utils.ImageItem;
import com.jrm.libpro.R;

/**
 * 查看已选图片（Bimp.tempSelectBitmap 第 ID 张）；删除后以 PIC_RCODE 返回，附带 detailId
 */
public class GalleryActivity extends JEREHBaseActivity {

	/**
	 * Index into Bimp.tempSelectBitmap. It is read once in onCreate and used again on delete, so
	 * the list must not change in between.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_layout);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "图片");
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.tvBtnSubmit), 2, "删除");
		UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.tvBtnSubmit), true);
		// Falls back to index 0 when the extra is missing.
		position = getIntent().getIntExtra("ID", 0);
		((ImageView) findViewById(R.id.gallery_image)).setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
	}

	/** 删除 */
	@Override
	public void execRightBtnListener(Integer clickFlag) {
		ImageItem item = Bimp.tempSelectBitmap.remove(position);
		// Keeps Bimp.max no larger than the list size. For example, with 3 items and max 3,
		// deleting one leaves size 2, so max becomes 2.
		if (Bimp.max > Bimp.tempSelectBitmap.size()) {
			Bimp.max = Bimp.tempSelectBitmap.size();
		}
		Intent data = new Intent();
		// The id is 0, the field default, for an item whose id was never set.
		data.putExtra("detailId", item.getAttachmentDetailId());
		setResult(PlatformConstans.ResultCode.PIC_RCODE, data);
		finish();
	}
}
