// Stand-in for the jct crypto library's RSATool (not served here): RSA key pairs as bytes, signing and ciphering on the JDK's crypto.
package jct;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSATool {

	/**
	 * { private key (PKCS#8 bytes), public key (X.509 bytes) }
	 */
	public static Object[] giveRSAKeyPairInByte() {
		return giveRSAKeyPairInByte(1024);
	}

	public static Object[] giveRSAKeyPairInByte(int size) {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(size);
			KeyPair pair = generator.generateKeyPair();
			return new Object[] { pair.getPrivate().getEncoded(), pair.getPublic().getEncoded() };
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static byte[] sign(byte[] privateKey, byte[] data) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(toPrivateKey(privateKey));
			signature.update(data);
			return signature.sign();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static boolean verify(byte[] publicKey, byte[] data, byte[] sign) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(toPublicKey(publicKey));
			signature.update(data);
			return signature.verify(sign);
		} catch (Exception e) {
			return false;
		}
	}

	public static byte[] encryptByRSA(byte[] publicKey, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, toPublicKey(publicKey));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static byte[] decryptByRSA(byte[] privateKey, byte[] encryptData) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, toPrivateKey(privateKey));
			return cipher.doFinal(encryptData);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static PrivateKey toPrivateKey(byte[] key) throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
	}

	private static PublicKey toPublicKey(byte[] key) throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
	}
}
