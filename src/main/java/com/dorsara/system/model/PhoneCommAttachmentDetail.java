/*
 * Serializable attachment record: detail id, file name, extension and folder path.
 */
package com.dorsara.system.model;

import java.io.Serializable;

/**
 * 附件明细，图片地址为 rootUrl + "upload/" + pathName + fileName
 */
public class PhoneCommAttachmentDetail implements Serializable {
	/**
	 * A fixed version id keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private long attachmentDetailId;// 明细ID
	private String fileName;// 文件名（含扩展名）
	private String fileType;// 扩展名，如 .jpg
	private String pathName;// 路径，以 / 结尾

	public long getAttachmentDetailId() {
		return attachmentDetailId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public String getPathName() {
		return pathName;
	}
}
