/*
 * Tests the project's web helpers against a real embedded Jetty server and a MyHttpClient, plus
 * the tree-menu builder, the JVM check and the Jasper report utilities. The Utilities servlet is a
 * dispatcher: the path after "/util" names one helper to call, and its result comes back as plain
 * text that the tests compare against exact strings. The server tests assign the static uploads
 * folder before calling start(), because start() and the servlet both read it at call time.
 * LoginProcess keeps its allowed paths through static calls, so the login test clears them in its
 * finally block.
 */
package garralin.web;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.HashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

import com.oreilly.servlet.MultipartRequest;

import garralin.dbc.PreparedSQL_DBC;
import garralin.dbc.SQL_DBC;
import garralin.net.http.MyHttpClient;
import garralin.report.jasper.JasperUtil;
import garralin.web.framework.js.CreateTreeMenu;
import garralin.web.framework.js.JsTreeListener;
import garralin.web.framework.util.CheckJVM;
import garralin.web.framework.util.LoginProcess;
import garralin.web.framework.util.MultipartPostUtil;
import garralin.web.framework.util.RequestUtil;
import garralin.web.framework.util.ResponseUtil;

import net.sf.jasperreports.engine.JasperPrint;

public class WebUtilTest {
	/**
	 * Shared by the test thread and the servlet: it is the context's resource base and the folder
	 * that both upload commands write into, so each server test points it at a fresh temp folder
	 * before start().
	 */
	static File uploads;

	/** The container's side of the tries: each command calls the utility it names. */
	public static class Utilities extends HttpServlet {
		/**
		 * service() handles every HTTP method. Any exception, including a bad status number, is
		 * wrapped in an IOException and left for the container to report, so a failed helper never
		 * produces a normal answer.
		 */
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
			try {
				String path = request.getPathInfo();
				String answer;
				if ("/login".equals(path)) {
					String status = request.getParameter("status");
					// A missing status counts as 0. With 0, a second browser logging in as a user
					// who already has a session gets "reLogin"; with 1, the test sees the new
					// login get "in" and the older session end.
					answer = LoginProcess.isReLogin(request, request.getParameter("user"), status == null ? 0 : Integer.parseInt(status)) ? "reLogin" : "in";
				} else if ("/who".equals(path) || "/open".equals(path)) {
					// Gives three fields: the session's user name, whether the session
					// LoginProcess holds for that user is this very request's session, and whether
					// the full path is allowed. Because "/util/open" was added and "/util/who" was
					// not, ann sees "true" and "false" in the last field. getSession(false) never
					// creates a session, so a client without one compares against null.
					answer = LoginProcess.getUserName(request) + " " + (LoginProcess.getSession(request.getParameter("user")) == request.getSession(false))
							+ " " + LoginProcess.isAllowPath(request.getServletPath() + path, request, "nothing");
				} else if ("/alive".equals(path)) {
					// getSession(false) creates no session, so "false" means the client's cookie
					// no longer names a live session.
					answer = String.valueOf(request.getSession(false) != null);
				} else if ("/logout".equals(path)) {
					// getSession() would create a session if none existed. Invalidating it is what
					// lets a later login for the same user get "in" again.
					request.getSession().invalidate();
					answer = "out";
				} else if ("/fileupload".equals(path)) {
					MultipartPostUtil post = RequestUtil.createMultipartPostUtil(request);
					// Only getName() of the file is kept, so the upload lands directly in uploads
					// under its last name part, whatever path the client sent.
					RequestUtil.upLoadFile(post.getFileItem("file"), new File(uploads, post.toFile(post.getFileItem("file")).getName()).getPath());
					answer = RequestUtil.isMultipartPost(request) + " " + post.getParameter("title") + " " + post.getParameterValues("tag").length
							+ " " + RequestUtil.getIP(request);
				} else if ("/cos".equals(path)) {
					// The second upload route parses the request itself and saves into uploads
					// under the name the client gave, "cos.txt" in the test.
					MultipartRequest multipart = RequestUtil.upLoadFile(request, uploads.getPath());
					answer = multipart.getParameter("title") + " " + multipart.getFile("file").getName();
				} else {
					// Any other path, such as "/root", answers with the root directory, which
					// comes from the resource base set in start().
					answer = RequestUtil.getRootDir(request).getPath();
				}
				// Set before sendMsg writes, so the non-ASCII title 報告 reaches the client as
				// UTF-8; the servlet API ignores this setting once the writer has been taken.
				response.setCharacterEncoding("UTF-8");
				ResponseUtil.sendMsg(response, answer);
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
	}

