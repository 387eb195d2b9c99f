// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): the device ignores the options.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	public void setLocationMode(LocationMode mode) {}
	public void setCoorType(String coorType) {}
	public void setScanSpan(int scanSpan) {}
	public void setIsNeedAddress(boolean b) {}
	public void setOpenGps(boolean b) {}
	public void setLocationNotify(boolean b) {}
	public void setIgnoreKillProcess(boolean b) {}
	public void SetIgnoreCacheException(boolean b) {}
}
