/*
 * Fills a json_rows table with five fruit names through the dbc layer, then drives JSONUtil the
 * way a paging table client would, with request parameters for start, length, page, search and
 * sort. One test goes through a Jetty servlet against MySQL. The other calls createTableBean
 * directly against PostgreSQL and checks that every connection it opened is closed afterwards.
 * Both need running databases on localhost with the garralin user.
 */
package garralin.json;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import garralin.dbc.ConnectionSource;
import garralin.dbc.DatabaseFactory;
import garralin.dbc.DefaultConnectionSource;
import garralin.dbc.PreparedSQL_DBC;
import garralin.dbc.SQL_DBC;

public class JSONUtilTest {

	/**
	 * Recreates the table on each call, so each test starts from ids 1 to 5 whatever earlier runs
	 * left behind; the statement is closed even if an insert fails.
	 */
	static DatabaseFactory factory(String url, String module) throws Exception {
		DatabaseFactory factory = new DatabaseFactory(url, module, 0);
		java.util.Properties info = new java.util.Properties();
		info.setProperty("user", "garralin");
		info.setProperty("password", "garralin");
		factory.setConnectionSource(new DefaultConnectionSource(info));
		PreparedSQL_DBC sd = factory.createPreparedSQL_DBC();
		try {
			sd.update("DROP TABLE IF EXISTS json_rows");
			sd.update("CREATE TABLE json_rows (id INT, name VARCHAR(20))");
			String[] names = { "apple", "banana", "cherry", "avocado", "grape" };
			for (int i = 0; i < names.length; i++)
				sd.update("INSERT INTO json_rows VALUES (?, ?)", new Object[] { i + 1, names[i] });
		} finally {
			sd.close();
		}
		return factory;
	}

	/**
	 * Keeps one value per parameter name, the form in which JSONUtil takes its paging and search
	 * settings.
	 */
	static Map<String, String> params(HttpServletRequest request) {
		Map<String, String> map = new HashMap<String, String>();
		for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			map.put(name, request.getParameter(name));
		}
		return map;
	}

	@Test
	public void writesAJsonPageOfATableToTheResponse() throws Exception {
		final DatabaseFactory factory = factory("jdbc:mysql://localhost:3306/garralin", SQL_DBC.MySQL_Page);
		// Port 0 lets Jetty pick a free port, read back from getURI once started.
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new org.eclipse.jetty.servlet.ServletHolder(new HttpServlet() {
			protected void doGet(HttpServletRequest request, HttpServletResponse response) {
				try {
					JSONUtil.outputTable(params(request), response, factory, "SELECT id, name FROM json_rows");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}), "/table");
		server.setHandler(context);
		server.start();
		try {
			int port = server.getURI().getPort();
			InputStream in = new URL("http://localhost:" + port + "/table?iDisplayStart=0&iDisplayLength=2&sSearch=a").openStream();
			// The \A delimiter makes the whole body a single token.
			JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			// every name holds an a except cherry
			assertEquals(4, json.getInt("iTotalRecords"));
			JSONArray rows = json.getJSONArray("aaData");
			assertEquals(2, rows.length());
			assertEquals("apple", rows.getJSONArray(0).getString(1));

			in = new URL("http://localhost:" + port + "/table?iPage=2&iDisplayLength=2&sSearch_1=a").openStream();
			json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			assertEquals(4, json.getInt("iTotalRecords"));
			assertEquals("[[\"4\",\"avocado\"],[\"5\",\"grape\"]]", json.getJSONArray("aaData").toString());

			// a page past the end gives no rows and no total
			in = new URL("http://localhost:" + port + "/table?iPage=3&iDisplayLength=2&sSearch_1=a").openStream();
			json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			assertEquals(0, json.getInt("iTotalRecords"));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void ordersAndSearchesThroughATableBean() throws Exception {
		DatabaseFactory factory = factory("jdbc:postgresql://localhost:5432/garralin", SQL_DBC.PostgreSQL_Page);
		final ConnectionSource source = factory.getConnectionSource();
		final List<Connection> opened = new ArrayList<Connection>();
		// Wraps the source to remember every connection handed out, so the test can check
		// afterwards that outputTableToString closed each one.
		factory.setConnectionSource(new ConnectionSource() {
			public Connection createConnection(String sourceName) throws Exception {
				Connection connection = source.createConnection(sourceName);
				opened.add(connection);
				return connection;
			}
		});
		Map<String, String> request = new HashMap<String, String>();
		request.put("iDisplayStart", "0");
		request.put("iDisplayLength", "3");
		request.put("sSearch", "a");
		request.put("iSortingCols", "1");
		request.put("iSortCol_0", "1");
		request.put("sSortDir_0", "desc");
		// Names holding a, sorted by column 1 descending, run grape, banana, avocado, apple; a
		// page of three keeps the first three.
		TableBean bean = JSONUtil.createTableBean(request, factory, "SELECT CAST(id AS VARCHAR(5)) AS id, name FROM json_rows", new Object[0], null, new Object[0]);
		// PostgreSQL reads '\' as one backslash
		bean.getQueryTableListener().setLikeEscape(bean, JSONUtil.MSSQL_LIKE_ESCAPE);
		JSONObject json = new JSONObject(JSONUtil.outputTableToString(factory, bean));
		assertEquals(4, json.getInt("iTotalRecords"));
		assertEquals("[[\"5\",\"grape\"],[\"2\",\"banana\"],[\"4\",\"avocado\"]]", json.getJSONArray("aaData").toString());
		// Four matches at three a page make two pages, the rounded-up quotient.
		assertEquals(2, bean.getPageSize());
		// every connection the request took is closed
		for (Connection connection : opened)
			assertTrue(connection.isClosed());
	}
}
