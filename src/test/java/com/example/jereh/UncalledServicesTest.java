/*
 * Calls three service methods directly, with no screen in between, and checks the StubServer's
 * answers. Web login accepts the cached password and rejects a changed one, an uploaded PNG reads
 * back byte for byte from the URL its attachment record gives, and the brand page narrows from
 * four entries to one with a keyword.
 */
package com.example.jereh;

import com.dorsara.platform.activity.datacontrol.CommControlService;
import com.dorsara.platform.activity.datacontrol.ServPlatformsService;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.dorsara.system.model.PhoneUploadFileInfo;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.service.MainInfoService;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** 第一版中没有界面调用的服务方法，调用时替代服务器也照样作答 */
public class UncalledServicesTest extends AppHarness {

	@Test
	public void loginForWebChecksThePassword() {
		loginOutlet();
		PhoneEsNetworkAcct acct = LoginCache.getAcctSession();
		// The result object is 1 for a matching password and 232 after the password is set to bad.
		assertEquals(1, MainInfoService.loginForWeb(app, acct).getResultObject());
		acct.setNetworkPwd("bad");
		assertEquals(232, MainInfoService.loginForWeb(app, acct).getResultObject());
	}

	@Test
	public void uploadImageAnswersTheStoredFiles() throws Exception {
		PhoneUploadFileInfo info = new PhoneUploadFileInfo();
		info.setFileType("png");
		info.setOriginalName("tire.png");
		byte[] png = Files.readAllBytes(Paths.get("stubs/server/upload/seed/pic1.png"));
		List<PhoneCommAttachmentDetail> l = ServPlatformsService.uploadImage(app,
				Arrays.asList(new ByteArrayInputStream(png)), Arrays.asList(info));
		// The URL joins the server base, upload/, the returned path name and the file name with no
		// separator in between, so both attachment fields are checked along with the stored bytes.
		try (InputStream in = new URL(server.url() + "upload/" + l.get(0).getPathName() + l.get(0).getFileName()).openStream()) {
			assertArrayEquals(png, in.readAllBytes());
		}
	}

	@Test
	public void brandsPageFiltersByKeyword() {
		assertEquals(4, CommControlService.getBrandsPage(app, 10, 1, null, null).getItem().size());
		// The keyword leaves exactly one of the four brands, and the fourth argument stays null in
		// both calls.
		assertEquals(1, CommControlService.getBrandsPage(app, 10, 1, "远航", null).getItem().size());
	}
}
