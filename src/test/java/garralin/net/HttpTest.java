/*
 * Starts one Jetty server for the whole class, with an HTTP and an HTTPS connector and three
 * servlets, then drives MyHttpClient against it. The tests cover encoded GET and POST, sessions
 * kept by cookie and by URL rewriting, charset detection from headers and from the page, redirects
 * through a pooled connection manager, multipart upload, and HTTPS. Echo reports what the server
 * saw as one line of text, so each test compares a single string. The static server and ports are
 * set once in start and shared by every test.
 */
package garralin.net;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Scanner;

import javax.servlet.MultipartConfigElement;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.Part;

import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import garralin.net.http.MyHttpClient;
import garralin.net.http.MyHttpConnectionManager;

public class HttpTest {
	static Server server;
	static int port, httpsPort;

	/** Answers with the method, the parameters, the visits of the session, and any uploaded parts. */
	public static class Echo extends HttpServlet {
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
			// The X-Enc header names the charset used both to decode the request parameters and to
			// label the reply; without it UTF-8 is used.
			String encoding = request.getHeader("X-Enc") == null ? "UTF-8" : request.getHeader("X-Enc");
			request.setCharacterEncoding(encoding);
			HttpSession session = request.getSession();
			Integer visits = (Integer) session.getAttribute("visits");
			// Counts requests per session, so the number shows whether a later request reached the
			// same session.
			session.setAttribute("visits", visits = Integer.valueOf(visits == null ? 1 : visits.intValue() + 1));
			StringBuilder sb = new StringBuilder(request.getMethod()).append(" visits=").append(visits);
			if (request.getContentType() != null && request.getContentType().startsWith("multipart/")) {
				try {
					// Each part is read whole as UTF-8 text and appended as name=content in the
					// order the server lists them.
					for (Part part : request.getParts()) {
						sb.append(' ').append(part.getName()).append('=')
								.append(new Scanner(part.getInputStream(), "UTF-8").useDelimiter("\\A").next());
					}
				} catch (Exception e) {
					throw new IOException(e);
				}
			} else {
				sb.append(" name=").append(request.getParameter("name"));
			}
			response.setContentType("text/plain; charset=" + encoding);
			response.getWriter().print(sb);
		}
	}

	/** An HTML page that names its charset only in the page. */
	public static class Page extends HttpServlet {
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
			// The content type carries no charset, so a client can find Big5 only in the meta tag.
			response.setContentType("text/html");
			response.getOutputStream().write("<html><head><meta charset=\"Big5\"></head></html>".getBytes("US-ASCII"));
		}
	}

	/** Sends the client on to the echo. */
	public static class Moved extends HttpServlet {
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
			response.sendRedirect("/echo?name=moved");
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		File dir = Files.createTempDirectory("https").toFile();
		File keyStore = new File(dir, "server.jks");
		// keytool must be on the path; it makes a self-signed RSA key for CN=localhost, and a
		// non-zero exit fails the class before the server starts.
		assertEquals(0, new ProcessBuilder("keytool", "-genkeypair", "-alias", "jetty", "-keyalg", "RSA", "-dname", "CN=localhost",
				"-keystore", keyStore.getPath(), "-storetype", "JKS", "-storepass", "storepass", "-keypass", "storepass", "-validity", "2")
				.inheritIO().start().waitFor());
		server = new Server();
		ServerConnector http = new ServerConnector(server);
		SslContextFactory.Server ssl = new SslContextFactory.Server();
		ssl.setKeyStorePath(keyStore.getPath());
		ssl.setKeyStorePassword("storepass");
		HttpConfiguration config = new HttpConfiguration();
		config.addCustomizer(new SecureRequestCustomizer());
		// TLS is unwrapped first and the plain HTTP connection factory handles what is inside;
		// SecureRequestCustomizer marks those requests as secure.
		ServerConnector https = new ServerConnector(server, new SslConnectionFactory(ssl, "http/1.1"), new HttpConnectionFactory(config));
		server.addConnector(http);
		server.addConnector(https);
		// SESSIONS turns on the session support that Echo's visit counter needs.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		ServletHolder holder = new ServletHolder(new Echo());
		// getParts works only for a servlet with a multipart config; the temp folder is where
		// uploaded parts are stored while the request is read.
		holder.getRegistration().setMultipartConfig(new MultipartConfigElement(dir.getPath()));
		context.addServlet(holder, "/echo");
		context.addServlet(Page.class, "/page");
		context.addServlet(Moved.class, "/moved");
		server.setHandler(context);
		server.start();
		// The connectors took free ports, which are known only after start.
		port = http.getLocalPort();
		httpsPort = https.getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void getsAndPostsInAnEncodingKeepingTheSession() throws Exception {
		MyHttpClient client = new MyHttpClient("localhost", port);
		MyHttpConnectionManager.addHttpConnectionManager(client.getHttpClient());
		client.setURL("/echo");
		client.addParameter("name", "ann");
		assertEquals("GET visits=1 name=ann", client.GET());
		assertNotNull(client.getSessionID());

		client.setRequestEncoding("Big5");
		client.setRequestHeader("X-Enc", "Big5");
		client.addParameter("name", "王小明");
		// The server decodes with Big5 because of X-Enc, so the name comes back whole only if the
		// client also encoded it in Big5; visits=2 shows the first call's session was sent back.
		assertEquals("POST visits=2 name=王小明", client.POST());
		assertEquals("Big5", client.getResponseDecoding());
		assertEquals(200, client.getStatusCode());
		assertTrue(MyHttpConnectionManager.getConnectionsInPool() >= 1);

		// the same session through the URL instead of the cookie
		MyHttpClient rewritten = new MyHttpClient("localhost", port);
		rewritten.setURL("/echo");
		rewritten.setRewrite(true);
		rewritten.setSessionID(client.getSessionID());
		// The message argument calls GET once and the condition calls it a second time, so the
		// checked reply is the fourth visit of the session.
		assertTrue(rewritten.GET(), rewritten.GET().startsWith("GET visits=4"));

		MyHttpClient page = new MyHttpClient("localhost", port);
		page.setURL("/page");
		page.GET();
		// With no charset in the header, the decoding is expected to come from the page's meta
		// tag.
		assertEquals("Big5", page.getResponseDecoding());
	}

	@Test
	public void followsRedirectsWithPooledConnections() throws Exception {
		MyHttpClient client = new MyHttpClient("localhost", port);
		MyHttpConnectionManager.addHttpConnectionManager(client.getHttpClient());
		// a pool of two connections a host, waited for at most 2 s
		client.getHttpClient().getParams().setConnectionManagerTimeout(2000);
		client.setURL("/moved");
		// Each POST is redirected to /echo?name=moved; three calls against a pool of two show that
		// connections are returned after use, since a held one would make the third wait out the 2
		// s timeout.
		for (int i = 0; i < 3; i++)
			assertTrue(client.POST().endsWith("name=moved"));
	}

	@Test
	public void postsMultipartWithAFile() throws Exception {
		File file = File.createTempFile("upload", ".txt");
		Files.write(file.toPath(), "file content".getBytes("UTF-8"));
		MyHttpClient client = new MyHttpClient("localhost", port);
		client.setURL("/echo");
		client.addMultipartParameter("title", "report", "UTF-8");
		client.addMultipartParameter("attachment", file);
		assertEquals("POST visits=1 title=report attachment=file content", client.MultipartPost());
	}

	@Test
	public void getsOverHttps() throws Exception {
		// The third argument selects HTTPS, on the connector that serves the self-signed key made
		// in start.
		MyHttpClient client = new MyHttpClient("localhost", httpsPort, true);
		client.setURL("/echo");
		client.addParameter("name", "secure");
		assertEquals("GET visits=1 name=secure", client.GET());
	}
}
