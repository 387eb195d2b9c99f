/*
 * Read-only service contact record holding an id, a phone number and an address.
 */
package com.example.jereh.model;

/**
 * 客服信息
 */
public class PhoneGzltInfoEntity {
	private int gzltId;
	private String gzltPhone;// 客服电话
	private String gzltAddress;// 地址

	public int getGzltId() {
		return gzltId;
	}

	public String getGzltPhone() {
		return gzltPhone;
	}

	public String getGzltAddress() {
		return gzltAddress;
	}
}
