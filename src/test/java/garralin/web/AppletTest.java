/*
 * Runs the applet-style client and server against a real database and an embedded Jetty servlet
 * container. Setup creates a five-row fruit table and serves FruitServer at /fruit with paging and
 * a login class. Each test talks to it over HTTP through FruitClient or MyHttpClient. The tests
 * cover login, paging and logout, the timeout reply when no login was made, and the refusal from a
 * server with no login class. They also check how init reads its parameters, through a proxy
 * ServletConfig and reflection on AppletServer's private fields.
 */
package garralin.web;

import static org.junit.Assert.*;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import garralin.dbc.SQL_DBC;
import garralin.net.http.MyHttpClient;
import garralin.web.framework.util.AppletClient;
import garralin.web.framework.util.AppletServer;
import garralin.web.framework.util.LoginProcess;
import garralin.web.framework.util.Login_Interface;

public class AppletTest {
	/**
	 * Used both to build the table in start() and as the servlet's db.connection.name.
	 */
	static final String URL = "jdbc:mysql://localhost:3306/garralin?user=garralin&password=garralin";
	static Server server;
	/**
	 * Read back from the started server, which binds a free port.
	 */
	static int port;

	/** Lists fruit of the table, a page at a time. */
	public static class FruitServer extends AppletServer {
		/**
		 * Selects every row ordered by name. The query has no page clause, yet with db.pageRowSize
		 * 2 the test expects two rows per reply.
		 */
		public String doBusiness(HttpServletRequest request, HttpServletResponse response, SQL_DBC sd) throws Exception {
			sd.select("SELECT name, colour FROM applet_fruit ORDER BY name");
			java.util.List rows = new java.util.ArrayList();
			while (sd.next())
				rows.add(new String[] { (String) sd.getValue("name"), (String) sd.getValue("colour") });
			// rows holds only String arrays, so the copy into a String[][] keeps the cast valid.
			return arrayToString((String[][]) rows.toArray(new String[rows.size()][]));
		}
	}

	/** Lets in ann with her password and keeps her in the session as "AppletUser". */
	public static class FruitLogin implements Login_Interface {
		public String getAuthSessionAttributeName() {
			return "AppletUser";
		}

		public int getLoginProcessStatus_id() {
			return 0;
		}

		/**
		 * Stores the user in the session under the same name that getAuthSessionAttributeName
		 * reports.
		 */
		public boolean isAuth(String user, String pass, HttpServletRequest request, HttpServletResponse response, SQL_DBC sd) {
			if ("ann".equals(user) && "secret".equals(pass)) {
				request.getSession().setAttribute("AppletUser", user);
				return true;
			}
			return false;
		}

		public String getUserName(String user) {
			// Uppercases the login, so ann shows as ANN, and null passes through.
			return user == null ? null : user.toUpperCase();
		}
	}

	static class FruitClient extends AppletClient {
		int timeouts;

		FruitClient() {
			// Uses the static port, so a client must be built only after start() has run.
			super("localhost", port);
			setURL("/fruit");
		}

		public void executeTimeout() {
			timeouts++;
		}

		String send() throws Exception {
			return sendMsg();
		}

