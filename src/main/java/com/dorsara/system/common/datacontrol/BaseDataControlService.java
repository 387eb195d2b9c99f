/*
 * Caches code lists by code id in one static map shared by all callers. loadBaseDataList fetches a
 * list from common/baseCodeList and stores it only when the client reports no errors and the list
 * is not null. Both methods hand out a fresh copy, so callers can edit it without touching the
 * cache. A failed load returns the earlier cached list, or an empty one.
 */
package com.dorsara.system.common.datacontrol;

import android.content.Context;

import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础代码（如 CD110002 营业状态）：服务端加载后缓存在内存
 */
public class BaseDataControlService {

	/**
	 * Every access synchronizes on this map, so loads on worker threads and reads elsewhere do not
	 * race.
	 */
	private static final Map<String, List<PhoneCommBaseCodeDetail>> CACHE = new HashMap<String, List<PhoneCommBaseCodeDetail>>();

	/** 取缓存的代码列表（副本，可修改；未加载时为空列表），不访问网络 */
	public static List<PhoneCommBaseCodeDetail> getBaseDataListCache(Context context, String codeId) {
		synchronized (CACHE) {
			List<PhoneCommBaseCodeDetail> list = CACHE.get(codeId);
			return list == null ? new ArrayList<PhoneCommBaseCodeDetail>() : new ArrayList<PhoneCommBaseCodeDetail>(list);
		}
	}

	/** 从服务端加载代码列表并放入缓存，返回缓存副本（工作线程调用） */
	public static List<PhoneCommBaseCodeDetail> loadBaseDataList(Context context, String codeId) {
		try {
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl("common/baseCodeList");
			httpClient.putParam("codeId", codeId);
			httpClient.post();
			List<PhoneCommBaseCodeDetail> list = httpClient.getList(PhoneCommBaseCodeDetail.class, "rows");
			if (!httpClient.hasErrors() && list != null) {
				synchronized (CACHE) {
					// A successful load replaces the whole earlier list for that code id.
					CACHE.put(codeId, list);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reads through the cache, so the result is a copy even right after a load.
		return getBaseDataListCache(context, codeId);
	}
}
