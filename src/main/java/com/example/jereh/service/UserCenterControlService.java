/*
 * Calls the server's question and exchange endpoints through HttpJSONSynClient and returns each
 * outcome as a DataControlResult built with its no-argument constructor. Each method sets the path
 * and parameters, posts synchronously, then either copies the server's error text or sets
 * CODE_SUCCESS and parses the reply. The question methods fit a flow of listing questions, loading
 * one question's titles by headId, and submitting the answers for that same headId. Every read
 * request sends beanStyleName "true" and the submit does not; the three exchange lists share the
 * keyword handling and read "rows".
 */
package com.example.jereh.service;

import android.content.Context;

import com.baidu.navisdk.R;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.model.PhoneEsEitCollectEntity;
import com.example.jereh.model.PhoneQuestionEntity;
import com.example.jereh.model.PhoneQuestionTitleEntity;
import com.example.jereh.model.PhoneServiceFeeEntity;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.http.HttpJSONSynClient;

import java.util.List;

/**
 * 服务端所有关于积分兑换及问答的接口控制
 * 
 */
public class UserCenterControlService {
	
	/**
	 * 获得问答列表
	 * 
	 * @param networkId
	 *            当前网点Id
	 * @return 返回结果集
	 */
	public static DataControlResult getQuestionList(Context context, int networkId) 
	{
		// The question calls report an exception as a failure; the three fee lists set the network
		// text that their screens test for.
		DataControlResult result = new DataControlResult();
		try {
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl("gzlt/comm/esQuestionListJsonApp");
			httpClient.putParam("beanStyleName", "true");
			httpClient.putParam("networkId", networkId);
			// 网点类型Id
			httpClient.putParam("networkType", GLModelContans.APP_TYPE);
			httpClient.post();
			if (httpClient.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(httpClient.getObject(String.class,
						"actionMessage"));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				@SuppressWarnings("unchecked")
				List<PhoneQuestionEntity> objs = httpClient.getList(
						PhoneQuestionEntity.class, "rows");
				result.setResultObject(objs);
			}
		} catch (Exception e) {
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 参与调查,获得未参与问答详情
	 * 
	 * @param headId
	 *            问答主键Id
	 * @return
	 */
	public static DataControlResult getQuestionDetailInfo(Context context,
			Object headId) {
		DataControlResult result = new DataControlResult();
		try {
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl("gzlt/comm/esQuestionJsonApp");
			httpClient.putParam("beanStyleName", "true");
			httpClient.putParam("headId", headId);
			httpClient.post();
			if (httpClient.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(httpClient.getObject(String.class,
						"actionMessage"));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				@SuppressWarnings("unchecked")
				List<PhoneQuestionTitleEntity> questionList = httpClient
						.getList(PhoneQuestionTitleEntity.class, "data.obj");
				result.setResultObject(questionList);
			}
		} catch (Exception e) {
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交用户参与问答后的答案
	 * 
	 * @param answerList
	 *            用户选中的答案 / 填写的其他内容
	 * @param headId
	 *            问答主键Id
	 * @return
	 */
	public static DataControlResult submitQuestionInfo(Context context,
			List<PhoneQuestionTitleEntity> answerList, Object headId) {
		DataControlResult result = new DataControlResult();
		try {
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl("gzlt/comm/esQuesOptionSelectedSubmit");
			// The answers go up as a list under "selectedInfos", and spcType sets the points
			// category to QUESTION.
			httpClient.putList("selectedInfos", answerList);
			httpClient.putParam("headId", headId);
			httpClient.putParam("spcType", GLModelContans.SPC_TYPE.QUESTION);
			httpClient.post();
			if (httpClient.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(httpClient.getObject(String.class,
						"actionMessage"));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				String msg = "";
				Integer integral = httpClient.getObject(Integer.class,
						"points.points");
				// The points earned come back under "points.points" and are returned as text in
				// the result message; the concatenation gives "15" for 15 and "null" if the value
				// is null.
				msg = msg + integral;
				result.setResultMessage(msg);
			}
		} catch (Exception e) {
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得待兑换服务费列表
	 * 
	 * @param auditStatus
	 *            兑换列表状态
	 * @param networkId
	 *            获取该列表的网点Id
	 * @param filterName
	 * @return 返回结果集
	 */
	public static DataControlResult getServiceFeeList(Context context,
			int auditStatus, int networkId, String filterName) {
		DataControlResult result = new DataControlResult();
		try {
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl("gzlt/approval/esEitConfirmListJson");
			httpClient.putParam("beanStyleName", "true");
			httpClient.putParam("auditStatus", auditStatus);
			httpClient.putParam("networkId", networkId);
			// A null or empty filterName sends no keyword.
			if (null != filterName && !"".equals(filterName)) {
				httpClient.putParam("filter.keyWord", filterName);
			}
			httpClient.post();
			if (httpClient.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				// The service-fee list reads its error text from "actionErrors", while the
				// coupon-cash list below reads "actionMessage".
				result.setResultMessage(httpClient.getObject(String.class,
						"actionErrors"));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				@SuppressWarnings("unchecked")
				List<PhoneServiceFeeEntity> objs = httpClient.getList(
						PhoneServiceFeeEntity.class, "rows");
				result.setResultObject(objs);
			}
		} catch (Exception e) {
			// This catch sets only the message; no result code is set here, so the code is
			// whatever the no-argument constructor gave.
			result.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得待兑换现金券列表
	 * 
	 * @param auditStatus
	 *            兑换列表状态
	 * @param networkId
	 *            获取该列表的网点Id
	 * @param filterName
	 * @return
	 */
	public static DataControlResult getCouponCashList(Context context,
			int auditStatus, int networkId, String filterName) {
		DataControlResult result = new DataControlResult();
		try {
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			// The request has the same shape as getServiceFeeList; only the path and the error key
			// differ.
			httpClient.setUrl("gzlt/approval/esCouponCashConfirmListJson");
			httpClient.putParam("beanStyleName", "true");
			httpClient.putParam("auditStatus", auditStatus);
			httpClient.putParam("networkId", networkId);
			if (null != filterName && !"".equals(filterName)) {
				httpClient.putParam("filter.keyWord", filterName);
			}
			httpClient.post();
			if (httpClient.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(httpClient.getObject(String.class,
						"actionMessage"));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				@SuppressWarnings("unchecked")
				List<PhoneServiceFeeEntity> objs = httpClient.getList(
						PhoneServiceFeeEntity.class, "rows");
				result.setResultObject(objs);
			}
		} catch (Exception e) {
			result.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得积分兑换对应的兑换记录
	 * 
	 * @param exchangeType
	 *            兑换列表状态
	 * @param networkId
	 *            获取该列表的网点Id
	 * @param filterName
	 * @return 返回结果集
	 */
	public static DataControlResult getEsEitCollectList(Context context,
			int exchangeType, int networkId, String filterName) {
		DataControlResult result = new DataControlResult();
		try {
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl("gzlt/approval/esEitCollectListJson");
			httpClient.putParam("beanStyleName", "true");
			// The exchangeType argument is sent under the "auditStatus" key, the same key the
			// other two lists use.
			httpClient.putParam("auditStatus", exchangeType);
			httpClient.putParam("networkId", networkId);
			if (null != filterName && !"".equals(filterName)) {
				httpClient.putParam("filter.keyWord", filterName);
			}
			httpClient.post();
			if (httpClient.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(httpClient.getObject(String.class,
						"actionErrors"));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				@SuppressWarnings("unchecked")
				List<PhoneEsEitCollectEntity> objs = httpClient.getList(
						PhoneEsEitCollectEntity.class, "rows");
				result.setResultObject(objs);
			}
		} catch (Exception e) {
			// As in the other two lists, only the message is set on an exception.
			result.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			e.printStackTrace();
		}
		return result;
	}
}
