// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): one fix of the GPS device.
package com.amap.api.location;

public class AMapLocation {
	int errorCode;
	String errorInfo = "success";
	int locationType = 1;// GPS
	double latitude, longitude;
	float accuracy = 10f;
	String province, city, district;

	public int getErrorCode() { return errorCode; }
	public String getErrorInfo() { return errorInfo; }
	public int getLocationType() { return locationType; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public float getAccuracy() { return accuracy; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getDistrict() { return district; }
}
