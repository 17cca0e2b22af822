/*
 * Static wrappers around Jasypt's password-based encryptors and its Digester, grouped into basic
 * binary, strong binary, basic text and strong text encryption, plus hashing. Each public call
 * builds a fresh encryptor through a private factory, sets the password as a String or char array,
 * and uses it once, so calls share no state. Data encrypted by one group must be decrypted by the
 * matching group with the same password.
 */
package garralin.security;

import org.jasypt.util.binary.BasicBinaryEncryptor;
import org.jasypt.util.binary.StrongBinaryEncryptor;
import org.jasypt.util.digest.Digester;
import org.jasypt.util.text.BasicTextEncryptor;
import org.jasypt.util.text.StrongTextEncryptor;

public class JasyptUtil {

	/**
	 * Algorithm name used by both digestByMD5 and digest(byte[]), so those two return identical
	 * results for the same input.
	 */
	public static final String DEFAULT_ALGORITHM = "MD5";

	/*
	 * Binary Encryptor Use BasicBinaryEncryptor when encrypting and
	 * decrypting .
	 */
	public static byte[] encrypt(String password, byte[] data) {
		// A new encryptor is built on each call, so concurrent callers never share one.
		return createBasicBinaryEncryptor(password).encrypt(data);
	}

	public static byte[] decrypt(String password, byte[] encryptData) {
		return createBasicBinaryEncryptor(password).decrypt(encryptData);
	}

	public static byte[] encrypt(char[] password, byte[] data) {
		// The char[] overloads hand the array to setPasswordCharArray instead of turning it into a
		// String first.
		return createBasicBinaryEncryptor(password).encrypt(data);
	}

	public static byte[] decrypt(char[] password, byte[] encryptData) {
		return createBasicBinaryEncryptor(password).decrypt(encryptData);
	}

	private static BasicBinaryEncryptor createBasicBinaryEncryptor(
			String password) {
		BasicBinaryEncryptor bbe = new BasicBinaryEncryptor();
		// The password is set before the encryptor is returned, because Jasypt encryptors need it
		// before their first encrypt or decrypt.
		bbe.setPassword(password);
		return bbe;
	}

	private static BasicBinaryEncryptor createBasicBinaryEncryptor(
			char[] password) {
		BasicBinaryEncryptor bbe = new BasicBinaryEncryptor();
		bbe.setPasswordCharArray(password);
		return bbe;
	}

	/**
	 * Use StrongBinaryEncryptor when encrypting and decrypting .
	 */
	public static byte[] strongEncrypt(String password, byte[] data) {
		// Same call pattern as the basic binary methods but with StrongBinaryEncryptor; its output
		// is not readable by the basic decrypt, and the reverse also holds.
		return createStrongBinaryEncryptor(password).encrypt(data);
	}

	public static byte[] strongDecrypt(String password, byte[] encryptData) {
		return createStrongBinaryEncryptor(password).decrypt(encryptData);
	}

	public static byte[] strongEncrypt(char[] password, byte[] data) {
		return createStrongBinaryEncryptor(password).encrypt(data);
	}

	public static byte[] strongDecrypt(char[] password, byte[] encryptData) {
		return createStrongBinaryEncryptor(password).decrypt(encryptData);
	}

	private static StrongBinaryEncryptor createStrongBinaryEncryptor(
			String password) {
		StrongBinaryEncryptor sbe = new StrongBinaryEncryptor();
		sbe.setPassword(password);
		return sbe;
	}

	private static StrongBinaryEncryptor createStrongBinaryEncryptor(
			char[] password) {
		StrongBinaryEncryptor sbe = new StrongBinaryEncryptor();
		sbe.setPasswordCharArray(password);
		return sbe;
	}

	/*
	 * Text Encryptor Use BasicTextEncryptor when encrypting and decrypting .
	 */
	public static String encrypt(String password, String data) {
		// Text variants take and return Strings; encryptData must be a string that encrypt
		// produced with the same password.
		return createBasicTextEncryptor(password).encrypt(data);
	}

	public static String decrypt(String password, String encryptData) {
		return createBasicTextEncryptor(password).decrypt(encryptData);
	}

	public static String encrypt(char[] password, String data) {
		return createBasicTextEncryptor(password).encrypt(data);
	}

	public static String decrypt(char[] password, String encryptData) {
		return createBasicTextEncryptor(password).decrypt(encryptData);
	}

	private static BasicTextEncryptor createBasicTextEncryptor(String password) {
		BasicTextEncryptor bte = new BasicTextEncryptor();
		bte.setPassword(password);
		return bte;
	}

	private static BasicTextEncryptor createBasicTextEncryptor(char[] password) {
		BasicTextEncryptor bte = new BasicTextEncryptor();
		bte.setPasswordCharArray(password);
		return bte;
	}

	/**
	 * Use StrongTextEncryptor when encrypting and decrypting .
	 */
	public static String strongEncrypt(String password, String data) {
		// Strong text counterpart of encrypt(String, String); results from the two are not
		// interchangeable.
		return createStrongTextEncryptor(password).encrypt(data);
	}

	public static String strongDecrypt(String password, String encryptData) {
		return createStrongTextEncryptor(password).decrypt(encryptData);
	}

	public static String strongEncrypt(char[] password, String data) {
		return createStrongTextEncryptor(password).encrypt(data);
	}

	public static String strongDecrypt(char[] password, String encryptData) {
		return createStrongTextEncryptor(password).decrypt(encryptData);
	}

	private static StrongTextEncryptor createStrongTextEncryptor(String password) {
		StrongTextEncryptor ste = new StrongTextEncryptor();
		ste.setPassword(password);
		return ste;
	}

	private static StrongTextEncryptor createStrongTextEncryptor(char[] password) {
		StrongTextEncryptor ste = new StrongTextEncryptor();
		ste.setPasswordCharArray(password);
		return ste;
	}

	/*
	 * Hash/Digest Use Digester when hashing/digesting .
	 */
	public static byte[] digestByMD5(byte[] data) {
		return createDigester(DEFAULT_ALGORITHM).digest(data);
	}

	public static byte[] digestBySHA(byte[] data) {
		return createDigester("SHA").digest(data);
	}

	public static byte[] digest(byte[] data) {
		return createDigester(DEFAULT_ALGORITHM).digest(data);
	}

	public static byte[] digest(String algorithm, byte[] data) {
		// The algorithm name is not checked here, so an unknown name fails inside Jasypt rather
		// than in this method.
		return createDigester(algorithm).digest(data);
	}

	public static byte[] digest(Digester digest, byte[] data) {
		// Lets a caller reuse one Digester they configured themselves instead of building a new
		// one on every call.
		return digest.digest(data);
	}

	private static Digester createDigester(String algorithm) {
		Digester digest = new Digester();
		// Each digester gets only an algorithm name, and every other setting keeps Jasypt's
		// defaults.
		digest.setAlgorithm(algorithm);
		return digest;
	}
}
