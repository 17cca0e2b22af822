/*
 * Gives listeners a decoded message and its addresses. Parameters come from the map built from the
 * received Parameter. Remote IP, host name and port come from the datagram's source. Local details
 * come from the receiving socket.
 */
package garralin.net.udp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import garralin.net.socket.Parameter;
import garralin.util.SystemUtil;

public class DefaultUDPRequest implements UDPRequest {
	private DatagramSocket socket;
	private DatagramPacket dp;
	private HashMap requestMap;
	public DefaultUDPRequest(DatagramSocket socket, DatagramPacket dp,
			Parameter parameter){
		this(socket, dp, parameter.toHashMap());
	}
	public DefaultUDPRequest(DatagramSocket socket, DatagramPacket dp,
			HashMap requestMap) {
		this.socket = socket;
		this.dp = dp;
		this.requestMap = requestMap;
	}
	public Object getParameter(String name) {
		return requestMap.get(name);
	}
	public Map getParameterMap() {
		// Returns a shallow copy, so callers can add or remove entries without changing this
		// request's map.
		return (HashMap) requestMap.clone();
	}
	public String[] getParameterNames() {
		// Every key must be a String, or toArray throws ArrayStoreException.
		return (String[]) requestMap.keySet().toArray(
				new String[requestMap.size()]);
	}

	public DatagramSocket getSocket() {
		return socket;
	}
	public String getLocalIP() {
		// If SystemUtil cannot resolve the host, falls back to the address the socket is bound to.
		try{
			return SystemUtil.getHostAddress();
		}catch(UnknownHostException e){
			return this.socket.getLocalAddress().getHostAddress();
		}
	}
	public String getLocalHostName() {
		try {
			return SystemUtil.getHostName();
		} catch (UnknownHostException e) {
			return this.socket.getLocalAddress().getHostName();
		}
	}
	public int getLocalPort() {
		return this.socket.getLocalPort();
	}
	public String getIP() {
		return dp.getAddress().getHostAddress();
	}
	public String getHostName() {
		return this.dp.getAddress().getHostName();
	}
	public int getPort() {
		return this.dp.getPort();
	}
}