	static Server start() throws Exception {
		// Port 0 lets the system pick a free port; the tests read it back through
		// server.getURI().getPort().
		Server server = new Server(0);
		// Session support is needed by the login, who and logout commands.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setResourceBase(uploads.getPath());
		// Registered as a listener so LoginProcess learns when sessions are created and destroyed.
		context.addEventListener(new LoginProcess());
		context.addServlet(new ServletHolder(new Utilities()), "/util/*");
		server.setHandler(context);
		server.start();
		return server;
	}

	/**
	 * The same client is reused wherever a test must stay one browser with one session across
	 * several calls.
	 */
	static String call(MyHttpClient client, String path) throws Exception {
		client.setURL("/util" + path);
		return client.GET();
	}

	@Test
	public void loginProcessCountsTheSessionsOfEachUser() throws Exception {
		uploads = Files.createTempDirectory("uploads").toFile();
		// Must be added before the requests run; the matching clearAllowPath in finally keeps the
		// static list from reaching other tests.
		LoginProcess.addAllowPath("/util/open");
		Server server = start();
		try {
			int port = server.getURI().getPort();
			MyHttpClient ann = new MyHttpClient("localhost", port);
			assertEquals("in", call(ann, "/login?user=ann"));
			// "ann true false": the session is ann's own, but "/util/who" is not an allowed path.
			assertEquals("ann true false", call(ann, "/who?user=ann"));
			assertEquals("ann true true", call(ann, "/open?user=ann"));
			// another browser of the same user is refused, and the first one is logged out
			assertEquals("reLogin", call(new MyHttpClient("localhost", port), "/login?user=ann"));
			assertEquals("null false false", call(ann, "/who?user=ann"));
			MyHttpClient again = new MyHttpClient("localhost", port);
			assertEquals("in", call(again, "/login?user=ann"));
			assertEquals("out", call(again, "/logout"));
			// the destroyed session frees the user
			MyHttpClient earlier = new MyHttpClient("localhost", port);
			assertEquals("in", call(earlier, "/login?user=ann"));
			// status 1: the later login gets in and the earlier session is ended
			MyHttpClient later = new MyHttpClient("localhost", port);
			assertEquals("in", call(later, "/login?user=ann&status=1"));
			assertEquals("false", call(earlier, "/alive"));
			// The later session is the one now registered for ann.
			assertEquals("ann true false", call(later, "/who?user=ann"));
		} finally {
			server.stop();
			LoginProcess.clearAllowPath();
		}
	}

	@Test
	public void takesMultipartUploads() throws Exception {
		uploads = Files.createTempDirectory("uploads").toFile();
		File file = File.createTempFile("report", ".txt");
		Files.write(file.toPath(), "uploaded".getBytes("UTF-8"));
		Server server = start();
		try {
			MyHttpClient client = new MyHttpClient("localhost", server.getURI().getPort());
			client.setURL("/util/fileupload");
			// The title is sent as UTF-8 so its Chinese characters come through intact; the tag
			// parameter is sent twice to test multiple values.
			client.addMultipartParameter("title", "報告", "UTF-8");
			client.addMultipartParameter("tag", "a");
			client.addMultipartParameter("tag", "b");
			client.addMultipartParameter("file", file);
			assertEquals("true 報告 2 127.0.0.1", client.MultipartPost());
			// The saved copy keeps the temp file's own name and content.
			assertEquals("uploaded", new String(Files.readAllBytes(new File(uploads, file.getName()).toPath()), "UTF-8"));

			client.setURL("/util/cos");
			client.addMultipartParameter("title", "second");
			// An explicit file name overrides the temp file's name.
			client.addMultipartParameter("file", "cos.txt", file);
			assertEquals("second cos.txt", client.MultipartPost());
			assertTrue(new File(uploads, "cos.txt").isFile());
			// Canonical paths are compared because the temp folder may be reached through symbolic
			// links that getPath() would not resolve.
			assertEquals(uploads.getCanonicalPath(), new File(call(client, "/root")).getCanonicalPath());
		} finally {
			server.stop();
		}
	}

