/*
 * Wraps four server calls: listing complaint requests by status and role, submitting a complaint,
 * loading one complaint with its attachments, and submitting vehicle data. Each static method
 * builds a fresh HttpJSONSynClient, sets its parameters and URL, posts, then maps the reply into a
 * DataControlResult. The code is success, failure carrying the server's "actionMessage", or server
 * error when any exception is thrown. No state is shared between calls; the detail call reads the
 * logged-in account from LoginCache, so a session must exist before it runs.
 */
package com.example.jereh.service;

import android.content.Context;

import com.baidu.navisdk.R;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.model.BaoXianCarEntity;
import com.example.jereh.model.PhoneComplaintEntity;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneTireSaleCarEntity;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.system.model.PhoneCommAttachmentDetail;

import java.util.List;

/**
 * 故障申请单
 */
public class ComplaintControlService {
	
	/**
	 * 申请单列表
	 * @param cxt
	 * @param dealStatus
	 * @param roleTypeId
	 * @return
	 */
	public static DataControlResult getComplaintList(Context cxt,long dealStatus,long roleTypeId) {
		DataControlResult out = null;
		try {
			// Starts as a failure result, so the caller gets a failure code and this resource
			// message unless a branch below replaces them.
			out = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE,
					cxt.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String url = "gzlt/comm/esComplaintListJson";
			HttpJSONSynClient client = new HttpJSONSynClient(cxt);
			// roleType is always the app-wide APP_TYPE constant; only the status and role id vary
			// per call.
			client.putParam("roleType", GLModelContans.APP_TYPE);
			client.putParam("dealStatus", dealStatus);
			client.putParam("roleTypeId", roleTypeId);
			client.setUrl(url);
			
			// hasErrors() and the reply getters below are read only after post() has run.
			client.post();
			if (client.hasErrors()) {
				out.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				out.setResultMessage(client.getObject(String.class, "actionMessage"));
			} else {
				out.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				// On success the reply's "rows" array becomes a List of PhoneComplaintEntity, set
				// as the result object.
				out.setResultObject(client.getList(PhoneComplaintEntity.class, "rows"));
			}
		} catch (Exception e) {
			// Any exception, from the request or from parsing, is reported as CODE_SERVER_ERROR
			// with a different resource message than the default failure one.
			out.setResultMessage(cxt
					.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			out.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return out;
	}
	
	

	
	/**
	 * 故障申请单提交
	 * @param cxt
	 * @param en
	 * @return
	 */
	public static DataControlResult submitComplaintInfo(Context cxt,PhoneComplaintEntity en) {
		DataControlResult out = null;
		try {
			out = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE,
					cxt.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String url = "gzlt/comm/complainInfoSubmit.action";
			HttpJSONSynClient client = new HttpJSONSynClient(cxt);
			// The whole entity is sent as one bean under "en"; on success only the code is set and
			// the result object is left unset.
			client.putBean("en", en);
			client.setUrl(url);
			client.post();
			
			if (client.hasErrors()) {
				out.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				out.setResultMessage(client.getObject(String.class, "actionMessage"));
			} else {
				out.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
			}
		} catch (Exception e) {
			out.setResultMessage(cxt
					.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			out.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return out;
	}
	
	
	/**
	 * 故障申请单详情
	 * @param ctx
	 * @param keyId
	 * @return
	 */
	public static DataControlResult getComplaintDetail(Context ctx,Object keyId) {
		DataControlResult out = null;
		try {
			out = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE,
					ctx.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String url = "gzlt/comm/esComplainInfoJson";
			HttpJSONSynClient client = new HttpJSONSynClient(ctx);
			// Needs a logged-in session, because the account id from LoginCache is sent as the
			// user id on this request.
			PhoneEsNetworkAcct user = LoginCache.getAcctSession();
			client.setUserId(user.getAcctId());
			client.putParam("keyId", keyId);
			client.setUrl(url);
			
			client.post();
			
			if (client.hasErrors()) {
				out.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				out.setResultMessage(client.getObject(String.class, "actionMessage"));
			} else {
				out.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				// The complaint comes from "data.obj" and its attachments from "data.urlList";
				// they are merged so the caller gets one entity with its attachment list set.
				PhoneComplaintEntity obj = client.getObject(PhoneComplaintEntity.class, "data.obj");
				List<PhoneCommAttachmentDetail> attach = client.getList(PhoneCommAttachmentDetail.class, "data.urlList");
				obj.setAttachList(attach);
				out.setResultObject(obj);
			}
		} catch (Exception e) {
			out.setResultMessage(ctx
					.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			out.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return out;
	}
	
	
	/**
	 * 车辆信息提交
	 * @param cxt
	 * @param en
	 * @return
	 */
	public static DataControlResult submitCarInfo(Context cxt,BaoXianCarEntity en) {
		DataControlResult out = null;
		try {
			out = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE,
					cxt.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String url = "gzlt/insurance/esInsuranceCardSubmit.action";
			HttpJSONSynClient client = new HttpJSONSynClient(cxt);
			// Besides the entity itself, its two picture fields are also put as separate beans
			// named "headPlatePic" and "tirePic".
			client.putBean("en", en);
			client.putBean("headPlatePic", en.getHeadPlatePic());
			client.putBean("tirePic", en.getTirePic());
			client.setUrl(url);
			
			client.post();
			
			if (client.hasErrors()) {
				out.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				out.setResultMessage(client.getObject(String.class, "actionMessage"));
			} else {
				out.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				// The reply's "en" is read as PhoneTireSaleCarEntity, a different type from the
				// BaoXianCarEntity that was sent.
				PhoneTireSaleCarEntity tentity = client.getObject(PhoneTireSaleCarEntity.class, "en");
				out.setResultObject(tentity);
			}
		} catch (Exception e) {
			out.setResultMessage(cxt
					.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			out.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return out;
	}

}
