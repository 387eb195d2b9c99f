// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): the renderer; keeps what the code sets and calls the status listener when the status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMapClickListener {
		boolean onMapPoiClick(MapPoi poi);

		void onMapClick(LatLng point);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private MapStatus mapStatus;
	private MyLocationData locationData;
	private boolean myLocationEnabled;
	private OnMapClickListener clickListener;
	private OnMapStatusChangeListener statusListener;

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void hideInfoWindow() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(mapStatus);
			statusListener.onMapStatusChange(mapStatus);
			statusListener.onMapStatusChangeFinish(mapStatus);
		}
	}

	/**
	 * Applies the status at once and fires start, change and finish within this call, unlike the
	 * Baidu SDK, which animates over time.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}
}
