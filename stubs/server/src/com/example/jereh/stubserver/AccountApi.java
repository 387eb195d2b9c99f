// 替身（厂家后台）的接口：账号与网点设置。
package com.example.jereh.stubserver;

import static com.example.jereh.stubserver.Store.L;
import static com.example.jereh.stubserver.Store.S;
import static com.example.jereh.stubserver.Store.arr;
import static com.example.jereh.stubserver.Store.data;
import static com.example.jereh.stubserver.Store.empty;
import static com.example.jereh.stubserver.Store.msg;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** 账号（登录、短信验证码、注册、密码）与网点设置、设置变更记录 */
class AccountApi {
	static void register(Map<String, StubServer.Api> m) {
		m.put("gzlt/comm/esNetworklogin", AccountApi::login);
		m.put("gzlt/comm/userCode", AccountApi::sendCode);
		m.put("gzlt/comm/esNetworkPhoneSubmit", AccountApi::submitRegister);
		m.put("gzlt/comm/esNetworkPwdForgetting", AccountApi::forgetPwd);
		m.put("gzlt/comm/esNetworkPwdResetting", AccountApi::changePwd);
		m.put("es/user/appApi/login.do", AccountApi::webLogin);
		m.put("sxls/comm/esNetworkJsonApp", AccountApi::networkInfo);
		m.put("sxls/comm/findAgentInfoJsonApp", AccountApi::agents);
		m.put("sxls/comm/esNetworkSubmitPhone", AccountApi::submitSetting);
		m.put("sxls/comm/esNetworkUpdateHisAuditListJsonApp", AccountApi::historyList);
		m.put("sxls/comm/esNetworkUpdateHisAuditJson", AccountApi::historyInfo);
	}

	static JsonObject account(Store s, String phone, String pwd) {
		JsonObject a = s.find("accounts", "networkAcct", phone);
		if (a == null || !S(a, "networkPwd").equals(pwd))
			throw new Fail("用户名或密码错误");
		return a;
	}

	static JsonObject login(Store s, Req r) {
		JsonObject a = account(s, r.s("account"), r.p.get("password"));
		JsonObject n = s.network(L(a, "networkId"));
		if (r.s("esNetworkType") != null && r.l("esNetworkType") != L(n, "networkTypeId"))
			throw new Fail("该账号不是零售店账号");
		JsonObject out = new JsonObject(), d = data(out), info = new JsonObject();
		d.add("acctInfo", a);
		d.addProperty("networkId", L(n, "networkId"));
		info.addProperty("networkStatusId", L(n, "networkStatusId"));
		info.addProperty("isEit", L(n, "isEit"));
		info.addProperty("networkName", S(n, "networkName"));
		info.addProperty("headUrl", S(n, "headUrl"));
		d.add("networkInfo", info);
		d.add("gzltInfo", s.config.get("gzltInfo"));
		d.addProperty("auth", L(n, "auth"));
		out.add("roleModels", arr(s.t("roleModels")));
		return out;
	}

	/** 发验证码：类型 1 注册（号码须未注册），2 找回密码 / 注销（号码须已注册） */
	static JsonObject sendCode(Store s, Req r) {
		String phone = r.s("userTel");
		long type = r.l("type");
		boolean known = s.find("accounts", "networkAcct", phone) != null;
		String err = !isPhone(phone) ? "手机号格式不正确"
				: type == 1 && known ? "该手机号已注册" : type == 2 && !known ? "该手机号未注册" : null;
		if (err != null)
			return registerInfo(false, err, null);
		String code = String.format("%06d", s.random.nextInt(1000000));
		s.codes.put(phone + "/" + type, new Object[] {code, System.currentTimeMillis()});
		s.sendSms(phone, "您的验证码为" + code + "，5分钟内有效。");
		return registerInfo(true, "验证码已发送", code);
	}

	/** 短信类接口的回答 data.registerInfo：success "1" / "0"，提示，验证码 */
	static JsonObject registerInfo(boolean ok, String msg, String code) {
		JsonObject out = new JsonObject(), ri = new JsonObject();
		data(out).add("registerInfo", ri);
		ri.addProperty("success", ok ? "1" : "0");
		ri.addProperty("actionMessage", msg);
		ri.addProperty("code", code);
		return out;
	}

	static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 密码 6-18 位，不含空格 */
	static void checkPwd(String pwd, String err) {
		if (pwd == null || pwd.contains(" ") || pwd.length() < 6 || pwd.length() > 18)
			throw new Fail(err);
	}

	static JsonObject submitRegister(Store s, Req r) {
		String phone = r.s("account"), pwd = r.p.get("pwd"), code = s.code(phone, 1);
		if (!isPhone(phone))
			throw new Fail("手机号格式不正确");
		if (s.find("accounts", "networkAcct", phone) != null)
			throw new Fail("该手机号已注册");
		if (code == null || !code.equals(r.s("code")))
			throw new Fail("验证码错误");
		s.codes.remove(phone + "/1");
		checkPwd(pwd, "密码为6-18位，不能含空格");
		if (empty(r.s("networkName")))
			throw new Fail("请输入店名");
		long nid = s.next("networks", "networkId"), aid = s.next("accounts", "acctId");
		JsonObject n = new JsonObject(), a = new JsonObject();
		n.addProperty("networkId", nid);
		n.addProperty("networkName", r.s("networkName"));
		n.addProperty("networkTypeId", r.l("esNetworkType"));
		n.addProperty("networkStatusId", 1000276);
		n.addProperty("auditStatus", -1);
		n.addProperty("isEit", 0);
		n.addProperty("auth", 1);
		n.addProperty("linkman", r.s("linkMan"));
		n.addProperty("linkmanPhone", phone);
		n.addProperty("address", r.s("address"));
		n.addProperty("latitude", r.d("latitude"));
		n.addProperty("longitude", r.d("longitude"));
		n.addProperty("totalPoint", 0);
		a.addProperty("acctId", aid);
		a.addProperty("networkId", nid);
		a.addProperty("networkAcct", phone);
		a.addProperty("networkPwd", pwd);
		s.t("networks").add(n);
		s.t("accounts").add(a);
		return msg("注册成功");
	}

