/*
 * Insurance card carrying only its QR code text, read-only.
 */
package com.example.jereh.model;

/**
 * 保险卡
 */
public class PhoneTireSaleCarEntity {
	private String insuranceQrCode;// 二维码内容

	public String getInsuranceQrCode() {
		return insuranceQrCode;
	}
}
