/*
 * Wraps an inflated map layout used to pick a location, and calls MapForAddressActivity whenever
 * the user finishes moving the map to a new centre. center holds the last known target. setCenter
 * stores it before moving the map, so the status-change event that follows can be skipped. A move
 * by the user updates it and calls mapChangedCallback.
 */
package com.example.jereh.mapview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.jereh.gzltandroid.R;
import com.dorsara.platform.activity.utils.UIControlUtils;

/**
 * 地图选点视图：上方地图，下方附近地点列表；地图中心移动后通知MapForAddressActivity
 */
public class BaiduMapNewView {

	private View view;
	private BaiduMap baiduMap;
	/**
	 * Last centre, whether set in code or reported to the owner.
	 */
	private LatLng center;

	public BaiduMapNewView(final Activity activity, final MapForAddressActivity owner) {
		view = LayoutInflater.from(activity).inflate(R.layout.baidu_map_new_view, null);
		UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.top_title), 2, "选择地址");
		view.findViewById(R.id.returnBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		baiduMap = ((MapView) view.findViewById(R.id.bmapView)).getMap();
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// setCenter设置的中心不回调，地图移动后按新中心加载
				if (status.target != center) {
					center = status.target;
					owner.mapChangedCallback(center);
				}
			}
		});
	}

	public void setCenter(LatLng latLng) {
		center = latLng;
		// Builds a map status with only the target set, so zoom and other settings are not
		// specified.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).build()));
	}

	/**
	 * The view is inflated with no parent, and the caller adds it to its own layout.
	 */
	public View getView() {
		return view;
	}
}
