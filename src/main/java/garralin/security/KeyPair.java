/*
 * Holds a private and a public key built from an Object[] whose element 0 holds the private key
 * bytes and element 1 the public key bytes.
 */
package garralin.security;

public class KeyPair {
	private PrivateKey privateKey;
	private PublicKey publicKey;

	public KeyPair(Object[] keyPair) {
		this.privateKey = new PrivateKey((byte[]) keyPair[0]);
		this.publicKey = new PublicKey((byte[]) keyPair[1]);
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public PublicKey getPublicKey() {
		return publicKey;
	}
}
