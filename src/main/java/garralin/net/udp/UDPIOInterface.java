/*
 * Converts datagram bytes to a Parameter and sends a Parameter to an address; callers skip a null
 * from getRequestMsg.
 */
package garralin.net.udp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;

import garralin.net.socket.Parameter;

public interface UDPIOInterface {
	public Parameter getRequestMsg(DatagramPacket dp, byte[] buffer, boolean isCompress) throws Exception;
	public void submit(DatagramSocket socket, SocketAddress address, int buffer_length, boolean isCompress, Parameter parameter) throws Exception;
}
