/*
 * Wraps server calls behind static methods that each return a DataControlResult, except
 * getSalePromotion, which returns the entity itself. Each call presets a failure result with a
 * default resource message, points a new HttpJSONSynClient at a relative action path, adds
 * parameters, posts, and then reads the reply by dotted keys such as data.obj or rows. A reply
 * flagged by hasErrors becomes CODE_FAILURE with a message from the reply, and any exception
 * becomes CODE_SERVER_ERROR. Several calls read the cached login session from LoginCache for the
 * account id and network id, so they expect a user to be logged in. No state is shared between
 * calls, because every method builds its own client.
 */
package com.example.jereh.service;

import android.content.Context;

import com.baidu.navisdk.R;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.model.AdImageEntity;
import com.example.jereh.model.HomePageInfoEntity;
import com.example.jereh.model.PhoneAgentListEntity;
import com.example.jereh.model.PhoneEsNetwork;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneEsNetworkUpdateHis;
import com.example.jereh.model.PhoneNoticeEntity;
import com.example.jereh.model.PhoneParentAgentEnitity;
import com.example.jereh.model.PhoneSalePromotionEntity;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.dorsara.system.model.PhoneUploadFileInfo;

import java.io.ByteArrayInputStream;
import java.util.List;

public class MainInfoService {
	public static DataControlResult getHomePageInfo(Context context) {
		DataControlResult control = null;
		try {
			// Preset failure: a path that sets nothing else still hands the caller CODE_FAILURE
			// with this default text.
			control = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, context.getString(R.string.nsdk_string_rp_toast_set_end_failed));

			// Home page data is requested without a session: no user id or network parameter is
			// sent.
			String actionUrl = "gzlt/comm/instPicListPhone";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl(actionUrl);
			
			// All getters below read from the reply to this post, so the URL and parameters must
			// be set before it.
			httpClient.post();
			if (httpClient.hasErrors()) {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				// On an error reply the default text is replaced by the reply's actionMessage.
				control.setResultMessage(httpClient.getObject(String.class, "actionMessage"));
			} else {
				
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				HomePageInfoEntity infoEntity = new HomePageInfoEntity();
			
				// One HomePageInfoEntity is built from four keys under data: the ad list and three
				// string values.
				infoEntity.setAdList(httpClient.getList(AdImageEntity.class, "data.adList"));
				infoEntity.setPointShopHome(httpClient.getObject(String.class, "data.pointShopHome"));
				infoEntity.setProSuggest(httpClient.getObject(String.class, "data.proSuggest"));
				infoEntity.setProductSearch(httpClient.getObject(String.class, "data.productSearch"));
				control.setResultObject(infoEntity);
			}
		} catch (Exception e) {
			// Any exception from the request or from parsing lands here. The code is reset to
			// CODE_SERVER_ERROR even if CODE_SUCCESS was already set, and the stack trace is
			// printed.
			control.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			control.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return control;
	}
	
	public static DataControlResult getHomePageNoticeList(Context context) {
		DataControlResult control = null;
		try {
			control = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, context.getString(R.string.nsdk_string_rp_toast_set_end_failed));

			String actionUrl = "gzlt/comm/esNoticeListJson";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl(actionUrl);
			// Needs a logged-in session: the account id is sent as the user id, and the session's
			// network id scopes the notices.
			PhoneEsNetworkAcct entity = LoginCache.getAcctSession();
			httpClient.setUserId(entity.getAcctId());
			httpClient.putParam("networkType", GLModelContans.APP_TYPE);
			httpClient.putParam("networkId", entity.getNetworkId());
			
			httpClient.post();
			if (httpClient.hasErrors()) {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				control.setResultMessage(httpClient.getObject(String.class, "actionMessage"));
			} else {
				
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				// Notices come from the top-level rows key, not from under data, and the list is
				// the whole result object.
				List<PhoneNoticeEntity> list = httpClient.getList(PhoneNoticeEntity.class, "rows");
				control.setResultObject(list);
			}
		} catch (Exception e) {
			control.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			control.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return control;
	}
	
	/**
	 * Uploads the given streams together with fileInfos under keyId linkMainId, and passes fromJs
	 * through unchanged. On success the result object is the Long read from data.attachId, and the
	 * message is the server's action message.
	 */
	public static DataControlResult picUpload(Context context, List<ByteArrayInputStream> files,
                                              long linkMainId, List<PhoneUploadFileInfo> fileInfos, int fromJs) {
		DataControlResult control = null;
		try {
			control = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE,
					context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String actionUrl = "common/fileUpload4Android";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.putParam("keyId", linkMainId);
			httpClient.putList("files", files);
			httpClient.putList("fileInfos", fileInfos);
			httpClient.putParam("fromJs", fromJs);
			httpClient.setUrl(actionUrl);
			httpClient.post();
			if (httpClient.hasErrors()) {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				// Unlike the other calls, the message is the fixed save-failed prefix followed by
				// every error the client collected, not actionMessage.
				control.setResultMessage("保存失败:" + httpClient.getAllErrorString());
			} else {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				control.setResultMessage(httpClient.getActionMessageString());
				control.setResultObject(httpClient.getObject(Long.class, "data.attachId"));
			}
			
		} catch (Exception e) {
			control.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			control.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
		}
		return control;
	}
	
