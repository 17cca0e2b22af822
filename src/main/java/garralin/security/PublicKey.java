/*
 * Marks key bytes as public, the type that RSA.verify and RSA.encrypt accept.
 */
package garralin.security;

public class PublicKey extends Key {

	public PublicKey(byte[] key) {
		super(key);
	}
}
