/*
 * Read-only view of a received message: its parameters, the receiving socket, local address, and
 * sender's IP, host name and port.
 */
package garralin.net.udp;

import java.net.DatagramSocket;
import java.util.Map;

public interface UDPRequest {
	public Object getParameter(String key);
	public Map getParameterMap();
	public String[] getParameterNames();

	public DatagramSocket getSocket();
	public String getLocalIP();
	public String getLocalHostName();
	public int getLocalPort();
	public String getIP();
	public String getHostName();
	public int getPort();

}
