/*
 * Describes one image in the selection list: its local path or URL, the decoded bitmap, the server
 * attachment and the attachment detail id. setAttach sets the up flag together with attach, so
 * isUp is true exactly when the last attachment set was non-null. The id is stored separately and
 * is not taken from the attachment here.
 */
package com.dorsara.platform.picpicker.utils;

import android.graphics.Bitmap;

import com.dorsara.system.model.PhoneCommAttachmentDetail;

/**
 * 选中的图片。由服务器附件生成的图片（attach 不为空）视为已上传。
 */
public class ImageItem {

	private String imageName;
	private String imagePath;
	private String url;
	private Bitmap bitmap;
	private PhoneCommAttachmentDetail attach;
	private long attachmentDetailId;
	/**
	 * Set only through setAttach; it has no setter of its own.
	 */
	private boolean up;

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setAttach(PhoneCommAttachmentDetail attach) {
		this.attach = attach;
		this.up = attach != null;
	}

	public long getAttachmentDetailId() {
		return attachmentDetailId;
	}

	public void setAttachmentDetailId(long attachmentDetailId) {
		this.attachmentDetailId = attachmentDetailId;
	}

	public boolean isUp() {
		return up;
	}
}
