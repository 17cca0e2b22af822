/*
 * Compiles a small Counter service into a temporary folder and writes a properties file that
 * points an RMIServer at that folder and at a free port. It then checks calls made through
 * RMIClient. Within one session the same instance keeps its count, a call can ask for a new
 * instance, arguments reach the method, and each client has its own state. The server is then
 * reopened with a session timeout of zero, so the kept instance is gone by the next call while the
 * session id stays the same.
 */
package garralin.net;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

import garralin.net.rmi.RMIClient;
import garralin.net.rmi.RMIServer;

public class RMITest {

	static void write(File file, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void runsMethodsOfTheServicePathWithSessions() throws Exception {
		File services = Files.createTempDirectory("services").toFile();
		File source = new File(services, "Counter.java");
		write(source, "public class Counter { int n; public Integer next() { return ++n; }"
				+ " public Integer add(int a, int b) { return a + b; } public String hello(String s) { return \"hello \" + s; } }");
		// With no -d option, javac writes Counter.class next to the source, into the service
		// folder. It returns 0 on success.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.getPath()));
		source.delete();
		// Binding port 0 makes the system choose a free port. The socket is closed again so the
		// RMI server can bind that number.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		File properties = File.createTempFile("rmi", ".properties");
		write(properties, "rmi.ip=localhost\nrmi.port=" + port + "\nrmi.servicePath=" + services.getPath() + "\nrmi.sessionTimeout=1\n");

		RMIServer server = new RMIServer(properties);
		server.openRMIServiceManager();
		RMIClient client = new RMIClient("localhost", port);
		String session = client.getSessionID();
		// Two calls in one session reach the same instance, so n goes from 1 to 2.
		assertEquals(1, client.remote("Counter", "next"));
		assertEquals(2, client.remote("Counter", "next"));
		assertEquals(session, client.getSessionID());
		// With the flag true, the count starts again at 1, so this call got a new instance.
		assertEquals(1, client.remote("Counter", "next", true));
		assertEquals("hello ann", client.remote("Counter", "hello", new Object[] { "ann" }));
		// The two arguments are paired with a flag array of the same length, and add(2, 3) answers
		// 5.
		assertEquals(5, client.remote("Counter", "add", new boolean[] { false, false }, new Object[] { 2, 3 }));
		RMIClient other = new RMIClient("localhost", port);
		// A second client has a session of its own, so its counter starts at 1 and the server
		// counts two clients.
		assertEquals(1, other.remote("Counter", "next"));
		assertEquals(2, server.getClientCount());

		// with no session time the kept instance is gone before the next call
		write(properties, "rmi.ip=localhost\nrmi.port=" + port + "\nrmi.servicePath=" + services.getPath() + "\nrmi.sessionTimeout=0\n");
		server.resetSessionLength();
		server.closeRMIServiceManager();
		server.openRMIServiceManager();
		RMIClient shortLived = new RMIClient("localhost", port);
		String first = shortLived.getSessionID();
		assertEquals(1, shortLived.remote("Counter", "next"));
		// The wait lets the zero-length session pass, so the next call again answers 1.
		Thread.sleep(200);
		assertEquals(1, shortLived.remote("Counter", "next"));
		assertEquals(first, shortLived.getSessionID());
		server.closeRMIServiceManager();
	}
}