	/**
	 * Loads one update-history record by keyid for the logged-in account. It returns a
	 * PhoneEsNetwork whose attachment list comes from data.urlList.
	 */
	public static DataControlResult getSettingHistory(Context context, int keyid) {
		DataControlResult control = null;
		try {
			control = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, context.getString(R.string.nsdk_string_rp_toast_set_end_failed));

			String actionUrl = "sxls/comm/esNetworkUpdateHisAuditJson";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
            PhoneEsNetworkAcct phone = LoginCache.getAcctSession();
            httpClient.setUserId(phone.getAcctId());
			httpClient.setUrl(actionUrl);
			httpClient.putParam("keyId", keyid);
			
			httpClient.post();
			if (httpClient.hasErrors()) {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				control.setResultMessage(httpClient.getObject(String.class, "actionMessage"));
			} else {
				
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				List<PhoneCommAttachmentDetail> detail = httpClient.getList(PhoneCommAttachmentDetail.class, "data.urlList");
				PhoneEsNetwork entity = httpClient.getObject(PhoneEsNetwork.class, "data.obj");
				// Attachments arrive under a separate key and are set on the entity, so the caller
				// gets one object. If data.obj is absent, the call on a null entity throws and the
				// catch reports CODE_SERVER_ERROR.
				entity.setAttachList(detail);
				control.setResultObject(entity);
			}
		} catch (Exception e) {
			control.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			control.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return control;
	}
	
	/**
	 * Uses the same parsing as getSettingHistory against a different action, with beanStyleName
	 * added.
	 */
	public static DataControlResult getSettingInfo(Context context, int keyid) {
		DataControlResult control = null;
		try {
			control = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, context.getString(R.string.nsdk_string_rp_toast_set_end_failed));

			String actionUrl = "sxls/comm/esNetworkJsonApp";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
            PhoneEsNetworkAcct phone = LoginCache.getAcctSession();
            httpClient.setUserId(phone.getAcctId());
			httpClient.setUrl(actionUrl);
			// beanStyleName is sent as a boolean here, while the paged list calls send the string
			// "true".
			httpClient.putParam("beanStyleName", true);
			httpClient.putParam("keyId", keyid);
			
			httpClient.post();
			if (httpClient.hasErrors()) {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				control.setResultMessage(httpClient.getObject(String.class, "actionMessage"));
			} else {
				
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				List<PhoneCommAttachmentDetail> detail = httpClient.getList(PhoneCommAttachmentDetail.class, "data.urlList");
				PhoneEsNetwork entity = httpClient.getObject(PhoneEsNetwork.class, "data.obj");
				entity.setAttachList(detail);
				control.setResultObject(entity);
			}
		} catch (Exception e) {
			control.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			control.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return control;
	}
	