	/** 忘记密码：请求带来的 code 须是发给该号码的类型 2 验证码，然后短信下发新密码 */
	static JsonObject forgetPwd(Store s, Req r) {
		String phone = r.s("account"), code = s.code(phone, 2);
		JsonObject a = s.find("accounts", "networkAcct", phone);
		String err = a == null ? "该手机号未注册" : code == null ? "请先获取验证码" : !code.equals(r.s("code")) ? "验证码错误" : null;
		if (err != null)
			return registerInfo(false, err, null);
		s.codes.remove(phone + "/2");
		String pwd = String.format("%06d", s.random.nextInt(1000000));
		a.addProperty("networkPwd", pwd);
		s.sendSms(phone, "您的新密码为" + pwd + "，请登录后及时修改。");
		return registerInfo(true, "新密码已发送至您的手机", null);
	}

	/** 修改密码：oldPwd 须对 */
	static JsonObject changePwd(Store s, Req r) {
		JsonObject a = s.must("accounts", "acctId", r.l("acctId"), "账号不存在");
		String np = r.p.get("newPwd");
		if (!S(a, "networkPwd").equals(r.p.get("oldPwd")))
			throw new Fail("原密码错误");
		checkPwd(np, "新密码为6-18位，不能含空格");
		a.addProperty("networkPwd", np);
		return msg("修改成功");
	}

	/** 网页端登录校验：validate 1 通过，232 失败（附 msg） */
	static JsonObject webLogin(Store s, Req r) {
		JsonObject out = new JsonObject(), d = data(out);
		try {
			account(s, r.s("userName"), r.p.get("password"));
			d.addProperty("validate", 1);
		} catch (Fail f) {
			d.addProperty("validate", 232);
			d.addProperty("msg", f.getMessage());
		}
		return out;
	}

	/** 网点资料（PhoneEsNetwork）与网点图片 */
	static JsonObject networkInfo(Store s, Req r) {
		JsonObject n = s.network(r.l("keyId")), out = new JsonObject(), d = data(out), o = n.deepCopy();
		o.addProperty("networkStatusName", s.codeText("CD110002", L(n, "networkStatusId")));
		d.add("obj", o);
		d.add("urlList", s.attachList(L(n, "networkLogoUrl")));
		return out;
	}

	/** 该品牌的上级代理：agentCount 0 无，1 唯一，2 多个 */
	static JsonObject agents(Store s, Req r) {
		long brandId = r.l("brandId");
		if (brandId == 0)
			throw new Fail("请选择品牌");
		List<JsonObject> l = s.where("agents", a -> L(a, "brandId") == brandId);
		JsonObject out = new JsonObject(), d = data(out);
		d.add("agentList", arr(l));
		d.addProperty("agentCount", Math.min(l.size(), 2));
		return out;
	}

	/** 设置提交（optType 1 资料，2 头像）：记一条待审核的变更，审核通过后才生效 */
	static JsonObject submitSetting(Store s, Req r) {
		JsonObject h = r.bean("updateHisEn");
		JsonObject n = s.network(L(h, "networkId"));
		long opt = L(h, "optType");
		if (opt == 2 && empty(S(h, "headUrl")))
			throw new Fail("请上传头像");
		if (opt == 1 && empty(S(h, "networkName")))
			throw new Fail("请输入网点名称");
		JsonObject b = s.get("brands", "brandId", L(h, "brandId"));
		if (opt == 1 && L(h, "brandId") != 0 && b == null)
			throw new Fail("品牌不存在");
		if (b != null)
			h.addProperty("brandName", S(b, "brandName"));
		if (L(h, "networkStatusId") != 0)
			h.addProperty("networkStatusName", s.codeText("CD110002", L(h, "networkStatusId")));
		long id = s.next("updateHis", "updateId");
		h.addProperty("updateId", id);
		h.addProperty("createDate", Store.now());
		h.addProperty("auditStatus", 0);
		h.addProperty("updateStatusName", "待审核");
		s.t("updateHis").add(h);
		if (opt == 1)
			n.addProperty("auditStatus", 0);
		return msg("提交成功");
	}

	static JsonObject historyList(Store s, Req r) {
		List<JsonObject> l = s.where("updateHis", h -> L(h, "networkId") == r.l("networkId"));
		l.sort(Comparator.comparingLong(h -> -L(h, "updateId")));
		return Store.rows(l);
	}

	static JsonObject historyInfo(Store s, Req r) {
		JsonObject out = new JsonObject();
		data(out).add("obj", s.must("updateHis", "updateId", r.l("keyId"), "变更记录不存在"));
		return out;
	}
}
