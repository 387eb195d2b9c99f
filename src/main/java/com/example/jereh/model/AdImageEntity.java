/*
 * Carries one home-page advertisement image, exposing only its path.
 */
package com.example.jereh.model;

/**
 * 首页广告图
 */
public class AdImageEntity {
	private String imgUrl;// 图片地址，相对 upload/

	public String getImgUrl() {
		return imgUrl;
	}
}
