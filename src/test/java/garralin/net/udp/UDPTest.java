/*
 * Tests UDP messaging in which a parameter map too large for one datagram is split into frames and
 * joined again. The first test sends a 5000-character text from client to server and back, plain
 * and compressed, and checks its length and content. The second test captures the datagrams that
 * one submit produces on a local socket. It feeds them to a receiving UDPObjectIO in reverse order
 * and expects the message only after the last frame. It then sends a set with one frame missing
 * and expects nothing, plus a partial entry in sessionMap that disappears after a wait.
 */
package garralin.net.udp;

import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import garralin.net.socket.Parameter;

public class UDPTest {

	/**
	 * Repeats a to z so any length has known content. For example, length 28 gives the alphabet
	 * followed by "ab".
	 */
	static String text(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++)
			sb.append((char) ('a' + i % 26));
		return sb.toString();
	}

	@Test
	public void exchangesParametersLargerThanAFrame() throws Exception {
		for (final boolean compress : new boolean[] { false, true }) {
			UDPServer server = new UDPServer(0, new UDPObjectIO("server", 500, 2000L), new UDPServerListener() {
				public void serverStart(UDPServer server) {
				}

				// The server returns both the text and its length, so the client can check that
				// nothing was lost or reordered.
				public void acceptMsg(UDPServer server, UDPRequest request, UDPResponse response) throws Exception {
					response.addParameter("length", Integer.valueOf(((String) request.getParameter("text")).length()));
					response.addParameter("text", request.getParameter("text"));
					response.submit();
				}

				public void serverClose(UDPServer server) {
				}

				public void throwsException(Exception e) {
					e.printStackTrace();
				}
			}, compress);
			server.startServer();
			final BlockingQueue<Parameter> received = new LinkedBlockingQueue<Parameter>();
			UDPClient client = new UDPClient("localhost", server.getLocalPort(), new UDPObjectIO("client", 500, 2000L), new UDPClientListener() {
				public void clientStart(UDPClient client) {
				}

				public void acceptMsg(UDPClient client, UDPRequest request, UDPResponse response) {
					// Copies the request's map into a new Parameter before handing it to the test
					// thread.
					received.add(new Parameter(new java.util.HashMap(request.getParameterMap())));
				}

				public void offLine(UDPClient client) {
				}

				public void throwsException(Exception e) {
				}
			}, compress);
			client.startClient();
			String big = text(5000);
			client.addParameter("text", big);
			client.submit();
			// Waits up to 10 seconds for the reply that the client listener queues.
			Parameter answer = received.poll(10, TimeUnit.SECONDS);
			assertNotNull(answer);
			assertEquals(Integer.valueOf(5000), answer.getParameter("length"));
			assertEquals(big, answer.getParameter("text"));
			client.close();
			server.close();
		}
	}

	/** The frames UDPObjectIO sends for a parameter, as they arrive at a socket. */
	static List<DatagramPacket> frames(UDPObjectIO io, Parameter parameter) throws Exception {
		DatagramSocket receiver = new DatagramSocket();
		DatagramSocket sender = new DatagramSocket();
		io.submit(sender, receiver.getLocalSocketAddress(), 64000, false, parameter);
		List<DatagramPacket> list = new ArrayList<DatagramPacket>();
		// Datagrams are read until none arrives for 2 seconds. The timeout exception ends the
		// loop, so the list holds every frame that arrived.
		receiver.setSoTimeout(2000);
		try {
			while (true) {
				DatagramPacket dp = new DatagramPacket(new byte[64000], 64000);
				receiver.receive(dp);
				list.add(dp);
			}
		} catch (java.net.SocketTimeoutException e) {
		}
		receiver.close();
		sender.close();
		return list;
	}

	@Test
	public void joinsFramesOutOfOrderAndDropsAnIncompleteMessage() throws Exception {
		Parameter parameter = new Parameter();
		parameter.addParameter("text", text(3000));
		List<DatagramPacket> frames = frames(new UDPObjectIO("sender", 400), parameter);
		// More than three frames shows that the 3000-character text was split.
		assertTrue(frames.size() > 3);

		UDPObjectIO io = new UDPObjectIO("receiver", 400, 300L);
		// Reversing the frames checks that joining does not depend on arrival order.
		Collections.reverse(frames);
		Parameter joined = null;
		for (int i = 0; i < frames.size(); i++) {
			joined = io.getRequestMsg(frames.get(i), frames.get(i).getData(), false);
			// Every frame before the last returns null, because the message is not complete yet.
			if (i < frames.size() - 1) assertNull(joined);
		}
		assertEquals(text(3000), joined.getParameter("text"));
		// A completed message leaves no partial state behind.
		assertTrue(io.sessionMap.isEmpty());

		// one frame missing: nothing comes out and the session times out
		for (int i = 1; i < frames.size(); i++)
			assertNull(io.getRequestMsg(frames.get(i), frames.get(i).getData(), false));
		assertEquals(1, io.sessionMap.size());
		// The wait is well past the 300 given to the receiving UDPObjectIO.
		Thread.sleep(800);
		assertTrue(io.sessionMap.isEmpty());
	}
}
