// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one fix of the GPS device.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	/**
	 * Fixed at the GPS type here, whereas the Baidu SDK sets the type for each fix.
	 */
	int locType = TypeGpsLocation;
	double latitude, longitude;
	float radius = 10f;
	String addrStr, province, city, cityCode, district, street;

	public int getLocType() { return locType; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public float getRadius() { return radius; }
	public String getAddrStr() { return addrStr; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getCityCode() { return cityCode; }
	public String getDistrict() { return district; }
	public String getStreet() { return street; }
}
