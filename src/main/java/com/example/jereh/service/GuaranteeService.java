/*
 * Runs two server calls for the warranty flow, each building an HttpJSONSynClient with the
 * logged-in account id from LoginCache, posting, and mapping the reply into a DataControlResult.
 * The tire lookup returns the server's match status as the result message, with old-tire data
 * attached only for status 4. The submit call posts a warranty record with network and type
 * parameters and returns point info. A session must be present in LoginCache before either call,
 * and any exception becomes CODE_SERVER_ERROR.
 */
package com.example.jereh.service;

import android.content.Context;

import com.baidu.navisdk.R;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.model.PhoneEitRecordEntity;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneMatchStatus;
import com.example.jereh.model.PhoneTireEntity;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.http.HttpJSONSynClient;

/**
 * 质保控制
 */
public class GuaranteeService {
	/**
	 * 根据轮胎条码扫描获取开单信息
	 * 
	 * @param cxt
	 * @param tireNo
	 * @param eitId
	 * @return
	 */
	public static DataControlResult getTireNoMachInfo(Context cxt,
			String tireNo, int eitId) {
		DataControlResult out = null;
		try {
			out = new DataControlResult(
					PlatformConstans.CodeFactroy.CODE_FAILURE,
					cxt.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String url = "gzlt/eit/esEitTireMatchJson";
			HttpJSONSynClient client = new HttpJSONSynClient(cxt);
			client.setUrl(url);
			PhoneEsNetworkAcct user = LoginCache.getAcctSession();
			client.setUserId(user.getAcctId());
			client.putParam("tireNo", tireNo);
			client.putParam("eitId", eitId);

			client.post();
			if (client.hasErrors()) {
				out.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				out.setResultMessage(client.getObject(String.class,
						"actionMessage"));
			} else {
				out.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				// 匹配状态作为结果消息返回，仅状态4附带旧轮胎信息
				int status = client.getObject(Integer.class,
						"data.matchStatus");
				if (status == 4) {
					// 获取到匹配到轮胎，旧轮胎信息
					PhoneTireEntity tentity = client.getObject(
							PhoneTireEntity.class, "data.oldTireInfo");
					PhoneMatchStatus tpentity = client.getObject(
							PhoneMatchStatus.class, "data.matchInfo");
					// matchInfo is optional: when present, its member id and match flag are copied
					// onto the old-tire entity; otherwise the entity is returned as parsed.
					if (tpentity != null) {
						tentity.setMbrId(tpentity.getMbrId());
						tentity.setIsMatch(tpentity.getIsMatch());
					}
					// The status travels as text in the result message, e.g. status 4 becomes "4",
					// so callers must parse it back.
					out.setResultMessage(status + "");
					out.setResultObject(tentity);
				} else {
					out.setResultMessage(status + "");
					// Any status other than 4 gives a null result object; the status text alone
					// tells the caller the outcome.
					out.setResultObject(null);
				}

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
	 * 质保单提交
	 * 
	 * @param ctx
	 * @param en
	 * @return
	 */
	public static DataControlResult submitTireCheckInfo(Context ctx,
			PhoneEitRecordEntity en) {
		DataControlResult out = null;
		try {
			out = new DataControlResult(
					PlatformConstans.CodeFactroy.CODE_FAILURE,
					ctx.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String url = "gzlt/eit/esEitRecordSubmitAndroid";
			HttpJSONSynClient client = new HttpJSONSynClient(ctx);
			client.setUrl(url);
			PhoneEsNetworkAcct user = LoginCache.getAcctSession();
			client.setUserId(user.getAcctId());
			client.putBean("en", en);
			// Network id comes from the session account, network type from APP_TYPE, and spcType
			// marks the record as a warranty one.
			client.putParam("networkId", user.getNetworkId());
			client.putParam("networkType", GLModelContans.APP_TYPE);
			client.putParam("spcType", GLModelContans.SPC_TYPE.GARANTEE);

			client.post();

			if (client.hasErrors()) {
				out.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				// Unlike the other calls, the error text is the first entry of "actionErrors", not
				// "actionMessage"; an empty list throws and ends in the catch as a server error.
				out.setResultMessage(client.getList(String.class,
						"actionErrors").get(0));
			} else {
				out.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				// On success the reply's "pointInfo" is parsed as PhoneMatchStatus and returned as
				// the result object.
				PhoneMatchStatus eentity = client.getObject(PhoneMatchStatus.class, "pointInfo");
				out.setResultObject(eentity);
			}
		} catch (Exception e) {
			out.setResultMessage(ctx
					.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			out.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return out;
	}

}
