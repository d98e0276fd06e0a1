package gts.third;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Rsa {

	// key: a Base64 X.509 RSA public key. Returns the cipher text in Base64 on one line.
	public static String encrypt(String text, String key) {
		// Any failure, such as a bad key or text too long for it, is logged and yields an empty
		// string.
		try {
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			// PKCS#1 padding takes 11 bytes: a 1024-bit key encrypts at most 117 bytes and gives
			// 128.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")),
					Base64.NO_WRAP);
		} catch (Exception e) {
			Tools.e("Rsa", e.toString());
			return "";
		}
	}
}
