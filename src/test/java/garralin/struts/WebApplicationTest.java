package garralin.struts;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Collections;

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
	static Server server;
	static String base;

	static final String URL = "jdbc:mysql://localhost:3306/garralin?user=garralin&password=garralin";

	/** A browser with one session cookie. */
	static class Browser {
		String cookie;
		String location;

		String get(String path) throws Exception {
			return send(path, null);
		}

		String send(String path, String form) throws Exception {
			HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
			if (cookie != null) c.setRequestProperty("Cookie", cookie);
			if (form != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = c.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			String set = c.getHeaderField("Set-Cookie");
			if (set != null) cookie = set.substring(0, set.indexOf(';'));
			location = c.getHeaderField("Content-Disposition");
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) != -1;)
				bytes.write(buffer, 0, n);
			// the page's text without its tags
			return new String(bytes.toByteArray(), "UTF-8").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
		}
	}

	/** Uses SelectWriter, BeanWriter and MessageGeter as an action would. */
	public static class Writers extends HttpServlet {
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException {
			try {
				MessageGeter server = MessageGeter.createMessageGeter(request.getSession(), "server", "zh", "tw");
				SelectWriter select = new SelectWriter();
				select.add("none", "");
				select.addResourceBySql(server, "SELECT branch_name label, branch_id value FROM branches WHERE is_biz_center = 1 ORDER BY branch_id");
				select.save(request, "select.branches");
				BeanWriter.save(request, "title", "branches");
				StringBuilder sb = new StringBuilder(((ValueBean) request.getAttribute("title")).getValue());
				for (Object o : (java.util.List) request.getAttribute("select.branches"))
					sb.append(' ').append(((LabelValueBean) o).getLabel()).append('=').append(((LabelValueBean) o).getValue());
				sb.append(' ').append(request.getSession().getAttribute("org.apache.struts.action.LOCALE"));
				response.getWriter().print(sb);
			} catch (Exception e) {
				throw new java.io.IOException(e);
			}
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		Connection connection = DriverManager.getConnection(URL);
		Statement statement = connection.createStatement();
		for (String sql : new String(Files.readAllBytes(new File("src/main/webapp/WEB-INF/schema.sql").toPath()), "UTF-8").split(";")) {
			if (sql.replaceAll("--.*", "").trim().length() > 0) statement.execute(sql);
		}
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
		context.setParentLoaderPriority(true);
		context.setAttribute("org.eclipse.jetty.containerInitializers",
				Collections.singletonList(new ContainerInitializer(new JasperInitializer(), null)));
		context.addBean(new ServletContainerInitializersStarter(context), true);
		context.addServlet(new ServletHolder(new Writers()), "/writers");
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + server.getURI().getPort();
	}

	static void insert(Connection connection, String sql, Object... values) throws Exception {
		PreparedStatement ps = connection.prepareStatement(sql);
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
		assertTrue(new Browser().send("/Login.do", "user=nobody&pass=x").endsWith("loginFail"));
		Browser first = new Browser();
		assertEquals("ann 安妮 sucess", first.send("/Login.do", "user=ann&pass=secret"));
		assertEquals("logout", first.send("/Login.do", "command=logout"));
		Browser second = new Browser();
		assertEquals("ann 安妮 sucess", second.send("/Login.do", "user=ann&pass=secret"));
		// a wrong password neither ends the logged-in session nor counts as a login
		assertTrue(new Browser().send("/Login.do", "user=ann&pass=wrong").endsWith("loginFail"));
		assertEquals("ann 安妮 adminFrame", second.get("/adminFrame.do"));
		assertEquals("reLogin", new Browser().send("/Login.do", "user=ann&pass=secret"));
		Browser typo = new Browser();
		assertTrue(typo.send("/Login.do", "user=ann&pass=wrong").endsWith("loginFail"));
		assertEquals("ann 安妮 sucess", typo.send("/Login.do", "user=ann&pass=secret"));
	}

	@Test
	public void managerLoginRules() throws Exception {
		Browser boss = new Browser();
		assertTrue(boss.send("/Manager.do", "command=manager_login&uid=boss&password=pw").endsWith("test"));
		assertTrue(new Browser().send("/Manager.do", "command=manager_login&uid=fresh&password=pw").startsWith("第一次登入，請修改密碼"));
		assertTrue(new Browser().send("/Manager.do", "command=manager_login&uid=old&password=pw").startsWith("此密碼已使用超過3個月"));
		assertEquals("帳號或密碼錯誤 Login", new Browser().send("/Manager.do", "command=manager_login&uid=nobody&password=pw"));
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
		browser.send("/Manager.do", "command=manager_login&uid=new&password=pw");
		assertTrue(browser.send("/UserPassWDChange.do", "command=change_passwd&password_old=bad&password_new=np").startsWith("密碼錯誤"));
		assertEquals("修改成功，請重新登入 change_passwd_sucess", browser.send("/UserPassWDChange.do", "command=change_passwd&password_old=pw&password_new=np"));
		assertTrue(browser.get("/adminFrame.do").endsWith("Login"));
		assertTrue(new Browser().send("/Manager.do", "command=manager_login&uid=new&password=np").contains(" test"));
	}

	@Test
	public void pagesAndOrdersTheLists() throws Exception {
		Browser browser = new Browser();
		browser.send("/Manager.do", "command=manager_login&uid=clerk&password=pw");
		String all = "&single_page_order_command=&single_page_order_col=";
		String first = browser.get("/AdminBranch.do");
		assertTrue(first, first.contains("b01 branch 1 1 b01") && first.contains("b10") && !first.contains("b11") && first.endsWith("page 1 of 2, 12 rows"));
		String next = browser.send("/AdminBranch.do", "page_command=nextPage&order_command=&order_col=" + all);
		assertTrue(next, next.contains("admin_branch b11 branch 11 1 b01 b12 branch 12 0 b01 page 2 of 2"));
		assertTrue(browser.send("/AdminBranch.do", "page_command=backPage&order_command=&order_col=" + all).contains("admin_branch b01"));
		// ordering keeps the page shown
		String ordered = browser.send("/AdminBranch.do", "page_command=&order_command=DESC&order_col=1" + all);
		assertTrue(ordered, ordered.contains("admin_branch b12 branch 12 0 b01 b11") && ordered.contains("b03 branch 3 0 b01 page 1 of 2"));
		String last = browser.send("/AdminBranch.do", "page_command=lastPage&order_command=&order_col=" + all);
		assertTrue(last, last.contains("admin_branch b02 branch 2 0 b01 b01 branch 1 1 b01 page 2 of 2"));

		assertTrue(browser.get("/AdminReport.do").endsWith("r5 report 5 b01 page 1 of 2, 6 rows"));
		assertTrue(browser.send("/AdminReport.do", "page_command=jumpPage_2&order_command=&order_col=" + all).contains("admin_report r6 report 6 b01 page 2 of 2"));
		for (String page : new String[] { "adminFrame", "adminLeft", "reportFrame", "testTXT" })
			assertTrue(browser.get("/" + page + ".do").endsWith(page));
	}

	@Test
	public void guardsPathsAndHandlesExceptions() throws Exception {
		assertEquals("您尚未登入或是網路逾時, 請重新登入 Login", new Browser().get("/AdminBranch.do"));
		assertEquals("test", new Browser().get("/test.do"));
		Browser browser = new Browser();
		browser.send("/Manager.do", "command=manager_login&uid=chief&password=pw");
		// no command: the action fails and MyExceptionHandler's page answers
		assertEquals("error An error occurred while processing the request.", browser.get("/UserPassWDChange.do"));
	}

	@Test
	public void sendsTheTestFileAsAnAttachment() throws Exception {
		// testAction reads "c:\charset.txt": on this system a file of that name in the working folder
		File file = new File("c:\\charset.txt");
		Files.write(file.toPath(), "charset 中文".getBytes("UTF-8"));
		try {
			Browser browser = new Browser();
			assertEquals("charset 中文", browser.get("/test.do?command=downLoad"));
			assertEquals("attachment; filename=\"%E6%B8%AC%E8%A9%A6.txt\"", browser.location);
		} finally {
			file.delete();
		}
		assertEquals("error An error occurred while processing the request.", new Browser().get("/test.do?command=downLoad"));
	}

	@Test
	public void writersFillTheRequest() throws Exception {
		assertEquals("branches none= branch 1=b01 branch 6=b06 branch 11=b11 zh_TW", new Browser().get("/writers"));
	}
}
