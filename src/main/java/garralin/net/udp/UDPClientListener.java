/*
 * Callbacks a UDPClient makes from its receive thread: at start, per message, on shutdown, per
 * failure.
 */
package garralin.net.udp;

public interface UDPClientListener {
	public void clientStart(UDPClient client) throws Exception;
	public void acceptMsg(UDPClient client, UDPRequest request, UDPResponse response) throws Exception;
	public void offLine(UDPClient client) throws Exception;
	public void throwsException(Exception e);
}
