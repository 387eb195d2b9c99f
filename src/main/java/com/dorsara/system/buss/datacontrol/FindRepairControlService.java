/*
 * Posts mtid, brand id, coordinates and address to common/nearMaintLocList through
 * HttpJSONSynClient, and parses the "rows" array into PhoneLatLng objects.
 */
package com.dorsara.system.buss.datacontrol;

import android.content.Context;

import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.system.model.PhoneLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近维修点查询
 */
public class FindRepairControlService {

	/** 坐标附近的维修点，出错时为空列表 */
	public static List<PhoneLatLng> getNearMaintLocList(Context context, int mtid, int brandId,
			double lat, double lng, String address) {
		List<PhoneLatLng> list = null;
		try {
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl("common/nearMaintLocList");
			httpClient.putParam("mtid", mtid);
			httpClient.putParam("brandId", brandId);
			httpClient.putParam("lat", lat);
			httpClient.putParam("lng", lng);
			httpClient.putParam("address", address);
			httpClient.post();
			list = httpClient.getList(PhoneLatLng.class, "rows");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception or a null parse result gives a new empty list, so callers never receive
		// null.
		return list == null ? new ArrayList<PhoneLatLng>() : list;
	}
}
