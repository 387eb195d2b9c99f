/*
 * Wraps the account-related server calls: registration, sending a verification code, the
 * forgot-password code check, login and password reset. Each static method builds its own
 * HttpJSONSynClient, adds form parameters, sets a relative action path, posts, and reads the reply
 * only after post returns. Every method starts from a failure DataControlResult and upgrades it to
 * success only when the reply passes its checks. Any exception is caught and reported as a
 * server-error code with a message string. Only login touches shared state: it builds the account
 * from several reply nodes and stores it in LoginCache.
 */
package com.example.jereh.service;

import android.content.Context;

import com.baidu.navisdk.R;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.model.PhoneEsNetwork;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneGzltInfoEntity;
import com.example.jereh.model.PhoneNetworkInfo;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.system.model.PhoneCommRoleSystem;

import java.util.ArrayList;
import java.util.List;

public class UserControlService {
	
	
	/** 提交注册信息 */
	public static DataControlResult submitRegister(Context context, PhoneEsNetwork network, PhoneEsNetworkAcct acctTel) {
		DataControlResult result = null;
		try {
			// The default is failure with a resource message, so any path that never sets
			// CODE_SUCCESS reports failure to the caller.
			result = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			//替换成自己的URL地址
			String uploadUrl = "gzlt/comm/esNetworkPhoneSubmit";
			//替换成自己的数据封装
			HttpJSONSynClient client = new HttpJSONSynClient(context);
			client.putParam("esNetworkType", GLModelContans.APP_TYPE);
			client.putParam("account", acctTel.getNetworkAcct());
			client.putParam("pwd", acctTel.getNetworkPwd());
			client.putParam("code", network.getCode());
			client.putParam("networkName", network.getNetworkName());
			client.putParam("linkMan", network.getLinkman());
			client.putParam("address", network.getAddress());
			client.putParam("provinceName", network.getProvinceName());
			client.putParam("cityName", network.getCityName());
			// The server's areaName is filled from the network's area field, not from a separately
			// named area-name getter.
			client.putParam("areaName", network.getNetworkArea());
			client.putParam("latitude", network.getLatitude());
			client.putParam("longitude", network.getLongitude());
			client.setUrl(uploadUrl);
			client.post();
			// On errors, the first entry of actionErrors becomes the message; an empty list makes
			// get(0) throw, and the catch turns that into a server-error result.
			if (client.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(client.getList(String.class, "actionErrors").get(0));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
			}
		} catch (Exception e) {
			// This path covers network, parsing and indexing failures alike; the caller only sees
			// CODE_SERVER_ERROR plus a generic message.
			result.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return result;
	}
	/** 获取验证码 */
	public static DataControlResult SendVerifyCode(Context context, String phone, int type) {
		DataControlResult result = null;
		try {
			// The failure default stays in place if the reply carries neither a success flag nor
			// an actionMessage.
			result = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			//替换成自己的URL地址
			String uploadUrl = "gzlt/comm/userCode.action";
			//替换成自己的数据封装
			HttpJSONSynClient client = new HttpJSONSynClient(context);
			client.setUrl(uploadUrl);
			client.putParam("userTel", phone); //电话
			client.putParam("type", type); //类型
			client.post();
			// Here transport or action errors use the client's combined action message, unlike
			// submitRegister, which takes actionErrors[0].
			if (client.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(client.getActionMessageString());
			} else {
				String resultFlag = client.getObject(String.class, "data.registerInfo.success");
				String actionMessage = client.getObject(String.class, "data.registerInfo.actionMessage");
				String confirmCode = client.getObject(String.class, "data.registerInfo.code");
				// Example: success "1" gives CODE_SUCCESS with actionMessage as the text and
				// registerInfo.code as the result object; success "0" gives failure with
				// actionMessage; any other flag, such as "2", matches neither branch and keeps the
				// default failure.
				if (resultFlag != null) {
					if (resultFlag.equals("0")) {
						result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
						String message = client.getObject(String.class, "data.registerInfo.actionMessage");
						result.setResultMessage(message);
					} else if (resultFlag.equals("1")) {
						result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
						String message = client.getObject(String.class, "data.registerInfo.actionMessage");
						result.setResultMessage(message);
						result.setResultObject(confirmCode);
					}
				}else if (actionMessage != null) {
					result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
					String message = client.getObject(String.class, "data.registerInfo.actionMessage");
					result.setResultMessage(message);
				}
			}
		} catch (Exception e) {
			//替换成自己的提示信息
			result.setResultMessage(context.getString(com.jrm.libpro.R.string.get_code_error));
			// The message here is the library's code-error string rather than the generic one used
			// by the other methods.
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return result;

	}
	/** 忘记密码--确认获取新的密码（验证码由服务器核对） */
	public static DataControlResult confirmCode(Context context, String phone, String code) {
		DataControlResult result = null;
		try {
			result = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			//替换成自己的URL地址
			String uploadUrl = "gzlt/comm/esNetworkPwdForgetting.action";
			//替换成自己的数据封装
			HttpJSONSynClient client = new HttpJSONSynClient(context);
			client.putParam("account", phone); //电话
			client.putParam("code", code); //验证码
			client.setUrl(uploadUrl);
			client.post();
			if (client.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(client.getActionMessageString());
			} else {
				// The reply is parsed exactly as in SendVerifyCode, under data.registerInfo, so
				// both endpoints must reply with the same structure.
				String resultFlag = client.getObject(String.class, "data.registerInfo.success");
				String actionMessage = client.getObject(String.class, "data.registerInfo.actionMessage");
				String confirmCode = client.getObject(String.class, "data.registerInfo.code");
				if (resultFlag != null) {
					if (resultFlag.equals("0")) {
						result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
						String message = client.getObject(String.class, "data.registerInfo.actionMessage");
						result.setResultMessage(message);
					} else if (resultFlag.equals("1")) {
						result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
						String message = client.getObject(String.class, "data.registerInfo.actionMessage");
						result.setResultMessage(message);
						// On success, the caller gets registerInfo.code back as the result object,
						// just as with SendVerifyCode.
						result.setResultObject(confirmCode);
					}
				}else if (actionMessage != null) {
					result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
					String message = client.getObject(String.class, "data.registerInfo.actionMessage");
					result.setResultMessage(message);
				}
			}
		} catch (Exception e) {
			//替换成自己的提示信息
			result.setResultMessage("获取新密码失败");
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return result;

	}
	/**登录*/
	public static DataControlResult login(Context context, String tel, String pwd) {
		DataControlResult result = null;
		try {
			result = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			//替换成自己的URL地址
			String uploadUrl = "gzlt/comm/esNetworklogin";
			//替换成自己的数据封装
			HttpJSONSynClient client = new HttpJSONSynClient(context);
			client.putParam("account", tel);
			client.putParam("password", pwd);
			client.putParam("esNetworkType", GLModelContans.APP_TYPE);
			client.setUrl(uploadUrl);
			client.post();
			// Success is decided only by the absence of errors; the rest of this block assumes
			// every data node below is present.
			if (!client.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				PhoneEsNetworkAcct user = client.getObject(PhoneEsNetworkAcct.class, "data.acctInfo");
				// data.networkId and data.auth are unboxed into int, so a missing value throws and
				// ends up in the catch as a server error.
				int networkId = client.getObject(Integer.class, "data.networkId");
				PhoneNetworkInfo networkInfo = client.getObject(PhoneNetworkInfo.class, "data.networkInfo");
				PhoneGzltInfoEntity gzltInfoEntity = client.getObject(PhoneGzltInfoEntity.class, "data.gzltInfo");
				// roleModels is read from the top level of the reply, not from under data.
				List<PhoneCommRoleSystem> rSystems = client.getList(PhoneCommRoleSystem.class, "roleModels");
				List<PhoneCommRoleSystem> rsList = new ArrayList<PhoneCommRoleSystem>();
				for (PhoneCommRoleSystem rs : rSystems) {
					// Each relative download path is made absolute. For example, "a.apk" becomes
					// rootUrl + "upload/a.apk". The same objects are changed in place and then
					// collected into rsList.
					String downloadAddress = PlatformConstans.rootUrl + "upload/" + rs.getDownloadAddress();
					rs.setDownloadAddress(downloadAddress);
					rsList.add(rs);
				}
				// Status, edit flag, head image and name come from networkInfo, and the gzlt id,
				// phone and address come from gzltInfo. All of them are merged into the single
				// account object that gets cached.
				user.setNetworkStatusId(networkInfo.getNetworkStatusId());
				user.setIsEit(networkInfo.getIsEit());
				user.setRoleModels(rsList);
				user.setNetworkId(networkId);
				int auth = client.getObject(Integer.class, "data.auth");
				user.setAuth(auth);
				user.setHeadUrl(networkInfo.getHeadUrl());
				user.setNetworkName(networkInfo.getNetworkName());
				user.setGzltId(gzltInfoEntity.getGzltId());
				user.setGzltPhone(gzltInfoEntity.getGzltPhone());
				user.setGzltAddress(gzltInfoEntity.getGzltAddress());
				if (user != null) {
					//把PhoneEsNetworkAcct实体交给系统控制缓存保存
					LoginCache.setAcctSession(user);
				}
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				// On failure, nothing is written to LoginCache, so any session stored earlier
				// stays as it was.
				result.setResultMessage(client.getList(String.class, "actionErrors").get(0));
			}
		} catch (Exception e) {
			//替换成自己的提示信息
			result.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return result;

	}
	/** 忘记密码更改 */
	public static DataControlResult forgetPwdSet(Context context, String oldPwd, String newPwd, long acctId) {
		DataControlResult result = null;
		try {
			result = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, context.getString(R.string.nsdk_string_rp_toast_set_end_failed));
			//替换成自己的URL地址
			String uploadUrl = "gzlt/comm/esNetworkPwdResetting";
			//替换成自己的数据封装
			HttpJSONSynClient client = new HttpJSONSynClient(context);
			client.putParam("oldPwd", oldPwd);
			client.putParam("newPwd", newPwd);
			client.putParam("acctId", acctId);
			// Every call from this method sends type 2, and the caller cannot change it.
			client.putParam("type", 2);
			client.setUrl(uploadUrl);
			// Unlike the other calls, this one reads its errors from errorMessages
			// rather than actionErrors or the action message.
			client.post(); //密码放在表单中，不进 URL
			if (client.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage(client.getList(String.class, "errorMessages").get(0));
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
			}
		} catch (Exception e) {
			result.setResultMessage(context.getString(R.string.nsdk_string_rp_toast_calc_route_failed));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
			e.printStackTrace();
		}
		return result;
	}
	
}
