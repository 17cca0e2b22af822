/*
 * Handles one received datagram on its own thread. The constructor starts the thread. run decodes
 * the packet through the I/O interface and passes any complete message to the server listener,
 * with this object as the response. Replies go out on the server's shared socket to the packet's
 * source address.
 */
package garralin.net.udp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.HashMap;

import garralin.net.socket.Parameter;

public class ClientThread extends Thread implements UDPResponse {
	private UDPServer udpServer = null;
	private DatagramSocket server = null;
	private DatagramPacket dp = null;
	private UDPIOInterface ioInterface = null;
	private UDPServerListener listener = null;
	private int buffer_length;
	private boolean isCompress;
	private HashMap responseMap = new HashMap();

	public ClientThread(UDPServer udpServer, DatagramSocket server, DatagramPacket dp, UDPIOInterface io, UDPServerListener listener, int buffer_length, boolean isCompress){
		this.udpServer = udpServer;
		this.server = server;
		this.dp = dp;
		this.ioInterface = io;
		this.listener = listener;
		this.buffer_length = buffer_length;
		this.isCompress = isCompress;
		// Starting here means every field must already be set; creating the object is enough to
		// process the datagram.
		this.start();
	}
	public void run(){
		try{
			Parameter parameter = ioInterface.getRequestMsg(this.dp, dp.getData(), isCompress);
			// A null result skips the listener; UDPObjectIO gives null for a frame that does not
			// yet complete a message.
			if(parameter != null)
				listener.acceptMsg(udpServer, new DefaultUDPRequest(server, dp, parameter), this);
		}catch(Exception e){
			listener.throwsException(e);
		}
	}
	public void addParameter(String key, Object value) {
		responseMap.put(key, value);
	}
	public void setParameter(Parameter parameter) {
		this.responseMap = parameter.toHashMap();
	}
	public void submit() throws Exception {
		try {
			submit(new Parameter(responseMap));
		} finally {
			// Clearing in finally empties the collected entries even when sending fails, so a
			// later submit never resends them.
			responseMap.clear();
		}
	}
	public void submit(Parameter parameter) throws Exception{
		ioInterface.submit(server, dp.getSocketAddress(), buffer_length, isCompress, parameter);
	}
	public DatagramSocket getDatagramSocket(){
		return this.server;
	}
}
