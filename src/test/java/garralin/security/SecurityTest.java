/*
 * Round-trips data through the DES, RSA and Jasypt helpers and checks the MD5 and SHA digests of
 * "abc" against fixed hex strings. It also checks that a changed message fails signature
 * verification and that a wrong Jasypt password makes decryption throw.
 */
package garralin.security;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import garralin.util.StringUtil;

public class SecurityTest {

	@Test
	public void desEncryptsWithAMadeKeyAndWithItsBytes() throws Exception {
		byte[] data = "秘密 message".getBytes("UTF-8");
		java.security.Key key = DES.createKey();
		byte[] sealed = DES.encrypt(key, data);
		assertFalse(Arrays.equals(data, sealed));
		// Turning the key into bytes and back must give a key that still decrypts what the
		// original encrypted.
		assertArrayEquals(data, DES.decrypt(DES.bytesToKey(DES.KeyTobytes(key)), sealed));
		byte[] bytesKey = DES.createBytesKey(64);
		// A key rebuilt from createBytesKey's bytes must work both for encrypting and for
		// decrypting.
		assertArrayEquals(data, DES.decrypt(DES.bytesToKey(bytesKey), DES.encrypt(DES.bytesToKey(bytesKey), data)));
	}

	@Test
	public void rsaSignsVerifiesAndCiphers() throws Exception {
		KeyPair pair = RSA.createKey(1024);
		byte[] data = "contract".getBytes("UTF-8");
		byte[] sign = RSA.sign(pair.getPrivateKey(), data);
		assertTrue(RSA.verify(pair.getPublicKey(), data, sign));
		// Changing one byte must make the old signature fail. The changed data is then used for
		// the cipher round trip.
		data[0]++;
		assertFalse(RSA.verify(pair.getPublicKey(), data, sign));
		assertArrayEquals(data, RSA.decrypt(pair.getPrivateKey(), RSA.encrypt(pair.getPublicKey(), data)));
	}

	@Test
	public void digestsGiveTheKnownValues() throws Exception {
		// bytesToHex writes each byte as two upper-case hex digits, separated by colons.
		assertEquals("90:01:50:98:3C:D2:4F:B0:D6:96:3F:7D:28:E1:7F:72", StringUtil.bytesToHex(Digest.digestByMD5("abc")));
		assertEquals("A9:99:3E:36:47:06:81:6A:BA:3E:25:71:78:50:C2:6C:9C:D0:D8:9D", StringUtil.bytesToHex(Digest.digestBySHA("abc".getBytes("UTF-8"))));
		// Both MD5 helpers must agree, and the SHA digest is 20 bytes long.
		assertArrayEquals(Digest.digestByMD5("abc"), JasyptUtil.digestByMD5("abc".getBytes("UTF-8")));
		assertEquals(20, JasyptUtil.digestBySHA("abc".getBytes("UTF-8")).length);
	}

	@Test
	public void jasyptRoundTrips() throws Exception {
		assertEquals("中文 text", JasyptUtil.decrypt("pw", JasyptUtil.encrypt("pw", "中文 text")));
		assertEquals("strong", JasyptUtil.strongDecrypt("pw", JasyptUtil.strongEncrypt("pw", "strong")));
		byte[] data = { 1, 2, 3 };
		assertArrayEquals(data, JasyptUtil.decrypt("pw".toCharArray(), JasyptUtil.encrypt("pw".toCharArray(), data)));
		assertArrayEquals(data, JasyptUtil.strongDecrypt("pw", JasyptUtil.strongEncrypt("pw", data)));
		// Decrypting with the wrong password must throw an unchecked exception. Returning any
		// value fails the test.
		try {
			JasyptUtil.decrypt("wrong", JasyptUtil.encrypt("pw", "text"));
			fail("a wrong password must not decrypt");
		} catch (RuntimeException e) {
		}
	}
}
