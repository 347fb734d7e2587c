/*
 * RSA with PKCS#1 v1.5 padding, using a key pair built into the class. encryptByPublicKey turns
 * UTF-8 text into Base64 ciphertext, and decryptByPrivateKey reverses that. Both split their input
 * with doBlocks because one RSA operation handles only a limited number of bytes, and they join
 * the per-block results in order. The key is parsed from its Base64 text on every call.
 */
package com.tordefen.activity.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import android.util.Base64;

/**
 * RSA 加解密: 请求参数用公钥加密, 服务端返回的敏感字段用私钥解密.
 * 密文为 Base64 (RSA/ECB/PKCS1Padding, 按 117 字节分段加密, 128 字节分段解密).
 */
public class RsaCodeUtil {

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	/**
	 * With 128-byte cipher blocks, PKCS#1 v1.5 padding takes 11 bytes, which leaves 117 bytes of
	 * plaintext per block.
	 */
	private static final int MAX_ENCRYPT_BLOCK = 117;
	/**
	 * Each cipher block is 128 bytes, so decrypt input must be a whole number of such blocks after
	 * Base64 decoding.
	 */
	private static final int MAX_DECRYPT_BLOCK = 128;

	/**
	 * Base64 text of an X.509-encoded public key, as parsed by X509EncodedKeySpec below.
	 */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQChJB3BBE15TDhECvV5GdpTQUfUEIvAfIJy5mTC5PYixMMzGSNdWbnzx3ZIvt8addooEBngaVGFeF9ZTIRh6r1QkjNjoiWapRUBswZy+FIU7Ril58+olnN8ez/83mqVekWhaSLCP5GX10Pr4v5JXfbYptbMAzCR0UizQyDgKsk8owIDAQAB";

	/**
	 * Base64 text of a PKCS#8-encoded private key, as parsed by PKCS8EncodedKeySpec below.
	 */
	private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgHLHeCXSAPtDjPMYCtTMTPN7GdM2nKXZ0PUc5J4qcAdGWOq3jWVgiWTP78VciXGygn+7es47prKGxNyNUR1Q1cNwHGgqZPWY8RkBAmjUJCxEbT8MjFfZAScf8dQs9i1I/ruamJ6SkMyMvM/gNePF+ui/oln4dbm1vvFARJBORUIWBHztXhhIrZSCGUTsHTN5Lgtts1fRditd+mh3xEegjhzgKVZUXtyEXUGmhyEL/w2LJ2+HSP13J21rQVnqc7ZBWkeCRw6KNqzaax108eBeJFbmUKC1jPmw6gKDXMw4mI1JZjYohbFohZMQXK3fIk0NH5dMiogfp11lRn0OSbWmDpEhr8Wk1BOD9rtv2QlKOGRFWUTPhcaWk36b3wUYaie1WXZawSFU6WLPKGK2sJUFYcwRl1fwDfqpn5hml7oeGq1vDkKOzDw5KECy5uqkgGIcykCNDJBuVPEthj8ge1k8DS+Xm/t9JugUmyT50WIhdWYPwaty0k+OEjppa+CyqiauHsRS1R+JrVp/vw6jnI1wgN+zp1WPuBaX0WxHum1ZmF9NDZEqXitpbSNMMR4bl7VuFFcS4/C212OqWRWua7hzk6zjN/oKl0i4kuYKiS84nvezMVhwdCoHdJejrS125IKCSwdDc++NfY7c5fDAvF/RX5L8S2byeF3vRkdE3KlvegtGaqB/graxQk1jLgb9IrzA7Hzf2ZnmeX2KgMJuUMhAn607CSvfhczazx5+BOW0B0QTcaCpe07sBkEVKz324d7wp//Svk6THWd057kmSlDvU4koR7jX6ToGM9Z4u==";

	/**
	 * 公钥加密
	 */
	public static String encryptByPublicKey(String data) throws Exception {
		byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// Text is encrypted as UTF-8 bytes. For example, 300 bytes split into chunks of 117, 117
		// and 66, giving three cipher blocks that are joined before Base64 encoding.
		byte[] out = doBlocks(cipher, data.getBytes("UTF-8"), MAX_ENCRYPT_BLOCK);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * 私钥解密
	 */
	public static String decryptByPrivateKey(String data) throws Exception {
		byte[] keyBytes = Base64.decode(PRIVATE_KEY, Base64.NO_WRAP);
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key);
		// Plaintext chunks are joined before UTF-8 decoding, so a multi-byte character split
		// across two blocks still decodes correctly.
		byte[] out = doBlocks(cipher, Base64.decode(data, Base64.NO_WRAP), MAX_DECRYPT_BLOCK);
		return new String(out, "UTF-8");
	}

	// 分段处理, 空数据也加密为一段
	private static byte[] doBlocks(Cipher cipher, byte[] data, int block) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offset = 0;
		// The do-while runs at least once, so an empty input still makes one doFinal call of
		// length zero. doFinal also resets the cipher, which lets the same instance process each
		// following chunk.
		do {
			int len = Math.min(block, data.length - offset);
			out.write(cipher.doFinal(data, offset, len));
			offset += len;
		} while (offset < data.length);
		return out.toByteArray();
	}
}
