// Server replacement: the platform's RSA handling (the same key pair as the app's util.RsaCodeUtil).
package server;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import javax.crypto.Cipher;

public final class Rsa {
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQChJB3BBE15TDhECvV5GdpTQUfUEIvAfIJy5mTC5PYixMMzGSNdWbnzx3ZIvt8addooEBngaVGFeF9ZTIRh6r1QkjNjoiWapRUBswZy+FIU7Ril58+olnN8ez/83mqVekWhaSLCP5GX10Pr4v5JXfbYptbMAzCR0UizQyDgKsk8owIDAQAB";
	private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAKEkHcEETXlMOEQK9XkZ2lNBR9QQi8B8gnLmZMLk9iLEwzMZI11ZufPHdki+3xp12igQGeBpUYV4X1lMhGHqvVCSM2OiJZqlFQGzBnL4UhTtGKXnz6iWc3x7P/zeapV6RaFpIsI/kZfXQ+vi/kld9tim1swDMJHRSLNDIOAqyTyjAgMBAAECgYBG7Qyjnm8zSpcha+lr6jMsnfktoDLDAIqyZDJJjlnAJ/b7EL9+ITY11L99eXXdwa3KIHwjSHf3VWoydfl218mHcDJraPBW3tGnz6uMVTKj0xD0ETsOiwmBsaMOHYZ9jHt4YW2bLqwvig05kSq3ZHoBlEuWov3Wo6AZI7ggg5VtEQJBANUITtgsFb57v6rOEodj3KUUvyLHU1FBKCSC6hEMMFhdNi5faUdtyd0xoj9cvEa1pLoTBrJr6YUDv4fnexCDddcCQQDBpHSNhbk7yo9s9DN+Ms/z6VsiHkqH86ZUvnXJHwmtw6t+BAntuf+VmlcknRdQE3G+UmWa/fk9dbP1krU+bb4VAkBhI9SwBgo0PcF8ZVNVoVevfvJZLYL0fj2LyJZrB5/T600VgDRFee6eik9tjR/dLl7a6moXWdW17auckRUwxoEpAkAarlQ448IAEQruEj++FbY9f1vFObM/RD0Y1B1aluI4hQtuE5RiowwqStfS/aomqGc1uBiz4GalJ0Cih5JdhbV5AkEAqOGjCq102JMtyfynmsu0+PIG0O9AXdtWdq29pGtHMNw780j6zp//Wyo3YKMq702rlRtAhF6dmR6iT1RxKG8O4w==";

	/** Decrypts what the app encrypted with its public key. */
	public static String decrypt(String base64) throws Exception {
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
		return new String(blocks(c, Base64.getDecoder().decode(base64), 128), "UTF-8");
	}

	/** Encrypts an answer field for the app's decryptByPrivateKey. */
	public static String encrypt(String plain) {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY))));
			return Base64.getEncoder().encodeToString(blocks(c, (plain == null ? "" : plain).getBytes("UTF-8"), 117));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] blocks(Cipher c, byte[] data, int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int off = 0;
		do {
			int n = Math.min(size, data.length - off);
			out.write(c.doFinal(data, off, n));
			off += n;
		} while (off < data.length);
		return out.toByteArray();
	}
}
