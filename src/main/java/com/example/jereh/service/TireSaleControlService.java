/*
 * Wraps each tire-sale server endpoint in a static method that posts synchronously through
 * HttpJSONSynClient and returns a DataControlResult. Every method first builds a failure result
 * with a default string, sends its parameters, and after post() branches on hasErrors(): on error
 * it copies a server message into the result, otherwise it sets CODE_SUCCESS and parses the
 * payload into model objects. Most calls identify the user through the account from
 * LoginCache.getAcctSession(), so a login must have filled that session before they run.
 * Exceptions are caught and reported as CODE_SERVER_ERROR with a second string resource.
 */
package com.example.jereh.service;

import android.content.Context;

import com.baidu.navisdk.R;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneMatchStatus;
import com.example.jereh.model.PhoneTireEntity;
import com.example.jereh.model.PhoneTireSaleEntity;
import com.example.jereh.model.TireInfoEntity;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.http.HttpJSONSynClient;

import java.util.List;

/**
 * 服务端所有关于轮胎销售的接口控制
 * 
 */
public class TireSaleControlService {

	/**
	 * 获得销售领取列表
	 * 
	 * @param status
	 *            销售状态
	 * @param networkId
	 *            当前网点Id
	 * @param filterName
	 *            查询条件
	 * @return 返回结果集
	 */
	public static DataControlResult getTireSaleList(Context context,
			long status, long networkId, String filterName) {
		DataControlResult result = null;
		try {
			// Both branches below replace this failure code, but the success branch keeps the
			// nsdk_string_rp_toast_set_end_failed message as it is.
			result = new DataControlResult(
					PlatformConstans.CodeFactroy.CODE_FAILURE,
					context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String actionUrl = "gzlt/comm/esSailListJson";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			// This list call sends no user id; it filters by sale status and network only, plus a
			// keyword when filterName is non-empty.
			httpClient.putParam("sailStatus", status);
			httpClient.putParam("networkId", networkId);
			httpClient.setUrl(actionUrl);
			if (null != filterName && !"".equals(filterName)) {
				httpClient.putParam("filter.keyWord", filterName);
			}
			httpClient.post();
			// On a server-reported error the message is read from "actionMessage" of the reply.
			if (httpClient.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(httpClient.getObject(String.class,
						"actionMessage"));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				// The success payload is the "rows" array, parsed as PhoneTireSaleEntity items.
				result.setResultObject(httpClient.getList(
						PhoneTireSaleEntity.class, "rows"));
			}
		} catch (Exception e) {
			// An exception from the request or from parsing lands here, so the caller gets
			// CODE_SERVER_ERROR with nsdk_string_rp_toast_calc_route_failed in place of the
			// preset.
			result.setResultMessage(context
					.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得订单信息(根据sailId)
	 * 
	 * @param sailId
	 *            订单编号
	 * @return 返回结果集
	 */
	public static DataControlResult getTireSaleInfo(Context context,
			Object sailId) {
		DataControlResult result = null;
		try {
			result = new DataControlResult(
					PlatformConstans.CodeFactroy.CODE_FAILURE,
					context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String actionUrl = "gzlt/comm/esSailJsonApp";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl(actionUrl);
			// The account id of the cached login session is sent as the user id; a null session
			// makes getAcctId() throw and the call ends in the catch.
			PhoneEsNetworkAcct acctSession = LoginCache.getAcctSession();
			httpClient.setUserId(acctSession.getAcctId());
			httpClient.putParam("sailId", sailId);
			httpClient.post();
			if (httpClient.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(httpClient.getObject(String.class,
						"actionMessage"));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				// The sale header comes from "data.obj" and its tire lines from "data.slist1";
				// setList attaches the lines to the header so the caller receives one object.
				PhoneTireSaleEntity phoneTireSaleEntity = httpClient.getObject(
						PhoneTireSaleEntity.class, "data.obj");
				@SuppressWarnings("unchecked")
				List<PhoneTireEntity> slist = httpClient.getList(
						PhoneTireEntity.class, "data.slist1");
				// If the header parses to null, this call throws and the catch reports a server
				// error rather than an empty success.
				phoneTireSaleEntity.setList(slist);
				result.setResultObject(phoneTireSaleEntity);
			}
		} catch (Exception e) {
			result.setResultMessage(context
					.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 扫描或输入胎号根据该轮胎信息获取轮胎信息
	 * 
	 * @param context
	 * @param tireNo
	 *            扫描到的或输入框输入的轮胎号
	 * @param networkId
	 *            当前网点Id
	 * @param identification
	 *            用于识别是扫描或输入该轮胎号
	 * @return
	 */
	public static DataControlResult getTireInfoByCode(Context context,
			Object tireNo, int networkId, int identification) {
		DataControlResult result = null;
		try {
			result = new DataControlResult(
					PlatformConstans.CodeFactroy.CODE_FAILURE,
					context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String actionUrl = "gzlt/comm/esSailTireInfoApp";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl(actionUrl);
			PhoneEsNetworkAcct acctSession = LoginCache.getAcctSession();
			httpClient.setUserId(acctSession.getAcctId());
			// The key is "TireNo" with a capital T, unlike the other keys; inputType carries the
			// identification flag that tells scan from typed input.
			httpClient.putParam("TireNo", tireNo);
			httpClient.putParam("networkId", networkId);
			httpClient.putParam("inputType", identification);
			httpClient.post();
			if (httpClient.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(httpClient.getObject(String.class,
						"actionMessage"));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				PhoneTireEntity phoneTireEntity = httpClient.getObject(
						PhoneTireEntity.class, "data.obj");
				// The status is read before the null test so that it reaches the caller in both
				// branches below.
				int status = httpClient.getObject(int.class, "data.status");
				if (phoneTireEntity != null) {
					phoneTireEntity.setStatus(status);
					result.setResultObject(phoneTireEntity);
				}
				// 若未查到轮胎信息，则只返回其状态
				else {
					// With no tire found, a blank PhoneTireEntity carries only the status, so on
					// success the result object is never null and the caller must look at the
					// status instead.
					PhoneTireEntity tireEntity = new PhoneTireEntity();
					tireEntity.setStatus(status);
					result.setResultObject(tireEntity);
				}
			}
		} catch (Exception e) {
			result.setResultMessage(context
					.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交该扫描到的轮胎信息以及对应的客户信息
	 * 
	 * @param en
	 *            销售领取基本信息
	 * @param orderGoods
	 *            扫描到的轮胎信息
	 * @return
	 */
	public static DataControlResult submitTireInfoAndCustomerInfoByCode(
			Context context, PhoneTireSaleEntity en,
			List<PhoneTireEntity> orderGoods) {
		DataControlResult result = null;
		try {
			result = new DataControlResult(
					PlatformConstans.CodeFactroy.CODE_FAILURE,
					context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String actionUrl = "gzlt/comm/esSailSubmitApp";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl(actionUrl);
			PhoneEsNetworkAcct acctSession = LoginCache.getAcctSession();
			httpClient.setUserId(acctSession.getAcctId());
			// The sale header goes up as a bean under "en" and the scanned tires as a list under
			// "orderGoods"; roleType is also sent on its own, taken from the header.
			httpClient.putBean("en", en);
			httpClient.putList("orderGoods", orderGoods);
			httpClient.putParam("roleType", en.getRoleType());
			httpClient.post();
			if (httpClient.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				// Unlike the lookups above, this call reads its error text from "actionErrors".
				result.setResultMessage(httpClient.getObject(String.class,
						"actionErrors"));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				// On success the server returns the saved sale under "en", which becomes the
				// result object.
				PhoneTireSaleEntity phoneTireSaleEntity = httpClient.getObject(
						PhoneTireSaleEntity.class, "en");
				result.setResultObject(phoneTireSaleEntity);
			}
		} catch (Exception e) {
			result.setResultMessage(context
					.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得该客户是否已领取过轮胎进而获得该客户目前是否可用积分去激活此次轮胎领取门槛是否达标
	 * 
	 * @param en
	 *            客户信息(客户Id、电话号、角色类型)
	 * @return
	 */
	public static DataControlResult defiTireInfo(Context context,
			PhoneTireSaleEntity en) {
		DataControlResult result = null;
		try {
			result = new DataControlResult(
					PlatformConstans.CodeFactroy.CODE_FAILURE,
					context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String actionUrl = "gzlt/comm/esSailTireMbrInfoApp";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl(actionUrl);
			PhoneEsNetworkAcct acctSession = LoginCache.getAcctSession();
			httpClient.setUserId(acctSession.getAcctId());
			// The member id is taken from the header's getRoleTypeId(), and acctNo is the network
			// account of the logged-in session.
			httpClient.putParam("mbrId", en.getRoleTypeId());
			httpClient.putParam("mbrMobile", en.getMbrMobile());
			httpClient.putParam("acctNo", acctSession.getNetworkAcct());
			httpClient.putParam("roleType", en.getRoleType());
			httpClient.post();
			if (httpClient.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(httpClient.getObject(String.class,
						"actionErrors"));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				TireInfoEntity tireInfoEntity = new TireInfoEntity();
				// Both values are read as Integer and unboxed into int, so a null value throws
				// here and ends in the catch as a server error.
				int status = httpClient.getObject(Integer.class, "data.status");
				int isPoint = httpClient.getObject(Integer.class, "data.isPoint");
				tireInfoEntity.setIsPoint(isPoint);
				tireInfoEntity.setStatus(status);
				// The TireInfoEntity carries only these two values, status and isPoint.
				result.setResultObject(tireInfoEntity);
			}
		} catch (Exception e) {
			result.setResultMessage(context
					.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得待确认信息
	 * 
	 * @param sailId
	 * @return
	 */
	public static DataControlResult getTireSaleCustomerConfirmInfo(
			Context context, Object sailId) {
		DataControlResult result = null;
		try {
			result = new DataControlResult(
					PlatformConstans.CodeFactroy.CODE_FAILURE,
					context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String actionUrl = "gzlt/comm/esSailDsJsonApp";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl(actionUrl);
			PhoneEsNetworkAcct acctSession = LoginCache.getAcctSession();
			httpClient.setUserId(acctSession.getAcctId());
			httpClient.putParam("sailId", sailId);
			// The network id comes from the session rather than from a parameter, so the data is
			// for the logged-in network.
			httpClient.putParam("networkId", acctSession.getNetworkId());
			// 网点类型Id
			httpClient.putParam("networkType", GLModelContans.APP_TYPE);
			// 积分类型Id
			httpClient.putParam("spcType", GLModelContans.SPC_TYPE.TIRE_SALE);
			httpClient.post();
			if (httpClient.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				// This endpoint's error text is read from "errorMessages".
				result.setResultMessage(httpClient.getObject(String.class,
						"errorMessages"));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				// The whole "data" object maps onto one PhoneMatchStatus.
				PhoneMatchStatus phoneMatchStatus = httpClient.getObject(
						PhoneMatchStatus.class, "data");
				result.setResultObject(phoneMatchStatus);
			}
		} catch (Exception e) {
			result.setResultMessage(context
					.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 删除差异轮胎信息
	 * 
	 * @param keyId
	 *           领取Id
	 * @return
	 */
	public static DataControlResult cancelTireInfo(Context context, int keyId) {
		DataControlResult result = null;
		try {
			result = new DataControlResult(
					PlatformConstans.CodeFactroy.CODE_FAILURE,
					context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String actionUrl = "gzlt/comm/deleteEsSail";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			// Only keyId is sent, with no user id; success carries no result object, only the
			// code.
			httpClient.putParam("keyId", keyId);
			httpClient.setUrl(actionUrl);
			httpClient.post();
			if (httpClient.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(httpClient.getObject(String.class,
						"actionMessage"));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
			}
		} catch (Exception e) {
			result.setResultMessage(context
					.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得销售领取详情
	 * 
	 * @param sailId
	 *            销售领取基本表主键Id
	 * 
	 * @return
	 */
	public static DataControlResult getEsSailJsonApp(Context context,
			Object sailId) {
		DataControlResult result = null;
		try {
			result = new DataControlResult(
					PlatformConstans.CodeFactroy.CODE_FAILURE,
					context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			// Same request and parsing as getTireSaleInfo, but the path ends in ".action".
			String actionUrl = "gzlt/comm/esSailJsonApp.action";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl(actionUrl);
			PhoneEsNetworkAcct acctSession = LoginCache.getAcctSession();
			httpClient.setUserId(acctSession.getAcctId());
			httpClient.putParam("sailId", sailId);
			httpClient.post();
			if (httpClient.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(httpClient.getObject(String.class,
						"actionMessage"));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				PhoneTireSaleEntity phoneTireSaleEntity = httpClient.getObject(
						PhoneTireSaleEntity.class, "data.obj");
				@SuppressWarnings("unchecked")
				List<PhoneTireEntity> slist = httpClient.getList(
						PhoneTireEntity.class, "data.slist1");
				phoneTireSaleEntity.setList(slist);
				result.setResultObject(phoneTireSaleEntity);
			}
		} catch (Exception e) {
			result.setResultMessage(context
					.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return result;
	}
}
