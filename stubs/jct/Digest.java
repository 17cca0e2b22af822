// Stand-in for the jct crypto library's Digest (not served here): MD5 and SHA digests on java.security.MessageDigest.
package jct;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Digest {

	public static byte[] MdigestMD5(byte[] data) {
		return digest("MD5", data);
	}

	public static byte[] MdigestMD5(String data) {
		return digest("MD5", bytes(data));
	}

	public static byte[] MdigestSHA(byte[] data) {
		return digest("SHA", data);
	}

	public static byte[] MdigestSHA(String data) {
		return digest("SHA", bytes(data));
	}

	private static byte[] bytes(String data) {
		try {
			return data.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static byte[] digest(String algorithm, byte[] data) {
		try {
			return MessageDigest.getInstance(algorithm).digest(data);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
