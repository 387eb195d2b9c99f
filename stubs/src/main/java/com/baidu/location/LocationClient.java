// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): the GPS device; start()/requestLocation() deliver one fix from location.properties on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored here, so each start or request gives one fix, unlike the Baidu SDK,
	 * where a scan span of 1000 ms or more repeats fixes.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (!started) {
			started = true;
			deliver();
		}
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		deliver();
		return 0;
	}

	public void stop() {
		started = false;
	}

	private void deliver() {
		final BDLocation loc = readFix();
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(loc);
				}
			}
		});
	}

	static BDLocation readFix() {
		Properties p = new Properties();
		try {
			p.load(new InputStreamReader(LocationClient.class.getClassLoader()
					.getResourceAsStream("location.properties"), "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException("location.properties not on the class path", e);
		}
		BDLocation loc = new BDLocation();
		loc.latitude = Double.parseDouble(p.getProperty("latitude"));
		loc.longitude = Double.parseDouble(p.getProperty("longitude"));
		loc.province = p.getProperty("province");
		loc.city = p.getProperty("city");
		loc.cityCode = p.getProperty("cityCode");
		loc.district = p.getProperty("district");
		loc.street = p.getProperty("street");
		loc.addrStr = p.getProperty("address");
		return loc;
	}
}
