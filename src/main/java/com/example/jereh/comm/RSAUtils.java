/*
 * Loads an RSA public key from PEM text and encrypts bytes with it using PKCS#1 v1.5 padding.
 */
package com.example.jereh.comm;

import android.util.Base64;

import com.example.jereh.txt.TxtReader;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 工具
 */
public class RSAUtils {

	/** 读取 PEM 格式公钥 */
	public static PublicKey loadPublicKey(InputStream in) throws Exception {
		// Removes every "-----...-----" armour line and all whitespace, which leaves only the
		// Base64 body. The pattern matches only upper-case letters and spaces between the dashes.
		String pem = TxtReader.getString(in).replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		byte[] der = Base64.decode(pem, Base64.DEFAULT);
		// X509EncodedKeySpec expects a DER SubjectPublicKeyInfo structure, so the PEM body must
		// hold that form of key.
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
	}

	/** 公钥加密 */
	public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// With PKCS#1 padding the input can be at most the key size in bytes minus 11. For a
		// 2048-bit key that is 256 - 11 = 245 bytes; longer data throws.
		return cipher.doFinal(data);
	}
}