	/**
	 * Asks for the agents of brandId within the session's network. The result is a
	 * PhoneParentAgentEnitity holding the list from data.agentList and, when present,
	 * data.agentCount.
	 */
	public static DataControlResult getHigherAgent(Context context, int brandId) {
		DataControlResult control = null;
		try {
			control = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, context.getString(R.string.nsdk_string_rp_toast_set_end_failed));

			String actionUrl = "sxls/comm/findAgentInfoJsonApp";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
            PhoneEsNetworkAcct phone = LoginCache.getAcctSession();
            httpClient.putParam("networkId", phone.getNetworkId());
			httpClient.setUserId(phone.getAcctId());
			httpClient.putParam("brandId", brandId);
			httpClient.setUrl(actionUrl);
			
			httpClient.post();
			if (httpClient.hasErrors()) {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				control.setResultMessage(httpClient.getObject(String.class, "actionMessage"));
			} else {
				
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				PhoneParentAgentEnitity entity = new PhoneParentAgentEnitity();
				
				List<PhoneAgentListEntity> agentlist =  httpClient.getList(PhoneAgentListEntity.class, "data.agentList");
				entity.setAgentList(agentlist);
				// agentCount is set only when the reply carries it, so an absent count leaves the
				// entity's own default. The key is read twice, once to test it and once to set it.
				if (httpClient.getObject(Integer.class, "data.agentCount")!=null)
					entity.setAgentCount(httpClient.getObject(Integer.class, "data.agentCount"));
				control.setResultObject(entity);
			}
		} catch (Exception e) {
			control.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			control.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return control;
	}
	
	
	/**
	 * Submits en as the bean updateHisEn along with the app type. No session is read and no result
	 * object is set. On success only the code changes, so the message stays the preset default
	 * text and callers should go by the code.
	 */
	public static DataControlResult saveSettingInfo(Context context, PhoneEsNetworkUpdateHis en) {
		DataControlResult control = null;
		try {
			control = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE,
					context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String actionUrl = "sxls/comm/esNetworkSubmitPhone";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl(actionUrl);
			httpClient.putBean("updateHisEn", en);
			httpClient.putParam("esNetworkType", GLModelContans.APP_TYPE);
			httpClient.post();
			if (httpClient.hasErrors()) {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				control.setResultMessage(httpClient.getObject(String.class, "actionMessage"));
			} else {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
			}
		} catch (Exception e) {
			control.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			control.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return control;
	}
	
/**
 * Lists update-history records for the session's network. Unlike the single-record calls, it sends
 * no user id. The list comes from the top-level rows key.
 */
public static DataControlResult SettingHistoryInfo(Context context) {
		
		DataControlResult control = null;
		try {
			control = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, context.getString(R.string.nsdk_string_rp_toast_set_end_failed));

			String actionUrl = "sxls/comm/esNetworkUpdateHisAuditListJsonApp";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl(actionUrl);
            PhoneEsNetworkAcct phone = LoginCache.getAcctSession();
			httpClient.putParam("networkType", GLModelContans.APP_TYPE);
			httpClient.putParam("networkId", phone.getNetworkId());
			
			httpClient.post();
			if (httpClient.hasErrors()) {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				control.setResultMessage(httpClient.getObject(String.class, "actionMessage"));
			} else {
				
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				control.setResultObject(httpClient.getList(PhoneEsNetworkUpdateHis.class, "rows"));
			}
		} catch (Exception e) {
			control.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			control.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return control;
	}

	
	/**
	 * Logs in with the account name and password from acc, so no cached session is used. The
	 * result object is the integer data.validate.
	 */
	public static DataControlResult loginForWeb(Context context, PhoneEsNetworkAcct acc) {
		DataControlResult control = null;
		try {
			control = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, context.getString(R.string.nsdk_string_rp_toast_set_end_failed));

			String actionUrl = "es/user/appApi/login.do";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl(actionUrl);
			httpClient.putParam("type", GLModelContans.APP_TYPE);
			httpClient.putParam("userName", acc.getNetworkAcct());
			httpClient.putParam("password", acc.getNetworkPwd());
			
			httpClient.post();
			if (httpClient.hasErrors()) {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				control.setResultMessage(httpClient.getObject(String.class, "actionMessage"));
			} else {
				
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				control.setResultObject(httpClient.getObject(Integer.class, "data.validate"));
				// 232 is an int, so the Integer is unboxed and compared by value. If data.validate
				// is missing, the unboxing throws and the catch reports CODE_SERVER_ERROR. Only
				// for 232 is data.msg copied into the message; otherwise the preset default text
				// stays.
				if (httpClient.getObject(Integer.class, "data.validate") == 232)
				control.setResultMessage(httpClient.getObject(String.class, "data.msg"));
			}
		} catch (Exception e) {
			control.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			control.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return control;
	}
	
	/**
	 * Submits the promotion as the bean en, plus removeAttachIds as given. On error the message is
	 * read from actionErrors rather than actionMessage. On success it is the fixed
	 * saved-successfully text.
	 */
	public static DataControlResult saveSalePromotion(Context context, PhoneSalePromotionEntity en, String removeAttachIds) {
		DataControlResult control = null;
		try {
			control = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE,
					context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			String actionUrl = "gzlt/activity/esPromotionActPhoneSubmit";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl(actionUrl);
			httpClient.putBean("en", en);
			httpClient.putParam("removeAttachIds", removeAttachIds);
			httpClient.post();
			if (httpClient.hasErrors()) {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				control.setResultMessage(httpClient.getObject(String.class, "actionErrors"));
			} else {
				control.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				control.setResultMessage("保存成功");
			}
		} catch (Exception e) {
			control.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			control.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return control;
	}
	
	/**
	 * Returns the entity itself, not a DataControlResult, and never checks hasErrors. Images from
	 * data.imgUrl are set on it as its image list.
	 */
	public static PhoneSalePromotionEntity getSalePromotion(Context context, int id) {
		PhoneSalePromotionEntity en;
		try {
			String actionUrl = "gzlt/activity/esPromotionActivityJson";
			HttpJSONSynClient httpClient = new HttpJSONSynClient(context);
			httpClient.setUrl(actionUrl);
			httpClient.putParam("keyId", id);
			httpClient.post();
			// 出错或返回中没有活动时返回 null
			en = httpClient.getObject(PhoneSalePromotionEntity.class, "data.obj");
			List<PhoneCommAttachmentDetail> list = httpClient.getList(PhoneCommAttachmentDetail.class, "data.imgUrl");
			en.setImglist(list);
		} catch (Exception ex) {
			en = null;
			ex.printStackTrace();
		}
		return en;
	}
}
