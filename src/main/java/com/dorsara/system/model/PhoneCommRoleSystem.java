/*
 * Serializable record of the newest version name and its package download address; only the
 * address has a setter.
 */
package com.dorsara.system.model;

import java.io.Serializable;

/**
 * 系统版本信息
 */
public class PhoneCommRoleSystem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String versionName;// 最新版本名
	private String downloadAddress;// 安装包下载地址

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadAddress() {
		return downloadAddress;
	}

	public void setDownloadAddress(String downloadAddress) {
		this.downloadAddress = downloadAddress;
	}
}
