/*
 * Hashes UTF-8 text with MD5 into a 32-character lowercase hex string, and returns "" if hashing
 * fails.
 */
package com.evtenor.business.util;

import java.security.MessageDigest;

public class EncryptMD5 {
	//32位小写的md5
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each of the 16 digest bytes becomes exactly two hex digits. For example, byte -1
				// masks to 255 and prints as "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
