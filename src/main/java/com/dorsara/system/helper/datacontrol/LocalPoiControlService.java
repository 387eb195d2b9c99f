/*
 * Posts coordinates to common/poiNearList and parses "rows" into LocalPointInfo objects. Errors
 * are printed, and an empty list is returned instead of null.
 */
package com.dorsara.system.helper.datacontrol;

import android.content.Context;

import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.system.model.LocalPointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边地点查询
 */
public class LocalPoiControlService {

	/** 坐标附近的地点，出错时为空列表 */
	public static List<LocalPointInfo> getPoiNearListFromLaln(Context context, double lat, double lng) {
		List<LocalPointInfo> list = null;
		try {
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl("common/poiNearList");
			httpClient.putParam("lat", lat);
			httpClient.putParam("lng", lng);
			httpClient.post();
			list = httpClient.getList(LocalPointInfo.class, "rows");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list == null ? new ArrayList<LocalPointInfo>() : list;
	}
}
