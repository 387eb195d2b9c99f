package com.example.jereh.account;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;
import com.example.jereh.AppHarness;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.model.PhoneEsNetwork;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.service.UserControlService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** 账号服务对替代服务器：登录、注册 */
public class UserControlServiceTest extends AppHarness {

	@Test
	public void loginFillsTheSession() {
		loginOutlet();
		PhoneEsNetworkAcct acct = LoginCache.getAcctSession();
		assertEquals("13800000000", acct.getNetworkAcct());
		assertEquals(1, acct.getNetworkId());
		assertEquals(1000276, acct.getNetworkStatusId());
		assertEquals(PlatformConstans.rootUrl + "upload/" + server.store().t("roleModels").get(0).get("downloadAddress").getAsString(),
				acct.getRoleModels().get(0).getDownloadAddress());
	}

	@Test
	public void wrongPasswordGivesTheServersMessage() throws Exception {
		DataControlResult r = UserControlService.login(app, "13800000000", "bad");
		assertEquals(PlatformConstans.CodeFactroy.CODE_FAILURE, r.getResultCode());
		assertEquals(server.call("gzlt/comm/esNetworklogin", java.util.Map.of("account", "13800000000", "password", "bad"))
				.getAsJsonArray("actionErrors").get(0).getAsString(), r.getResultMessage());
		assertNull(LoginCache.getAcctSession());
	}

	@Test
	public void registerWithTheSentCodeThenLogIn() {
		DataControlResult sent = UserControlService.SendVerifyCode(app, "13911112222", 1);
		assertEquals(PlatformConstans.CodeFactroy.CODE_SUCCESS, sent.getResultCode());
		assertEquals(PlatformConstans.CodeFactroy.CODE_SUCCESS, register("13911112222", (String) sent.getResultObject()).getResultCode());
		login("13911112222", "abc123");
		assertEquals("新店", LoginCache.getAcctSession().getNetworkName());
	}

	@Test
	public void wrongCodeIsRefused() {
		UserControlService.SendVerifyCode(app, "13911113333", 1);
		String code = server.store().code("13911113333", 1);
		DataControlResult r = register("13911113333", code.equals("000000") ? "111111" : "000000");
		assertEquals(PlatformConstans.CodeFactroy.CODE_FAILURE, r.getResultCode());
		assertEquals(PlatformConstans.CodeFactroy.CODE_FAILURE, UserControlService.login(app, "13911113333", "abc123").getResultCode());
	}

	private DataControlResult register(String phone, String code) {
		PhoneEsNetwork network = new PhoneEsNetwork();
		network.setCode(code);
		network.setNetworkName("新店");
		network.setLinkman("王");
		network.setAddress("山东省烟台市莱山区");
		PhoneEsNetworkAcct acct = new PhoneEsNetworkAcct();
		acct.setNetworkAcct(phone);
		acct.setNetworkPwd("abc123");
		return UserControlService.submitRegister(app, network, acct);
	}
}
