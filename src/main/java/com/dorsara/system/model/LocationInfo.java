/*
 * Holds a located position: longitude, latitude and address parts down to district and city code.
 * Values can be set but no getter reads them back.
 */
package com.dorsara.system.model;

/**
 * 定位信息
 */
public class LocationInfo {
	private double lon;// 经度
	private double lat;// 纬度
	private String address;
	private String province;
	private String city;
	private String cityCode;
	private String district;

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
