/*
 * Static RSA facade over RSATool that creates key pairs, signs and verifies, and encrypts and
 * decrypts. Each operation unwraps the typed key to its raw bytes with getBytes before delegating.
 */
package garralin.security;

import jct.RSATool;

public class RSA {

	public static KeyPair createKey() {
		// No size is passed here, so RSATool chooses the key size.
		return new KeyPair(RSATool.giveRSAKeyPairInByte());
	}

	public static KeyPair createKey(int size) {
		return new KeyPair(RSATool.giveRSAKeyPairInByte(size));
	}

	public static byte[] sign(PrivateKey privateKey,byte[] data){
		return RSATool.sign(privateKey.getBytes(), data);
	}
	public static boolean verify(PublicKey publicKey,byte[] data,byte[] sign){
		return RSATool.verify(publicKey.getBytes(),data,sign);
	}
	public static byte[] encrypt(PublicKey publicKey,byte[] data){
		return RSATool.encryptByRSA(publicKey.getBytes(), data);
	}
	public static byte[] decrypt(PrivateKey privateKey,byte[] encryptData){
		return RSATool.decryptByRSA(privateKey.getBytes(), encryptData);
	}

}
