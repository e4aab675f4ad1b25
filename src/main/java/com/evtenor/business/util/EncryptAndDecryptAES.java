/*
 * Converts text to Base64 ciphertext and back using fixed key and IV strings. Both directions
 * share one cipher setup, and each returns null on failure instead of throwing.
 */
package com.evtenor.business.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//与ehome服务器约定的加密方式: AES/CBC/PKCS5Padding, 结果为Base64文本
public class EncryptAndDecryptAES {
	private static final String KEY = "ehomeAesKey2015!";
	private static final String IV = "ehomeAesIv201501";

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key and IV are the UTF-8 bytes of 16-character strings, which gives a 128-bit AES
		// key and the 16-byte IV that CBC needs.
		cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(IV.getBytes("UTF-8")));
		return cipher;
	}

	public static String Encrypt(String json) {
		try {
			// NO_WRAP keeps the Base64 output on a single line with no inserted newlines.
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(json.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	//无法解密(包括null)时返回null
	public static String Decrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			// trim removes surrounding whitespace or newlines before decoding. A bad key, padding
			// or Base64 error is caught and produces null.
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text.trim(), Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
