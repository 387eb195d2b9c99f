/*
 * Fetches one page of brands, sorted by order_num ascending, into a JEREHPageUtils with the page
 * index, the page size, the rows list and the top-level total. Any exception only marks the page
 * with loadError.
 */
package com.example.jereh.service;

import android.content.Context;

import com.example.jereh.model.PhoneBrandEntity;
import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.platform.tools.JEREHPageUtils;

import java.util.List;

public class PanelInfoControlService {
	
	/**
	 * pageIndex and pageSize go out unchanged as page and rows, and the reply is not checked with
	 * hasErrors.
	 */
	public static JEREHPageUtils getBrandList(Context context, int pageIndex,
                                              int pageSize, String keyWord) {
		
			JEREHPageUtils pageUtils = new JEREHPageUtils();
		try {
			
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);			
			httpClient.setUrl("sxls/comm/popCommBrandList.action");
			httpClient.putParam("page", pageIndex);
			httpClient.putParam("rows", pageSize);
			httpClient.putParam("sort", "order_num");
			httpClient.putParam("order", "asc");			
			httpClient.putParam("beanStyleName", "true");
			// The keyword filter is added only for a non-null, non-empty keyWord; otherwise no
			// filter parameter is sent.
			if (keyWord != null && !"".equals(keyWord)) {
				httpClient.putParam("filter.keyWord", keyWord);				
			}
			httpClient.post();
			
			List<PhoneBrandEntity> list = httpClient.getList(PhoneBrandEntity.class, "rows");
			
			pageUtils.setPageIndex(pageIndex);
			pageUtils.setPageSize(pageSize);
			pageUtils.setItem(list);
			pageUtils.setTotalCount(httpClient.getObject(Integer.class, "total"));
		} catch (Exception ex) {
			pageUtils.setLoadError(true);
			ex.printStackTrace();
		}
		
		return pageUtils;
	}
}
