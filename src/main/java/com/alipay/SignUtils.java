/*
 * Signs text with RSA over SHA-1, using a Base64-encoded PKCS#8 private key, and returns the
 * signature Base64-encoded.
 */
package com.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	// RSA(SHA1) 签名，私钥为 Base64 的 pkcs8 格式；私钥无法读取时返回空串
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			// The UTF-8 bytes are signed, so a verifier must hash the same encoding, as
			// PaymentTest does.
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP leaves out line breaks, so the signature comes back as a single line.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
