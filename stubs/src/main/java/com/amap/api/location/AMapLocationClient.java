// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient): the GPS device; startLocation() delivers one fix from location.properties on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStreamReader;
import java.util.Properties;

public class AMapLocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
	}

	/**
	 * Each call delivers one fix and ignores the option, unlike the AMap SDK, which applies the
	 * option and by default keeps locating at its interval.
	 */
	public void startLocation() {
		Properties p = new Properties();
		try {
			p.load(new InputStreamReader(AMapLocationClient.class.getClassLoader()
					.getResourceAsStream("location.properties"), "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException("location.properties not on the class path", e);
		}
		final AMapLocation loc = new AMapLocation();
		loc.latitude = Double.parseDouble(p.getProperty("latitude"));
		loc.longitude = Double.parseDouble(p.getProperty("longitude"));
		loc.province = p.getProperty("province");
		loc.city = p.getProperty("city");
		loc.district = p.getProperty("district");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLocationChanged(loc);
				}
			}
		});
	}

	/** Stops locating: a fix not yet delivered is dropped. */
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}
