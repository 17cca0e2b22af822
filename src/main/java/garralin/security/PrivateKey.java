/*
 * Marks key bytes as private, the type that RSA.sign and RSA.decrypt accept.
 */
package garralin.security;

public class PrivateKey extends Key {

	public PrivateKey(byte[] key) {
		super(key);
	}

}
