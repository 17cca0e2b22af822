/*
 * Runs a UDP client on its own thread. It sends to one fixed server address from a socket on a
 * system-chosen local port. In run it blocks on that socket, decodes each datagram and passes
 * complete messages to the listener, with itself as the response. When the loop ends, by close or
 * by any exception, offLine is called and the socket is closed. Failures at each step go to
 * throwsException.
 */
package garralin.net.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.HashMap;

import garralin.net.socket.Parameter;

public class UDPClient extends Thread implements UDPResponse {
	private DatagramSocket client = null;
	private InetSocketAddress address = null;
	private boolean isStart = true;
	private UDPIOInterface ioInterface = null;
	private UDPClientListener listener = null;
	private int buffer_length;
	private boolean isCompress = false;
	private HashMap responseMap = new HashMap();

	public UDPClient(String ip, int port, UDPIOInterface ioInterface, UDPClientListener listener) throws IOException {
		// Defaults are a 64000-byte receive buffer and no compression.
		this(ip, port, ioInterface, listener, 64000, false);
	}
	public UDPClient(String ip, int port, UDPIOInterface ioInterface, UDPClientListener listener, int buffer_length) throws IOException {
		this(ip, port, ioInterface, listener, buffer_length, false);
	}
	public UDPClient(String ip, int port, UDPIOInterface ioInterface, UDPClientListener listener, boolean isCompress) throws IOException {
		this(ip, port, ioInterface, listener, 64000, isCompress);
	}
	public UDPClient(String ip, int port, UDPIOInterface ioInterface, UDPClientListener listener, int buffer_length, boolean isCompress) throws IOException {
		this.address = new InetSocketAddress(ip, port);
		this.ioInterface = ioInterface;
		this.listener = listener;
		this.buffer_length = buffer_length;
		this.isCompress = isCompress;
		// No port is given, so the socket binds to a free local port, which the server sees as the
		// source of every submit.
		this.client = new DatagramSocket();
	}
	public void startClient() {
		this.start();
	}
	public void run() {
		try {
			listener.clientStart(this);
			while (this.isStart) {
				// Each packet gets a fresh buffer because it is handed to the listener inside the
				// request and may still be in use after the next receive.
				byte[] buffer = new byte[buffer_length];
				DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
				client.receive(dp);
				Parameter parameter = ioInterface.getRequestMsg(dp, dp
						.getData(), isCompress);
				if (parameter != null)
					listener.acceptMsg(this, new DefaultUDPRequest(client, dp,
							parameter), this);
			}
		} catch (Exception e) {
			listener.throwsException(e);
		} finally {
			try {
				try{
					listener.offLine(this);
				}catch(Exception e){
					listener.throwsException(e);
				}
			} finally {
				try {
					close();
				} catch (IOException e) {
					listener.throwsException(e);
				}
			}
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
			responseMap.clear();
		}
	}
	public void submit(Parameter parameter) throws Exception{
		// Replies always go to the fixed server address, not to whoever sent the packet being
		// answered.
		ioInterface.submit(client, address, buffer_length, isCompress, parameter);
	}
	public DatagramSocket getDatagramSocket(){
		return this.client;
	}
	public void close() throws IOException {
		// Clearing the flag alone would leave receive blocked; closing the socket makes it throw,
		// which ends the run loop.
		this.isStart = false;
		if(client != null)
			client.close();
	}
}