	@Test
	public void buildsTheTreeScriptOfNestedLevels() throws Exception {
		File db = File.createTempFile("tree", ".db");
		PreparedSQL_DBC sd = new PreparedSQL_DBC("jdbc:sqlite:" + db.getPath());
		// Sets the SQLite paging mode on the connection wrapper before the queries run.
		sd.setSQL_Page_Process(SQL_DBC.SQLite_Page);
		try {
			sd.update("CREATE TABLE menu (area TEXT, city TEXT, shop TEXT, id INT)");
			sd.executeBatch("INSERT INTO menu VALUES (?, ?, ?, ?)",
					new Object[][] { { "North", "Taipei", "A", 1 }, { "North", "Taipei", "B", 2 }, { "North", "Keelung", "C", 3 }, { "South", "Tainan", "D<", 4 } });
			// Columns 1 to 3 (area, city, shop) are the tree levels, and the listener builds each
			// leaf's link from column 4. Sorting city DESC puts Taipei before Keelung under North.
			String tree = CreateTreeMenu.createTree("SELECT * FROM menu ORDER BY area, city DESC, shop", sd, new int[] { 1, 2, 3 }, "Shops",
					new JsTreeListener() {
						public String javaScript(SQL_DBC sd) throws java.sql.SQLException {
							return "open(" + sd.getValue(4) + ")";
						}
					});
			assertTrue(tree.startsWith("<nobr><div ID='mParent'") && tree.endsWith("</nobr>"));
			assertTrue(tree.indexOf("North") < tree.indexOf("Taipei") && tree.indexOf("Taipei") < tree.indexOf("Keelung"));
			// The "D<" row checks that leaf text is HTML-escaped. The count of "Lplus.gif" below
			// is found by splitting the tree on it; this is exact because the tree ends in
			// "</nobr>", so split() drops no trailing piece.
			assertTrue(tree.contains("javascript:open(1)\">A</a>") && tree.contains("D&lt;</a>"));
			// the last node of each level: South, Keelung (under North) and Tainan (under South)
			assertEquals(3, tree.split("Lplus.gif").length - 1);
			// every image the tree names ships with the web application
			java.util.regex.Matcher image = java.util.regex.Pattern.compile("js/TreeMenu/\\w+\\.gif").matcher(tree);
			// Each image path is checked relative to the working directory, so this test must run
			// from the project root.
			while (image.find())
				assertTrue(image.group(), new File("src/main/webapp/" + image.group()).isFile());

			// empty branch cells: first in the rows, and first under a new parent
			sd.executeBatch("INSERT INTO menu VALUES (?, ?, ?, ?)", new Object[][] { { "", "Online", "E", 5 }, { "West", "", "G", 6 } });
			JsTreeListener none = new JsTreeListener() {
				public String javaScript(SQL_DBC sd) {
					return "";
				}
			};
			// Only the two rows added just above (ids 5 and 6) are read, one with an empty area
			// and one with an empty city.
			tree = CreateTreeMenu.createTree("SELECT * FROM menu WHERE id > 4 ORDER BY area, city", sd, new int[] { 1, 2, 3 }, "Shops", none);
			assertTrue(tree.contains("Online") && tree.indexOf("West") < tree.indexOf("G</a>"));
		} finally {
			sd.close();
		}
		// Built by hand in the order a query would drive it: parent, open child area, terminal
		// node, close child area, last parent.
		CreateTreeMenu ctm = new CreateTreeMenu("Root");
		ctm.addParentNode("one");
		ctm.addChildArea();
		ctm.addLastTerminalNode("leaf", "go()");
		ctm.closeChildArea();
		ctm.addLastParentNode("two");
		assertTrue(ctm.getTreeMenu().contains("javascript:go()"));
		// Reading the menu twice gives equal strings, so getTreeMenu() does not change the
		// builder.
		assertEquals(ctm.getTreeMenu(), ctm.getTreeMenu());
	}

	@Test
	public void checkJvmGivesTheRunningVersion() {
		assertEquals(System.getProperty("java.version"), new CheckJVM().getJavaVersion());
	}

