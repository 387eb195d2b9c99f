/*
 * Encrypts a UTF-8 string with an RSA public key kept as text in the class, and returns the
 * ciphertext as Base64.
 */
package com.dorsara.platform.tools;

import com.example.jereh.comm.Base64Utils;
import com.example.jereh.comm.RSAUtils;

import java.io.ByteArrayInputStream;

/**
 * RSA公钥加密（与 assets/rsa_public_key.pem 同一公钥）
 */
public class RsaTest {

	/**
	 * Key text passed to RSAUtils.loadPublicKey as a UTF-8 byte stream. It must stay paired with
	 * the private key that decrypts the output.
	 */
	private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvUeZqUNaqvNmXEIyu+qSpKGy3LBZBt6KI9X1y/7wM/3Xfy6wk34YZTX735CKZ1U8TKoxJc/NQc+umsjDOnGP9Fjbm1DTybOzbOa94AhSdy+isZE94fsEqn3BWE+kfk7r9npwwncVEYxWK8sJSVFY28PpBErzYMpZSGtFv6Dyfcry5Tlkw2xAD6xOf9bhKnPDCmQUgl4rczOvJlonY+23JcfFlemq5i7a5lkQbo1XEBq2fE3uQB9Lf1p8vHbL90vAFEfuQVP4qe+4EUeVjBhwRqi6UarPi8MWLe1JM5uhJemQuMBj2JBiLlc2Nw996GjM9rZFFkikkcRyzqrCmVDenwIDAQAB";

	/** 公钥加密后 Base64 输出 */
	public static String getPublicEncryptStr(String str) throws Exception {
		// The key is parsed again on every call; failures in parsing or encrypting propagate to
		// the caller.
		return Base64Utils.encode(RSAUtils.encryptData(str.getBytes("UTF-8"),
				RSAUtils.loadPublicKey(new ByteArrayInputStream(PUBLIC_KEY.getBytes("UTF-8")))));
	}
}
