package garralin.security;

/**
 * A key held as its encoded bytes.
 */
public class Key {
	private byte[] key;

	public Key(byte[] key) {
		this.key = key;
	}

	public byte[] getBytes() {
		return key;
	}
}
