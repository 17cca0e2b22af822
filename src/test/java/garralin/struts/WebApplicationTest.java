/*
 * Seeds a MySQL database from the app's schema with fixed users, branches and reports, then serves
 * the web app from Jetty with JSP support and one extra servlet. Browser keeps the session cookie
 * and the HTML of the last page. Tests read the page text with tags removed, follow links by their
 * text and submit forms found by a mark in their HTML. Database rows and the server are set up
 * once for all tests, and each test logs in with its own user.
 */
package garralin.struts;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.servlet.JasperInitializer;
import org.apache.struts.util.LabelValueBean;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import garralin.struts.util.BeanWriter;
import garralin.struts.util.MessageGeter;
import garralin.struts.util.SelectWriter;
import garralin.struts.util.ValueBean;

/** The web application of src/main/webapp in Jetty, tried as a browser would. */
public class WebApplicationTest {
	/**
	 * Shared by every test. start sets both, and stop ends the server.
	 */
	static Server server;
	static String base;

	static final String URL = "jdbc:mysql://localhost:3306/garralin?user=garralin&password=garralin";

	/** A browser with one session cookie: it sends the forms and follows the links of the page it shows. */
	static class Browser {
		/**
		 * Only the name=value part of the last Set-Cookie, sent back on every request so the
		 * server keeps the session.
		 */
		String cookie;
		/**
		 * Content-Disposition header of the last response, or null when there was none.
		 */
		String location;
		/**
		 * HTML of the last response, which form() and follow() search.
		 */
		String html = "";

		String get(String path) throws Exception {
			return send(path, null);
		}

		String send(String path, String form) throws Exception {
			HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
			if (cookie != null) c.setRequestProperty("Cookie", cookie);
			// Enabling output on HttpURLConnection makes the request a POST carrying the form
			// body. Without a form it is a GET.
			if (form != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = c.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			String set = c.getHeaderField("Set-Cookie");
			// The cookie is replaced only when the server sets a new one. An earlier session
			// cookie stays in use otherwise.
			if (set != null) cookie = set.substring(0, set.indexOf(';'));
			location = c.getHeaderField("Content-Disposition");
			// From 400 upward the body comes from the error stream. If that is null the loop reads
			// nothing and html becomes empty.
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) != -1;)
				bytes.write(buffer, 0, n);
			html = new String(bytes.toByteArray(), "UTF-8");
			// the page's text without its tags
			return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
		}

		/** The first form of the page whose HTML holds mark: its action under "", then its fields as the page fills them. */
		Map<String, String> form(String mark) {
			// DOTALL lets the body span lines, and the lazy .*? stops at the first </form>, so
			// each find is one form.
			Matcher form = Pattern.compile("<form action=\"([^\"]*)\"[^>]*>(.*?)</form>", Pattern.DOTALL).matcher(html);
			while (form.find()) {
				// The mark is tested against the whole form, opening tag included, so it may be
				// part of the action attribute or a button value.
				if (!form.group().contains(mark)) continue;
				Map<String, String> fields = new LinkedHashMap<String, String>();
				fields.put("", form.group(1));
				// Two input shapes are matched. A named input gets an empty value, while a hidden
				// input keeps its value; for example, type="hidden" name="page_command"
				// value="next" gives page_command=next.
				Matcher input = Pattern.compile("<input name=\"(\\w+)\"|<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(form.group(2));
				while (input.find())
					fields.put(input.group(1) != null ? input.group(1) : input.group(2), input.group(1) != null ? "" : input.group(3));
				return fields;
			}
			throw new AssertionError("no form with " + mark + " in " + html);
		}

		String submit(Map<String, String> fields) throws Exception {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> field : fields.entrySet())
				if (field.getKey().length() > 0) body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
			return send("/" + fields.get(""), body.toString());
		}

		/** Types the values into the named fields of the form that holds mark, then sends it. */
		String submit(String mark, String... typed) throws Exception {
			Map<String, String> fields = form(mark);
			// typed holds name and value pairs. A name that is not a field of the form fails with
			// the form's fields in the message.
			for (int i = 0; i < typed.length; i += 2) {
				assertTrue(typed[i] + " in " + fields, fields.containsKey(typed[i]));
				fields.put(typed[i], typed[i + 1]);
			}
			return submit(fields);
		}

