// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClientOption): the device ignores the options.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode { Hight_Accuracy }

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setInterval(long interval) {
		return this;
	}
}
