/*
 * Callback contract for a UDPServer covering start, close, handling a request with its response,
 * and errors.
 */
package garralin.net.udp;

public interface UDPServerListener {
	public void serverStart(UDPServer server) throws Exception;
	public void acceptMsg(UDPServer server, UDPRequest request, UDPResponse response) throws Exception;
	public void serverClose(UDPServer server) throws Exception;
	/**
	 * Unlike the other callbacks, this one declares no checked exceptions.
	 */
	public void throwsException(Exception e);
}
