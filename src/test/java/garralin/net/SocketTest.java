/*
 * Runs one server and two clients through a full message exchange three times: plain, compressed,
 * and over TLS with key and trust stores made by keytool. The server listener replies to each
 * client message, and the client listener queues the text of every message it receives. The test
 * thread reads these queues through next(), so it waits on messages delivered on other threads
 * without blocking forever. The server listener's own queue carries offline events the same way,
 * which lets the test check which session dropped.
 */
package garralin.net;

import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import garralin.net.socket.SocketClient;
import garralin.net.socket.SocketClientListener;
import garralin.net.socket.SocketObjectIO;
import garralin.net.socket.SocketRequest;
import garralin.net.socket.SocketResponse;
import garralin.net.socket.SocketServer;
import garralin.net.socket.SocketServerListener;

public class SocketTest {

	/** Answers the first message with a welcome and every later one with an echo. */
	static class Server implements SocketServerListener {
		/**
		 * Filled with offline events from the server's threads and read by the test thread through
		 * next().
		 */
		BlockingQueue<String> events = new LinkedBlockingQueue<String>();

		public void serverStart(SocketServer server) {
		}

		public void welcomeClient(SocketServer server, SocketRequest client, SocketResponse sr) throws Exception {
			sr.addParameter("text", "welcome " + client.getParameter("name"));
			sr.submit();
		}

		public void acceptMsg(SocketServer server, SocketRequest client, SocketResponse sr) throws Exception {
			sr.addParameter("text", "echo " + client.getParameter("text"));
			sr.submit();
		}

		public void offLine(SocketServer server, String sessionID) {
			events.add("offLine " + sessionID);
		}

		public void serverClose(SocketServer server) {
		}

		public void throwsException(SocketServer server, Exception e) {
		}
	}

	static class Client implements SocketClientListener {
		/**
		 * Holds the text parameter of each message the server sends to this client, in order of
		 * arrival.
		 */
		BlockingQueue<String> received = new LinkedBlockingQueue<String>();

		public void clientStart(SocketClient client) {
		}

		public void acceptMsg(SocketClient client, SocketRequest request, SocketResponse response) {
			received.add(String.valueOf(request.getParameter("text")));
		}

		public void offLine(SocketClient client) {
		}

		public void throwsException(SocketClient client, Exception e) {
		}
	}

	static String next(BlockingQueue<String> queue) throws InterruptedException {
		// Waits at most 10 seconds. A null result means nothing arrived, and the test fails
		// instead of hanging.
		String value = queue.poll(10, TimeUnit.SECONDS);
		assertNotNull("nothing arrived", value);
		return value;
	}

	/**
	 * The same exchange serves every server set-up. The ssl flag selects the client constructor
	 * that takes the trust store path.
	 */
	static void exchange(SocketServer server, Server serverListener, boolean ssl, String trustStore) throws Exception {
		server.startServer();
		int port = server.getLocalPort();
		Client first = new Client(), second = new Client();
		SocketClient a = ssl ? new SocketClient("localhost", port, new SocketObjectIO(), first, trustStore)
				: new SocketClient("localhost", port, new SocketObjectIO(), first);
		SocketClient b = ssl ? new SocketClient("localhost", port, new SocketObjectIO(), second, trustStore)
				: new SocketClient("localhost", port, new SocketObjectIO(), second);
		a.startClient();
		b.startClient();
		// The test expects 32-character session ids that differ between clients.
		assertEquals(32, a.getSessionID().length());
		assertFalse(a.getSessionID().equals(b.getSessionID()));

		a.addParameter("name", "ann");
		a.submit();
		assertEquals("welcome ann", next(first.received));
		// This is the second message, so it gets the echo. The non-ASCII text checks that
		// characters survive the round trip.
		a.addParameter("text", "你好");
		a.submit();
		assertEquals("echo 你好", next(first.received));

		b.addParameter("name", "bob");
		b.submit();
		assertEquals("welcome bob", next(second.received));
		assertEquals(2, server.getClientCount());
		// Sends one parameter to both sessions. The returned array lists the sessions that could
		// not be reached, and here it is empty.
		String[] failed = server.submit(new String[] { a.getSessionID(), b.getSessionID() }, "text", "news");
		assertEquals(0, failed.length);
		assertEquals("news", next(first.received));
		assertEquals("news", next(second.received));

		// The id is saved before close, because the server reports offLine with b's session id.
		String gone = b.getSessionID();
		b.close();
		assertEquals("offLine " + gone, next(serverListener.events));
		a.close();
		server.close();
	}

	@Test
	public void exchangesPlainAndCompressed() throws Exception {
		// Runs uncompressed, then compressed. A new listener each round keeps the event queue
		// empty at the start.
		for (boolean compress : new boolean[] { false, true }) {
			Server listener = new Server();
			exchange(new SocketServer(0, new SocketObjectIO(), listener, compress), listener, false, null);
		}
	}

	@Test
	public void exchangesOverSsl() throws Exception {
		File dir = java.nio.file.Files.createTempDirectory("ssl").toFile();
		File keyStore = new File(dir, "server.jks"), cert = new File(dir, "server.cer"), trustStore = new File(dir, "trust.jks");
		// keytool makes a self-signed RSA key for CN=localhost in a JKS store. It exports the
		// certificate and imports it into a trust store, so the client accepts the server's
		// certificate.
		run("keytool", "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-keystore", keyStore.getPath(),
				"-storetype", "JKS", "-storepass", "storepass", "-keypass", "keypass", "-validity", "2");
		run("keytool", "-exportcert", "-alias", "server", "-keystore", keyStore.getPath(), "-storepass", "storepass", "-file", cert.getPath());
		run("keytool", "-importcert", "-noprompt", "-alias", "server", "-file", cert.getPath(), "-keystore", trustStore.getPath(),
				"-storetype", "JKS", "-storepass", "trustpass");
		Server listener = new Server();
		// The passwords are the store and key passwords given to keytool above. The client gets
		// the trust store built from the exported certificate.
		exchange(new SocketServer(0, new SocketObjectIO(), listener, true, keyStore.getPath(), "storepass", "keypass", "TLS"), listener, true,
				trustStore.getPath());
	}

	static void run(String... command) throws Exception {
		// inheritIO shows keytool's output in the test log. A non-zero exit code fails the test.
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}
}
