/*
 * Static facade for symmetric keys that hands every call straight to BlowfishTool. It creates a
 * key, converts a key to and from bytes, and encrypts or decrypts byte arrays with that key.
 */
package garralin.security;

import jct.BlowfishTool;

public class DES {

	public static java.security.Key createKey() {
		// With no size given, 128 is passed as the key size; createBytesKey() does the same.
		return BlowfishTool.creatKey(128);
	}

	public static java.security.Key createKey(int size) {
		return BlowfishTool.creatKey(size);
	}

	public static byte[] createBytesKey() {
		return BlowfishTool.encodeKey(BlowfishTool.creatKey(128));
	}

	public static byte[] createBytesKey(int size) {
		return BlowfishTool.encodeKey(BlowfishTool.creatKey(size));
	}

	public static byte[] KeyTobytes(java.security.Key key) {
		return BlowfishTool.encodeKey(key);
	}

	public static java.security.Key bytesToKey(byte[] bytesKey) {
		return BlowfishTool.decodeKey(bytesKey);
	}

	public static byte[] encrypt(java.security.Key key, byte[] data) {
		return BlowfishTool.encryptReturnByte(key, data);
	}

	public static byte[] decrypt(java.security.Key key, byte[] encryptData) {
		return BlowfishTool.decryptReturnByte(key, encryptData);
	}
}
