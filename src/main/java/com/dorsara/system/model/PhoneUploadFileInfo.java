/*
 * Describes one uploaded file, its type and original name, through setters only.
 */
package com.dorsara.system.model;

/**
 * 上传文件信息，与文件流按顺序对应
 */
public class PhoneUploadFileInfo {
	private String fileType;// 类型，如 JPEG
	private String originalName;// 原文件名

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}
}