		String follow(String link) throws Exception {
			// The link text goes into the pattern as it is, and href must be the anchor's first
			// attribute.
			Matcher a = Pattern.compile("<a href=\"([^\"]*)\"[^>]*>" + link + "</a>").matcher(html);
			assertTrue("no link " + link + " in " + html, a.find());
			return get("/" + a.group(1));
		}

		String login(String user, String pass) throws Exception {
			get("/");
			return submit("action=\"Login.do\"", "user", user, "pass", pass);
		}

		String managerLogin(String uid, String password) throws Exception {
			get("/");
			return submit("action=\"Manager.do\"", "uid", uid, "password", password);
		}
	}

	/** Uses SelectWriter, BeanWriter and MessageGeter as an action would. */
	public static class Writers extends HttpServlet {
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException {
			try {
				// The test expects this call to leave zh_TW as the Struts locale in the session,
				// which is printed last.
				MessageGeter server = MessageGeter.createMessageGeter(request.getSession(), "server", "zh", "tw");
				SelectWriter select = new SelectWriter();
				select.add("none", "");
				// The labels are branch names and the values are branch ids, for business centres
				// only. Given the seeded rows, that is b01, b06 and b11.
				select.addResourceBySql(server, "SELECT branch_name label, branch_id value FROM branches WHERE is_biz_center = 1 ORDER BY branch_id");
				select.save(request, "select.branches");
				BeanWriter.save(request, "title", "branches");
				// Reads back what the writers stored: a ValueBean under "title" and a list of
				// LabelValueBean under "select.branches".
				StringBuilder sb = new StringBuilder(((ValueBean) request.getAttribute("title")).getValue());
				for (Object o : (java.util.List) request.getAttribute("select.branches"))
					sb.append(' ').append(((LabelValueBean) o).getLabel()).append('=').append(((LabelValueBean) o).getValue());
				sb.append(' ').append(request.getSession().getAttribute("org.apache.struts.action.LOCALE"));
				response.getWriter().print(sb);
			} catch (Exception e) {
				// doGet may throw only IOException, so any failure is wrapped in one.
				throw new java.io.IOException(e);
			}
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		Connection connection = DriverManager.getConnection(URL);
		Statement statement = connection.createStatement();
		// The schema is split on ';', and pieces holding only blanks or -- comments are skipped.
		for (String sql : new String(Files.readAllBytes(new File("src/main/webapp/WEB-INF/schema.sql").toPath()), "UTF-8").split(";")) {
			if (sql.replaceAll("--.*", "").trim().length() > 0) statement.execute(sql);
		}
		// Emptying the tables lets every run start from the same rows.
		for (String table : new String[] { "WORKTIME_MEMBER_MAIN", "user_passwd", "branches", "report" })
			statement.execute("DELETE FROM " + table);
		insert(connection, "INSERT INTO WORKTIME_MEMBER_MAIN VALUES (?, ?, ?)", "ann", "secret", "安妮");
		String today = new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date());
		// each test logs in its own users: a second login of a logged-in user is refused
		Object[][] users = { { "boss", 3, today }, { "fresh", 0, today }, { "old", 5, "2020/01/01" }, { "new", 0, today },
				{ "clerk", 2, today }, { "chief", 2, today } };
		for (Object[] user : users)
			insert(connection, "INSERT INTO user_passwd (user_id, user_passwd, login_count, update_pass_date) VALUES (?, 'pw', ?, ?)", user);
		for (int i = 1; i <= 12; i++)
			insert(connection, "INSERT INTO branches VALUES (?, ?, ?, ?)", String.format("b%02d", i), "branch " + i, i % 5 == 1 ? 1 : 0, "b01");
		for (int i = 1; i <= 6; i++)
			insert(connection, "INSERT INTO report VALUES (?, ?, ?)", "r" + i, "report " + i, "b01");
		connection.close();

		server = new Server(0);
		WebAppContext context = new WebAppContext("src/main/webapp", "/");
		// Classes are looked up in the test's class path first, so the app and the Writers servlet
		// share the test's classes.
		context.setParentLoaderPriority(true);
		// Registers Jasper's initializer so JSPs compile. The starter bean runs it when the
		// context starts.
		context.setAttribute("org.eclipse.jetty.containerInitializers",
				Collections.singletonList(new ContainerInitializer(new JasperInitializer(), null)));
		context.addBean(new ServletContainerInitializersStarter(context), true);
		// Writers is mapped at /writers directly, without an entry in web.xml.
		context.addServlet(new ServletHolder(new Writers()), "/writers");
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + server.getURI().getPort();
	}

	static void insert(Connection connection, String sql, Object... values) throws Exception {
		PreparedStatement ps = connection.prepareStatement(sql);
		// JDBC parameters are numbered from 1.
		for (int i = 0; i < values.length; i++)
			ps.setObject(i + 1, values[i]);
		ps.executeUpdate();
		ps.close();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void logsInRefusesLogsOutAndSeesASecondLogin() throws Exception {
		assertTrue(new Browser().login("nobody", "x").contains("loginFail"));
		Browser first = new Browser();
		assertTrue(first.login("ann", "secret").contains("ann 安妮 sucess"));
		// After logout, the logout page offers a link back to the login page.
		assertTrue(first.follow("Logout").contains("logout"));
		assertTrue(first.follow("Back to the login page").contains("Login"));
		Browser second = new Browser();
		assertTrue(second.login("ann", "secret").contains("ann 安妮 sucess"));
		// a wrong password neither ends the logged-in session nor counts as a login
		assertTrue(new Browser().login("ann", "wrong").contains("loginFail"));
		assertTrue(second.follow("Text").contains("ann 安妮 testTXT"));
		// While the second browser holds ann's session, another login of ann answers reLogin.
		assertTrue(new Browser().login("ann", "secret").contains("reLogin"));
		Browser typo = new Browser();
		assertTrue(typo.login("ann", "wrong").contains("loginFail"));
		assertTrue(typo.login("ann", "secret").contains("ann 安妮 sucess"));
	}

	@Test
	public void managerLoginRules() throws Exception {
		// boss has a login count of 3. The check below expects 4 and a login date after this
		// login.
		assertTrue(new Browser().managerLogin("boss", "pw").contains(" test "));
		assertTrue(new Browser().managerLogin("fresh", "pw").startsWith("第一次登入，請修改密碼"));
		assertTrue(new Browser().managerLogin("old", "pw").startsWith("此密碼已使用超過3個月"));
		assertTrue(new Browser().managerLogin("nobody", "pw").startsWith("帳號或密碼錯誤 Login"));
		Connection connection = DriverManager.getConnection(URL);
		java.sql.ResultSet rs = connection.createStatement().executeQuery("SELECT login_count, login_date FROM user_passwd WHERE user_id = 'boss'");
		rs.next();
		assertEquals(4, rs.getInt(1));
		assertNotNull(rs.getString(2));
		connection.close();
	}

	@Test
	public void changesThePasswordAndEndsTheSession() throws Exception {
		Browser browser = new Browser();
		assertTrue(browser.managerLogin("new", "pw").contains("change_passwd"));
		String form = "action=\"UserPassWDChange.do\"";
		assertTrue(browser.submit(form, "password_old", "bad", "password_new", "np").startsWith("密碼錯誤"));
		// After the change, the Administration link shows the login page again, so the session has
		// ended.
		assertTrue(browser.submit(form, "password_old", "pw", "password_new", "np").startsWith("修改成功，請重新登入 change_passwd_sucess"));
		assertTrue(browser.follow("Administration").endsWith("Login User Password Manager User Password"));
		assertTrue(new Browser().managerLogin("new", "np").contains(" test "));
	}

	@Test
	public void pagesAndOrdersTheLists() throws Exception {
		Browser browser = new Browser();
		browser.managerLogin("clerk", "pw");
		browser.follow("Administration");
		// The administration page is a frameset with adminLeft as the menu and AdminBranch as the
		// content.
		assertTrue(browser.html, browser.html.contains("<frame name=\"menu\" src=\"adminLeft.do\"><frame name=\"content\" src=\"AdminBranch.do\">"));
		assertTrue(browser.get("/adminLeft.do").contains("adminLeft"));
		String first = browser.follow("Branches");
		// Twelve rows at ten per page: page 1 holds b01 to b10, and b11 starts page 2.
		assertTrue(first, first.contains("b01 branch 1 1 b01") && first.contains("b10") && !first.contains("b11") && first.contains("page 1 of 2, 12 rows"));
		// The mark is the value of a button inside the list's form, whose hidden fields carry the
		// paging state.
		String next = browser.submit("value=\"next\"");
		assertTrue(next, next.contains("this page b11 branch 11 1 b01 b12 branch 12 0 b01 page 2 of 2"));
		assertTrue(browser.submit("value=\"back\"").contains("this page b01"));
		// ordering by a column's header keeps the page shown, both ways
		String ordered = browser.submit("value=\"DESC\"");
		// DESC orders all rows by id from b12 down, so page 1 runs from b12 to b03.
		assertTrue(ordered, ordered.contains("this page b12 branch 12 0 b01 b11") && ordered.contains("b03 branch 3 0 b01 page 1 of 2"));
		String last = browser.submit("value=\"last\"");
		// The last page in descending order holds b02 and then b01.
		assertTrue(last, last.contains("this page b02 branch 2 0 b01 b01 branch 1 1 b01 page 2 of 2"));
		// ASC on page 2 gives b11 and b12 again.
		assertTrue(browser.submit("value=\"ASC\"").contains("this page b11 branch 11 1 b01 b12 branch 12 0 b01 page 2 of 2"));
		assertTrue(browser.submit("value=\"first\"").contains("this page b01 branch 1 1 b01 b02"));
		// this page only, by the branch id
		assertTrue(browser.submit("value=\"page desc\"").contains("this page b10 branch 10 0 b01 b09"));

		// Reloading the menu page puts its Reports link into html.
		browser.get("/adminLeft.do");
		assertTrue(browser.follow("Reports").contains("r5 report 5 b01 page 1 of 2, 6 rows"));
		// the page's script writes jumpPage_ and the typed number into page_command
		Map<String, String> jump = browser.form("name=\"jump\"");
		jump.put("jump", "2");
		// Adds what the page script would write: jumpPage_2 goes to page 2, which holds r6.
		jump.put("page_command", "jumpPage_" + jump.get("jump"));
		assertTrue(browser.submit(jump).contains("this page r6 report 6 b01 page 2 of 2"));
		// Each of these pages shows its own name in its text.
		for (String page : new String[] { "adminFrame", "adminLeft", "reportFrame", "testTXT" })
			assertTrue(browser.get("/" + page + ".do").contains(page));
	}

	@Test
	public void guardsPathsAndHandlesExceptions() throws Exception {
		// Without a login, the admin page answers with the login message and form.
		assertTrue(new Browser().get("/AdminBranch.do").startsWith("您尚未登入或是網路逾時, 請重新登入 Login"));
		assertTrue(new Browser().get("/test.do").contains("test"));
		Browser browser = new Browser();
		browser.managerLogin("chief", "pw");
		// no command: the action fails and MyExceptionHandler's page answers
		assertTrue(browser.get("/UserPassWDChange.do").startsWith("error An error occurred while processing the request."));
	}

	@Test
	public void sendsTheTestFileAsAnAttachment() throws Exception {
		// testAction reads "c:\charset.txt": on this system a file of that name in the working folder
		File file = new File("c:\\charset.txt");
		Files.write(file.toPath(), "charset 中文".getBytes("UTF-8"));
		Browser browser = new Browser();
		try {
			browser.get("/test.do");
			assertEquals("charset 中文", browser.follow("Download"));
			// The file name in the header is percent-encoded.
			assertEquals("attachment; filename=\"%E6%B8%AC%E8%A9%A6.txt\"", browser.location);
		} finally {
			file.delete();
		}
		browser.get("/test.do");
		// With the file deleted, the download fails and the error page answers.
		assertTrue(browser.follow("Download").startsWith("error An error occurred while processing the request."));
	}

	@Test
	public void writersFillTheRequest() throws Exception {
		// The title comes first, then the "none" option with its empty value, then the three
		// business centres and the session's locale.
		assertEquals("branches none= branch 1=b01 branch 6=b06 branch 11=b11 zh_TW", new Browser().get("/writers"));
	}
}
