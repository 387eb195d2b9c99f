/*
 * The Application subclass holds process-wide state: the device id and its encrypted form, the
 * logged-in user and VIP info, and the latest Baidu location. onCreate reads the device id, builds
 * the location client with its listener and options, and stores storage paths in preferences
 * before it publishes the instance for getInstance. Each GPS or network fix reaches
 * MyLocationListener. The listener updates the static location fields and saves them to the
 * "locInfo" preferences. It also moves the map when one is attached and writes the address into
 * any registered views. Finally it either sets a repeat interval or stops the client.
 */
package com.dorsara.platform.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPropertiesTools;
import com.dorsara.platform.tools.RsaTest;
import com.dorsara.system.model.LocationInfo;
import com.dorsara.system.model.PhoneCommSystemUser;
import com.dorsara.system.model.PhoneCommVipInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class CustomApplication extends Application {

	// 百度地图定位
	public LocationClient mLocationClient;
	/**
	 * Receives fixes once onCreate registers it with mLocationClient.
	 */
	public MyLocationListener mMyLocationListener;
	public LocationInfo loc;
	/**
	 * One shared options object. initLocationParams sets a 1000 ms scan, and the listener later
	 * replaces that with TIMING_LOC_TIME when timing is on.
	 */
	public LocationClientOption option = new LocationClientOption();

	public Long serverTime;

	public String deviceSn;

	/**
	 * Assigned only at the end of onCreate, so getInstance returns null before then.
	 */
	private static CustomApplication instance;

	private PhoneCommSystemUser user;
	private PhoneCommVipInfo vip;
	/**
	 * These statics hold the latest fix for the whole process, and the instance getters and
	 * setters below read and write these same fields.
	 */
	public static String city;

	public static double lontitude;

	public static double latitude;

	public static String locAddr;

	public String E_Mobile_Device;

	public static String province; // 省份

	public static String cityCode; // 城市编码

	public static String district; // 县级

	public static String street; // 街道


	public static int SUB_DB = 0;

	public static boolean IS_DB_UPDATE = false;


	public List activityList = new LinkedList();

	public GeofenceClient mGeofenceClient;

	public MapView mMapView;

	public BaiduMap mBaiduMap;

	/**
	 * Only the first fix after startup recenters the map; later fixes just move the location
	 * marker.
	 */
	public boolean isFirstLoc = true;// 是否首次定位

	/**
	 * When true, the client keeps running with a scan every TIMING_LOC_TIME ms (30000, that is 30
	 * seconds); when false, it stops after a successful fix.
	 */
	public static boolean IS_TIMING_LOC = false;

	public static int TIMING_LOC_TIME = 30000;

	/**
	 * These are held weakly so the application does not keep screens' views alive. logMsg and
	 * initLocTvClick write address text into addrTextView and addrEditText.
	 */
	public WeakReference<TextView> exit;

	public WeakReference<TextView> logMsg;

	public WeakReference<TextView> addrTextView; // 定位状态显示标识

	public WeakReference<EditText> addrEditText;

	public WeakReference<TextView> trigger;

	public boolean isCol = false;

	public static Class<?> cls;

	public static CustomApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("------", "--------");
		TelephonyManager telephonemanage = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// If reading the id or encrypting it throws, the exception is logged and startup goes on,
		// leaving E_Mobile_Device null (and deviceSn too if the read failed).
		try {
			deviceSn = telephonemanage.getDeviceId();
			E_Mobile_Device = RsaTest.getPublicEncryptStr(deviceSn);
		} catch (Exception e) {
			Log.v("++++++", "--------");
			Log.e("jrerror", e.toString());
		}

		loc = new LocationInfo();
		// The listener is registered and the options applied here, but nothing in onCreate starts
		// the client. A tap on the address view wired by initLocTvClick or logMsg starts it.
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);

		// 地理围栏客户端
		mGeofenceClient = new GeofenceClient(getApplicationContext());

		// 设置定位参数
		initLocationParams();
		if (mBaiduMap != null) {
			mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

				@Override
				public boolean onMapPoiClick(MapPoi arg0) {
					return false;
				}

				@Override
				public void onMapClick(LatLng arg0) {
					mBaiduMap.hideInfoWindow();
				}

			});
			mBaiduMap.setMyLocationEnabled(true);
		}

		JEREHPropertiesTools propsHelper = new JEREHPropertiesTools(this,
				"app_location", MODE_APPEND);
		// 可访问的SharedPreferences对象
		SharedPreferences sharedPrefs = propsHelper.getSharePreferences();
		// Editor对象接管SharedPreferences
		SharedPreferences.Editor editor = sharedPrefs.edit();

		// The stored values are the external storage path followed by "/res/" and "/qlm_erp/".
		editor.putString("res", Environment.getExternalStorageDirectory()
				+ "/res/");

		editor.putString("root", Environment.getExternalStorageDirectory()
				+ "/qlm_erp/");
		editor.commit();

		// Published last, after the preferences commit has finished.
		instance = this;
	}

	/**
	 * Shows the given text and turns the view into a retry button. A tap requests a new fix if the
	 * client is running, or starts it otherwise. It then blanks the text and shows a hint until
	 * the listener writes a new address.
	 */
	public void initLocTvClick(String addrs) {
		if (addrTextView != null) {
			addrTextView.get().setText(addrs);
			addrTextView.get().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mLocationClient.isStarted()) {
						// 请求定位
						mLocationClient.requestLocation();
					} else {
						mLocationClient.start();
					}
					addrTextView.get().setText("");
					addrTextView.get().setHint("正在重新定位……");
				}
			});
		}
	}

	/**
	 * Reads the id again on each call. If the read throws, the finally returns whatever deviceSn
	 * already held, which is null if no read ever succeeded.
	 */
	public String getDeviceSn() {
		TelephonyManager telephonemanage = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			deviceSn = telephonemanage.getDeviceId();
		} catch (Exception e) {
			Log.e("jrerror", e.toString());
		} finally {
			return deviceSn;
		}
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer(256);
			Log.v("------",
					"网络状态："
							+ isNetworkAvalible(CustomApplication.this
									.getApplicationContext()));
			Log.v("------", location.getLocType() + "");
			// Only GPS and network fixes are handled. Any other result type leaves all state
			// untouched and does not stop the client.
			if (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append(location.getAddrStr());
				loc.setLon(lontitude);
				loc.setLat(latitude);
				loc.setAddress(locAddr);
				loc.setProvince(province);
				loc.setCity(city);
				loc.setCityCode(cityCode);
				loc.setDistrict(district);
				// From here on the statics hold this fix, and these are the values the getters and
				// getLngLatStr return.
				lontitude = location.getLongitude();
				latitude = location.getLatitude();
				locAddr = location.getAddrStr();
				province = location.getProvince();
				city = location.getCity();
				cityCode = location.getCityCode();
				district = location.getDistrict();
				street = location.getStreet();
				JEREHPropertiesTools propsHelper = new JEREHPropertiesTools(
						CustomApplication.this, "locInfo", MODE_APPEND);
				// 可访问的SharedPreferences对象
				SharedPreferences sharedPrefs = propsHelper
						.getSharePreferences();
				// Editor对象接管SharedPreferences
				SharedPreferences.Editor editor = sharedPrefs.edit();

				// Coordinates are saved as formatted strings, and LOC_TIME is the save time in
				// epoch milliseconds.
				editor.putString("LOC_LON",
						JEREHCommonStrTools.getFormatStr(lontitude));

				editor.putString("LOC_LAT",
						JEREHCommonStrTools.getFormatStr(latitude));

				editor.putString("LOC_PROVINCE", province);

				editor.putString("LOC_CITY", city);

				editor.putString("LOC_CITYCODE", cityCode);

				// The key is spelled LOC_DISTICT, and readers must use that exact key.
				editor.putString("LOC_DISTICT", district);

				editor.putString("LOC_ADDR", locAddr);

				editor.putLong("LOC_TIME", System.currentTimeMillis());
                
				editor.commit();

				if (mBaiduMap != null) {
					// Accuracy is the fix radius, while the direction is fixed at 100 degrees.
					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius())
							// 方向信息，顺时针0-360
							.direction(100).latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();

					mBaiduMap.setMyLocationData(locData);

					if (isFirstLoc) {
						isFirstLoc = false;
						LatLng cenpt = new LatLng(latitude, lontitude);
						MapStatus mMapStatus = new MapStatus.Builder()
								.target(cenpt).build();

						MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
								.newMapStatus(mMapStatus);
						mBaiduMap.animateMapStatus(mMapStatusUpdate);
					}
				}
				// sb holds only the address string of this fix.
				logMsg(sb.toString());
				// With timing on, the scan span changes from 1000 to TIMING_LOC_TIME and is
				// applied again so fixes continue. Otherwise the client stops, and the next fix
				// needs a tap on the address view.
				if (IS_TIMING_LOC) {
					option.setScanSpan(TIMING_LOC_TIME);
					mLocationClient.setLocOption(option);
				} else {
					mLocationClient.stop();
				}
			}
		}
	}


	/**
	 * Writes the text into both registered views and installs the same retry listener as
	 * initLocTvClick. Any exception thrown while updating the views is printed and swallowed.
	 */
	public void logMsg(String str) {
		try {
			if (addrTextView != null) {
				addrTextView.get().setText(str);
				addrTextView.get().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mLocationClient.isStarted()) {
							// 请求定位
							mLocationClient.requestLocation();
						} else {
							mLocationClient.start();
						}
						addrTextView.get().setText("");
						addrTextView.get().setHint("正在重新定位……");
					}
				});
				
			}
			if (addrEditText != null) {
				addrEditText.get().setText(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置相关参数
	 * 
	 */
	private void initLocationParams() {
		Log.v("------", "++++++++");
		// High accuracy, bd09ll coordinates and address data are set here; the listener reads
		// getAddrStr, getProvince and related fields, which rely on setIsNeedAddress(true).
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setOpenGps(true); // 设置是否使用gps
		option.setLocationNotify(true); // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
		option.setIgnoreKillProcess(false); // 设置定位SDK是否终止service服务
		option.SetIgnoreCacheException(false); // 设置是否忽略缓存异常
		mLocationClient.setLocOption(option);
	}

	public void getServerTime() {
		serverTime = 0l;
	}

	public PhoneCommVipInfo getVip() {
		return vip;
	}

	public void setVip(PhoneCommVipInfo vip) {
		this.vip = vip;
	}

	public double getLontitude() {
		return lontitude;
	}

	/**
	 * These setters write the shared static fields, so a change is seen across the process until
	 * the next fix overwrites it.
	 */
	public void setLontitude(double lontitude) {
		this.lontitude = lontitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getLocAddr() {
		return locAddr;
	}

	public void setLocAddr(String locAddr) {
		this.locAddr = locAddr;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * Gives longitude then latitude, for example 120.38 and 36.07 become "120.38,36.07"; before
	 * any fix it returns "0.0,0.0".
	 */
	public String getLngLatStr() {
		return this.lontitude + "," + this.latitude;
	}

	public static String getStreet() {
		return street;
	}

	public static void setStreet(String street) {
		CustomApplication.street = street;
	}

	public boolean isCol() {
		return isCol;
	}

	public void setCol(boolean isCol) {
		this.isCol = isCol;
	}

	/**
	 * Returns the user last passed to setUser, or null if none was set.
	 */
	public PhoneCommSystemUser getUser_2() {
		return user;
	}

	public void setUser(PhoneCommSystemUser user) {
		this.user = user;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when there is no
	 * manager, when the array is null or when nothing is connected, and any exception gives true.
	 */
	public static boolean isNetworkAvalible(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return false;
			} else {
				NetworkInfo networkinfo[] = manager.getAllNetworkInfo();
				if (networkinfo != null) {
					for (int i = 0; i < networkinfo.length; i++) {
						if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			return true;
		}
		return false;
	}

}
