/*
 * Runs a UDP server on its own thread. run blocks on the socket bound to the given port and hands
 * each datagram to a new ClientThread, so decoding and listener calls happen off the receive loop.
 * submit can also send to any address. When the loop ends, serverClose is called and the socket is
 * closed. Errors here are printed rather than passed to the listener.
 */
package garralin.net.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import garralin.net.socket.Parameter;

public class UDPServer extends Thread{
	private DatagramSocket server = null;
	private boolean isStart = true;
	private UDPIOInterface ioInterface = null;
	private UDPServerListener listener = null;
	private int buffer_length;
	private boolean isCompress = false;

	public UDPServer(int port, UDPIOInterface ioInterface, UDPServerListener listener) throws IOException {
		this(port, ioInterface, listener, 64000, false);
	}
	public UDPServer(int port, UDPIOInterface ioInterface, UDPServerListener listener, int buffer_length) throws IOException {
		this(port, ioInterface, listener, buffer_length, false);
	}
	public UDPServer(int port, UDPIOInterface ioInterface, UDPServerListener listener, boolean isCompress) throws IOException {
		this(port, ioInterface, listener, 64000, isCompress);
	}
	public UDPServer(int port, UDPIOInterface ioInterface, UDPServerListener listener, int buffer_length, boolean isCompress) throws IOException {
		this.ioInterface = ioInterface;
		this.listener = listener;
		this.buffer_length = buffer_length;
		this.isCompress = isCompress;
		// Binding here means a port already in use fails at construction, before any thread
		// starts.
		this.server = new DatagramSocket(port);
	}
	public void startServer(){
		this.start();
	}
	public void run(){
		try{
			listener.serverStart(this);
			while(this.isStart){
				// A new buffer per packet is needed because a ClientThread may still be decoding
				// the previous one.
				byte[] buffer = new byte[buffer_length];
				DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
				this.server.receive(dp);
				new ClientThread(this, server, dp, ioInterface, listener, buffer_length, isCompress);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				try{
					listener.serverClose(this);
				}catch(Exception e){
					e.printStackTrace();
				}
			}finally{
				try {
					// This may repeat an earlier close; closing an already closed DatagramSocket
					// does nothing.
					close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	public void submit(String ip, int port, String key, Object value) throws Exception{
		Parameter parameter = new Parameter();
		parameter.addParameter(key, value);
		submit(ip, port, parameter);
	}
	public void submit(String ip, int port, Parameter parameter) throws Exception{
		ioInterface.submit(server, new InetSocketAddress(ip, port), buffer_length, isCompress, parameter);
	}
	public DatagramSocket getServerSocket(){
		return server;
	}
	public String getLocalIP(){
		return this.server.getLocalAddress().getHostAddress();
	}
	public String getLocalHostName(){
		return this.server.getLocalAddress().getHostName();
	}
	public int getLocalPort(){
		return this.server.getLocalPort();
	}
	public void close() throws IOException {
		// Closing the socket makes the blocked receive throw, which is what actually stops run.
		this.isStart = false;
		if(server != null)
			server.close();
	}
}
