package com.dorsara.system.model;

/**
 * 附件信息，图片地址为 rootUrl + "upload/" + pathName + fileName
 */
public class AttachmentInfo {
	private String pathName;// 路径，以 / 结尾
	private String fileName;// 文件名

	public String getPathName() {
		return pathName;
	}

	public String getFileName() {
		return fileName;
	}
}
