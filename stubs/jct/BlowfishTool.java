// Stand-in for the jct crypto library's BlowfishTool (not served here): Blowfish keys and ciphering on the JDK's javax.crypto.
package jct;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishTool {

	public static Key creatKey(int size) {
		try {
			KeyGenerator generator = KeyGenerator.getInstance("Blowfish");
			generator.init(size);
			return generator.generateKey();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static byte[] encodeKey(Key key) {
		return key.getEncoded();
	}

	public static Key decodeKey(byte[] bytesKey) {
		return new SecretKeySpec(bytesKey, "Blowfish");
	}

	public static byte[] encryptReturnByte(Key key, byte[] data) {
		return run(Cipher.ENCRYPT_MODE, key, data);
	}

	public static byte[] decryptReturnByte(Key key, byte[] encryptData) {
		return run(Cipher.DECRYPT_MODE, key, encryptData);
	}

	private static byte[] run(int mode, Key key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
			cipher.init(mode, key);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
