/*
 * Static helpers that return MD5 or SHA digests of bytes or strings, each passed through to
 * jct.Digest unchanged.
 */
package garralin.security;

public class Digest {
	public static byte[] digestByMD5(byte[] data){
		return jct.Digest.MdigestMD5(data);
	}
	public static byte[] digestByMD5(String data){
		return jct.Digest.MdigestMD5(data);
	}
	public static byte[] digestBySHA(byte[] data){
		return jct.Digest.MdigestSHA(data);
	}
	public static byte[] digestBySHA(String data){
		return jct.Digest.MdigestSHA(data);
	}
}
