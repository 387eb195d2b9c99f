/*
 * Fetches paged part and fault-code lists from the server through HttpJSONSynClient and packs each
 * page into a JEREHPageUtils. Both static methods follow the same steps: set the endpoint, add
 * page and rows, optionally add a keyword filter, post synchronously, then read the list and the
 * "total" count out of the JSON reply. Any exception is caught and returned as a result flagged
 * with setLoadError(true) instead of being thrown.
 */
package com.example.jereh.service;

import android.content.Context;

import com.example.jereh.model.PhonePartEntity;
import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.platform.tools.JEREHPageUtils;

import java.util.List;

/**
 * 配件及故障代码列表控制
 * 
 */
public class PartControlService {

	/**
	 * 获得配件下载列表
	 * 
	 * @param pageNo
	 *            当前页
	 * @param pageSize
	 *            每页条数
	 * @param filterName
	 *            查询条件
	 * @return
	 */
	public static JEREHPageUtils getPartList(Context context, int pageNo, int pageSize, String filterName) {
		// The result is created outside the try so it can always be returned; if the request
		// fails, the page fields below stay unset and only the load-error flag marks it.
		JEREHPageUtils result = new JEREHPageUtils();
		try {
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl("gzlt/comm/faultCodeList4Phone1");
			httpClient.putParam("page", pageNo);
			httpClient.putParam("rows", pageSize);
			
			// A null and an empty filterName both mean no keyword, so "filter.keyWord" is sent
			// only when text is present.
			if (null != filterName && !"".equals(filterName)) {
				httpClient.putParam("filter.keyWord", filterName);
			}
			httpClient.post();
			@SuppressWarnings("unchecked")
			final List<PhonePartEntity> objs = httpClient.getList(PhonePartEntity.class, "data.faultData1");
			result.setPageIndex(pageNo);
			result.setPageSize(pageSize);
			result.setItem(objs);
			// The total comes from the reply's top-level "total", not from the size of this page,
			// so with total 45 and pageSize 20 a caller sees three pages.
			result.setTotalCount(httpClient.getObject(Integer.class, "total"));
		} catch (Exception e) {
			result.setLoadError(true);
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 获得故障代码列表
	 * 
	 * @param pageNo
	 *            当前页
	 * @param pageSize
	 *            每页条数
	 * @param filterName
	 *            查询条件
	 * @param parentId
	 *            上级Id
	 * @return
	 */
	public static JEREHPageUtils getFaultList(Context context, int pageNo, int pageSize, String filterName,int parentId) {
		JEREHPageUtils result = new JEREHPageUtils();
		try {
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl("gzlt/comm/faultCodeList4Phone2");
			httpClient.putParam("page", pageNo);
			httpClient.putParam("rows", pageSize);
			// Paging works as in getPartList, but the list is scoped to parentId and read
			// from data.faultData2.
			httpClient.putParam("parentId",parentId);
			if (null != filterName && !"".equals(filterName)) {
				httpClient.putParam("filter.keyWord", filterName);
			}
			httpClient.post();
			@SuppressWarnings("unchecked")
			final List<PhonePartEntity> objs = httpClient.getList(PhonePartEntity.class, "data.faultData2");
			result.setPageIndex(pageNo);
			result.setPageSize(pageSize);
			result.setItem(objs);
			result.setTotalCount(httpClient.getObject(Integer.class, "total"));
		} catch (Exception e) {
			result.setLoadError(true);
			e.printStackTrace();
		}
		return result;
	}
}