	@Test
	public void compilesFillsAndExportsAReport() throws Exception {
		Connection connection = DriverManager.getConnection("jdbc:sqlite:" + File.createTempFile("report", ".db").getPath());
		connection.createStatement().execute("CREATE TABLE sales (city TEXT, amount INT)");
		PreparedStatement insert = connection.prepareStatement("INSERT INTO sales VALUES (?, ?)");
		// 60 rows, city0 to city59, with amounts 0 to 590 so that the report's ORDER BY amount
		// keeps city0 first and city59 last.
		for (int i = 0; i < 60; i++) {
			insert.setString(1, "city" + i);
			insert.setInt(2, i * 10);
			insert.executeUpdate();
		}
		File jrxml = File.createTempFile("sales", ".jrxml");
		Files.write(jrxml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"sales\" pageWidth=\"300\" pageHeight=\"400\""
				+ " columnWidth=\"260\" leftMargin=\"20\" rightMargin=\"20\" topMargin=\"20\" bottomMargin=\"20\">"
				+ "<queryString><![CDATA[SELECT city, amount FROM sales ORDER BY amount]]></queryString>"
				+ "<field name=\"city\" class=\"java.lang.String\"/><field name=\"amount\" class=\"java.lang.Integer\"/>"
				+ "<detail><band height=\"20\"><textField><reportElement x=\"0\" y=\"0\" width=\"130\" height=\"20\"/>"
				+ "<textFieldExpression><![CDATA[$F{city}]]></textFieldExpression></textField>"
				+ "<textField><reportElement x=\"130\" y=\"0\" width=\"130\" height=\"20\"/>"
				+ "<textFieldExpression><![CDATA[$F{amount}]]></textFieldExpression></textField></band></detail></jasperReport>").getBytes("UTF-8"));
		String jasper = JasperUtil.compileReportToFile(jrxml.getPath());
		final JasperPrint print = JasperUtil.createJasperPrint(jasper, new HashMap(), connection);
		// The page is 400 high with 20 top and 20 bottom margin, which leaves 360 for 20-high
		// detail bands. At most 18 rows fit per page, so 60 rows need 4 pages (18+18+18+6).
		assertTrue(print.getPages().size() > 1);

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		JasperUtil.outputPdfReport(print, pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 5, "ISO-8859-1").equals("%PDF-"));
		ByteArrayOutputStream onePage = new ByteArrayOutputStream();
		// Only the page chosen by index 2 is exported, so the output is smaller than the full PDF.
		JasperUtil.outputPdfReport(print, onePage, Integer.valueOf(2));
		assertTrue(onePage.size() < pdf.size());
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		JasperUtil.outputExcelReport(print, xls);
		// 0xD0 is the first byte of the OLE2 compound file that binary .xls workbooks use.
		assertEquals((byte) 0xD0, xls.toByteArray()[0]);
		ByteArrayOutputStream rtf = new ByteArrayOutputStream();
		JasperUtil.outputWordReport(print, rtf);
		assertTrue(new String(rtf.toByteArray(), "ISO-8859-1").startsWith("{\\rtf1"));

		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		// print is final so this anonymous servlet can use the report filled above.
		context.addServlet(new ServletHolder(new HttpServlet() {
			protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
				try {
					String page = request.getParameter("page");
					// Without a page parameter the whole report is written.
					JasperUtil.outputHtmlReport(print, request, response, page == null ? null : Integer.valueOf(page));
				} catch (Exception e) {
					throw new IOException(e);
				}
			}
		}), "/report");
		server.setHandler(context);
		server.start();
		try {
			MyHttpClient client = new MyHttpClient("localhost", server.getURI().getPort());
			client.setURL("/report");
			String whole = client.GET();
			assertTrue(whole.contains("city0") && whole.contains("city59"));
			client.addParameter("page", "2");
			String second = client.GET();
			// Whether page 2 counts from zero (city36 to city53) or from one (city18 to city35),
			// that page holds neither the first row nor the last one. "city0<" matches city0 only
			// where the cell text ends.
			assertFalse(second.contains("city0<") || second.contains("city59"));
		} finally {
			server.stop();
		}
	}
}
