package garralin.net.udp;

import java.io.Serializable;

/**
 * One frame of a message that UDPObjectIO splits up: the message's session, this frame's place
 * among count frames, and its bytes.
 */
public class UDPParameter implements Serializable {
	private String sessionId;
	private int sequence;
	private int count;
	private byte[] buffer;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}
}
