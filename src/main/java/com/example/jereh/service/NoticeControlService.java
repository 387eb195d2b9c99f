/*
 * Fetches notices and promotions for a network. The two list calls send page, rows, sort and order
 * parameters, then fill a JEREHPageUtils with the page index, the page size, the rows list and the
 * top-level total. They skip hasErrors, and any exception only sets loadError on the page they
 * return. getNoticeInfo follows the DataControlResult pattern and needs a logged-in session for
 * the user id.
 */
package com.example.jereh.service;

import android.content.Context;

import com.baidu.navisdk.R;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneNoticeEntity;
import com.example.jereh.model.PhoneSalePromotionEntity;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.platform.tools.JEREHPageUtils;

import java.util.List;

@SuppressWarnings("unchecked")
public class NoticeControlService {
	
	/**
	 * page and rows carry pageIndex and pageSize as given. Notices are sorted by notice_id
	 * descending and scoped by networkId and the app type.
	 */
	public static JEREHPageUtils getNoticeList(Context context, int pageIndex,
                                               int pageSize, String keyWord, long networkId) {
		
			JEREHPageUtils pageUtils = new JEREHPageUtils();
		try {
			
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);			
			httpClient.setUrl("gzlt/comm/esNoticeListAppJson");
			httpClient.putParam("page", pageIndex);
			httpClient.putParam("rows", pageSize);
			httpClient.putParam("sort", "notice_id");
			httpClient.putParam("order", "desc");			
			httpClient.putParam("beanStyleName", "true");
			httpClient.putParam("networkId", networkId);	
			httpClient.putParam("networkType", GLModelContans.APP_TYPE);
			// The keyword filter is sent only when keyWord is non-null and non-empty. Here it goes
			// under filter.keyWord, but under plain keyWord in getSalePromotionList.
			if (keyWord != null && !"".equals(keyWord)) {
				httpClient.putParam("filter.keyWord", keyWord);				
			}
			httpClient.post();
			
			List<PhoneNoticeEntity> list = httpClient.getList(PhoneNoticeEntity.class, "rows");
			
			// The page fields are filled only after post and parsing succeed. On a load error, the
			// returned page carries loadError and whatever defaults JEREHPageUtils has.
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
	
	/**
	 * id is sent as keyId without conversion, and the notice is read from data.obj.
	 */
	public static DataControlResult getNoticeInfo(Context context, Object id) {
		DataControlResult control = null;
		try {
			control = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE,
					context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String actionUrl = "gzlt/comm/esNoticeJsonApp";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl(actionUrl);
            PhoneEsNetworkAcct phone = LoginCache.getAcctSession();
            httpClient.setUserId(phone.getAcctId());
			httpClient.putParam("keyId", id);
			httpClient.post();
			if (httpClient.hasErrors()) {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				control.setResultMessage(httpClient.getObject(String.class, "actionMessage"));
			} else {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				control.setResultObject(httpClient.getObject(PhoneNoticeEntity.class, "data.obj"));
			}
		} catch (Exception e) {
			control.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			control.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		
		return control;
	}
	
	/**
	 * Uses the same paging as getNoticeList, sorted by activity_id descending and scoped by
	 * networkId only, without networkType.
	 */
	public static JEREHPageUtils getSalePromotionList(Context context, int pageIndex,
                                                      int pageSize, String keyWord, long networkId) {

		JEREHPageUtils pageUtils = new JEREHPageUtils();
		try {

			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl("gzlt/activity/esPromotionActivityListJson");
			httpClient.putParam("page", pageIndex);
			httpClient.putParam("rows", pageSize);
			httpClient.putParam("sort", "activity_id");
			httpClient.putParam("order", "desc");
			httpClient.putParam("beanStyleName", "true");
			httpClient.putParam("networkId", networkId);
			if (keyWord != null && !"".equals(keyWord)) {
				httpClient.putParam("keyWord", keyWord);				
			}
			httpClient.post();

			List<PhoneSalePromotionEntity> list = httpClient.getList(PhoneSalePromotionEntity.class, "rows");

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
