/*
 * Bundles the home page's content: a list of ad images plus three string entries for the points
 * shop, product suggestions and product search, each with a plain getter and setter.
 */
package com.example.jereh.model;

import java.util.List;

/**
 * 首页信息
 */
public class HomePageInfoEntity {
	/**
	 * Stays null until setAdList is called; nothing here creates an empty list.
	 */
	private List<AdImageEntity> adList;// 广告图
	private String pointShopHome;// 积分商城
	private String proSuggest;// 产品推荐
	private String productSearch;// 产品查询

	public List<AdImageEntity> getAdList() {
		return adList;
	}

	public void setAdList(List<AdImageEntity> adList) {
		this.adList = adList;
	}

	public String getPointShopHome() {
		return pointShopHome;
	}

	public void setPointShopHome(String pointShopHome) {
		this.pointShopHome = pointShopHome;
	}

	public String getProSuggest() {
		return proSuggest;
	}

	public void setProSuggest(String proSuggest) {
		this.proSuggest = proSuggest;
	}

	public String getProductSearch() {
		return productSearch;
	}

	public void setProductSearch(String productSearch) {
		this.productSearch = productSearch;
	}
}