		/**
		 * Each call adds a page parameter and splits the reply into rows of two columns.
		 */
		String[][] page(int page) throws Exception {
			addParameter("page", String.valueOf(page));
			return stringToArray(sendMsg(), 2);
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		Connection connection = DriverManager.getConnection(URL);
		Statement statement = connection.createStatement();
		// Dropped and recreated so every run starts from the same five rows: apple, banana,
		// cherry, grape with an empty colour, and lemon.
		statement.execute("DROP TABLE IF EXISTS applet_fruit");
		statement.execute("CREATE TABLE applet_fruit (name VARCHAR(20), colour VARCHAR(20))");
		statement.execute("INSERT INTO applet_fruit VALUES ('apple','red'),('banana','yellow'),('cherry','red'),('grape',''),('lemon','yellow')");
		connection.close();
		// Port 0 lets the system pick a free port, which is read back after start.
		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		// LoginProcess is registered as a listener on the context, which was built with session
		// support.
		context.addEventListener(new LoginProcess());
		ServletHolder holder = new ServletHolder(new FruitServer());
		holder.setInitParameter("db.connection.name", URL);
		// Two rows a page: page 1 holds apple and banana, page 2 cherry and grape, and page 3
		// lemon alone.
		holder.setInitParameter("db.pageRowSize", "2");
		holder.setInitParameter("db.sql_page_process", SQL_DBC.MySQL_Page);
		holder.setInitParameter("isAuth", "true");
		holder.setInitParameter("loginClassName", FruitLogin.class.getName());
		context.addServlet(holder, "/fruit");
		server.setHandler(context);
		server.start();
		port = server.getURI().getPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void logsInCallsTheBusinessPagesAndLogsOut() throws Exception {
		FruitClient client = new FruitClient();
		assertFalse(client.isLogined());
		// Login replies are strings: "false" for the wrong password and "true" for the right one.
		assertEquals("false", client.login("ann", "wrong"));
		assertEquals("true", client.login("ann", "secret"));
		assertEquals("ANN", client.getUserName());
		assertTrue(client.isLogined());
		String[][] first = client.page(1);
		assertEquals(5, client.getDataSize());
		assertEquals(2, client.getPageRowSize());
		assertEquals("apple", first[0][0]);
		assertEquals("cherry", client.page(2)[0][0]);
		String[][] last = client.page(3);
		assertEquals(1, last.length);
		assertEquals("lemon", last[0][0]);
		// a second client of the same user is refused while the first is in
		assertEquals("~reLogin~", new FruitClient().login("ann", "secret"));
		assertTrue(client.logout());
		assertFalse(client.isLogined());
	}

	@Test
	public void aMissingLoginTimesOut() throws Exception {
		// AppletClient tells the user in a dialog; close it as a user would
		Thread closer = new Thread() {
			public void run() {
				// Disposes any showing dialog, not only message boxes.
				while (!isInterrupted()) {
					for (Window window : Window.getWindows())
						if (window instanceof javax.swing.JDialog && window.isShowing()) window.dispose();
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		closer.start();
		try {
			FruitClient client = new FruitClient();
			// Sending without logging in is expected to return ~timeOut~, call executeTimeout once
			// and leave no admin.
			assertEquals("~timeOut~", client.send());
			assertEquals(1, client.timeouts);
			assertNull(client.getAdmin());
		} finally {
			closer.interrupt();
		}
		// the default Login_Interface, with no class named, refuses everyone
		Server other = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		ServletHolder holder = new ServletHolder(new FruitServer());
		holder.setInitParameter("db.connection.name", URL);
		holder.setInitParameter("db.pageRowSize", "2");
		// No loginClassName is set here, and no paging process either.
		holder.setInitParameter("isAuth", "yes");
		context.addServlet(holder, "/fruit");
		other.setHandler(context);
		other.start();
		try {
			MyHttpClient raw = new MyHttpClient("localhost", other.getURI().getPort());
			raw.setURL("/fruit");
			raw.addParameter("command", "login");
			raw.addParameter("user", "ann");
			raw.addParameter("pass", "secret");
			// The reply's fields are joined by ~;~, and its last one, false, is the refused login.
			assertEquals("null~;~0~;~2~;~false", raw.POST());
		} finally {
			other.stop();
		}
	}

	/**
	 * Initialises a FruitServer outside a container. The proxy answers getInitParameter from the
	 * map and getServletContext with a second proxy whose methods all return null. Every other
	 * call also returns null, so a parameter missing from the map reads as null.
	 */
	static AppletServer init(Map<String, String> parameters) throws ServletException {
		final Map<String, String> p = parameters;
		AppletServer servlet = new FruitServer();
		servlet.init((ServletConfig) java.lang.reflect.Proxy.newProxyInstance(getLoader(), new Class[] { ServletConfig.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getInitParameter")) return p.get(args[0]);
					if (method.getName().equals("getServletContext"))
						return java.lang.reflect.Proxy.newProxyInstance(getLoader(), new Class[] { ServletContext.class }, (x, m, a) -> null);
					return null;
				}));
		return servlet;
	}

	static ClassLoader getLoader() {
		return AppletTest.class.getClassLoader();
	}

	/**
	 * Reads a private field declared on AppletServer itself, not on a subclass. A Boolean comes
	 * back as 1 or 0 so that one int comparison covers both kinds, and any other field type fails
	 * the cast.
	 */
	static int field(AppletServer servlet, String name) throws Exception {
		java.lang.reflect.Field f = AppletServer.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(servlet) instanceof Boolean ? (((Boolean) f.get(servlet)) ? 1 : 0) : ((Integer) f.get(servlet)).intValue();
	}

	@Test
	public void initRules() throws Exception {
		Map<String, String> parameters = new HashMap<String, String>();
		try {
			// Without db.pageRowSize, init is expected to throw NumberFormatException.
			init(parameters);
			fail("db.pageRowSize is required");
		} catch (NumberFormatException e) {
		}
		parameters.put("db.pageRowSize", "-4");
		// A negative row size is expected to read as 0, and a missing isAuth as off.
		assertEquals(0, field(init(parameters), "db_pageRowSize"));
		assertEquals(0, field(init(parameters), "isAuth"));
		// A padded false is still off, while no turns the check on.
		parameters.put("isAuth", " false ");
		assertEquals(0, field(init(parameters), "isAuth"));
		parameters.put("isAuth", "no");
		assertEquals(1, field(init(parameters), "isAuth"));
	}
}
