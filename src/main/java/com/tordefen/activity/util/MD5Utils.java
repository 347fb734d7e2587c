/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.tordefen.activity.util;

import java.security.MessageDigest;

/**
 * MD5 摘要 (32 位小写十六进制)
 */
public class MD5Utils {

	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				int v = b & 0xff;
				// Pads values below 16, for example 0x0a to "0a", so that every byte gives exactly
				// two characters.
				if (v < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(v));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, a null input included, comes out as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
