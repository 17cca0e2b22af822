/*
 * Integration tests for the dbc layer against local MariaDB and PostgreSQL servers and a temporary
 * SQLite file. pages is the shared scenario: it loads 25 rows, walks every page move, optionally
 * reorders, then checks the prepared-statement side, and each database and page module reruns it.
 * Other tests cover Blob and Clob binding, Oracle and SQL Server page SQL, RowLocation arithmetic,
 * proxool pools and a DataSource found through a stub JNDI context.
 */
package garralin.dbc;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;

import org.junit.Test;

import garralin.dbc.order.SQL_Order_Process;
import garralin.dbc.query.PreparedStatementExecuteQuery;
import garralin.dbc.page.MSSQL2005_Page;
import garralin.dbc.page.Oracle_Page;
import garralin.dbc.page.PostgreSQL_Page;
import garralin.dbc.page.RowLocation;

public class DbcTest {

	static final String MARIADB = "jdbc:mysql://localhost:3306/garralin";
	static final String POSTGRESQL = "jdbc:postgresql://localhost:5432/garralin";

	/**
	 * Hands the shared garralin credentials to a DefaultConnectionSource; the third argument, 10,
	 * matches the 10-row pages that pages expects.
	 */
	static DatabaseFactory factory(String url, String module) {
		DatabaseFactory factory = new DatabaseFactory(url, module, 10);
		Properties info = new Properties();
		info.setProperty("user", "garralin");
		info.setProperty("password", "garralin");
		factory.setConnectionSource(new DefaultConnectionSource(info));
		return factory;
	}

	/**
	 * Consumes the cursor, turning each remaining row's first column into a String, so it should
	 * be called once per query result.
	 */
	static String rows(SQL_DBC sd) throws Exception {
		List ids = new ArrayList();
		while (sd.next())
			ids.add(String.valueOf(sd.getValue(1)));
		return ids.toString();
	}

	/** 25 rows, 10 a page: every page move of SQL_DBC and PreparedSQL_DBC, and ordering. */
	static void pages(DatabaseFactory factory) throws Exception {
		SQL_DBC sd = factory.createSQL_DBC();
		try {
			sd.update("DROP TABLE IF EXISTS paging");
			sd.update("CREATE TABLE paging (id INT, name VARCHAR(20))");
			// The 25 inserts go as one batch in one transaction, and auto-commit is turned back on
			// before the paged reads.
			sd.setAutoCommit(false);
			for (int i = 1; i <= 25; i++)
				sd.addBatch("INSERT INTO paging VALUES (" + i + ", 'n" + i + "')");
			assertEquals(25, sd.executeBatch().length);
			sd.commit();
			sd.setAutoCommit(true);

			String sql = "SELECT id, name FROM paging ORDER BY id";
			assertTrue(sd.firstPage(sql));
			assertEquals(25, sd.getDataSize());
			// 25 rows at 10 a page give 3 pages: 1–10, 11–20 and 21–25.
			assertEquals(3, sd.getPageSize());
			assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", rows(sd));
			assertTrue(sd.nextPage(sql));
			assertEquals("[11, 12, 13, 14, 15, 16, 17, 18, 19, 20]", rows(sd));
			assertTrue(sd.lastPage(sql));
			assertEquals("[21, 22, 23, 24, 25]", rows(sd));
			assertFalse(sd.nextPage(sql));
			assertEquals("[]", rows(sd));
			// From page 2, backPage lands on page 1, and a further backPage returns false.
			assertTrue(sd.jumpPage(sql, 2));
			assertTrue(sd.backPage(sql));
			assertEquals(1, sd.getPage());
			assertFalse(sd.backPage(sql));

			// MariaDB drops an ORDER BY inside a derived table, so ordering is checked on the others
			if (!factory.getSourceName().startsWith("jdbc:mysql")) {
				sd.setOrder(true);
				// The order process wraps the page query in a derived table sorted by the first
				// column name, descending, so page 1 becomes ids 25 down to 16.
				sd.setSQL_Order_Process(new SQL_Order_Process() {
					public String getOrderByQuery(String sSQL, SQL_DBC sd, String[] colNames, int dataSize) {
						return "SELECT * FROM (" + sSQL + ") o ORDER BY " + colNames[0] + " DESC";
					}
				});
				assertTrue(sd.firstPage(sql));
				assertEquals("[25, 24, 23, 22, 21, 20, 19, 18, 17, 16]", rows(sd));
			}
		} finally {
			sd.close();
		}

		PreparedSQL_DBC psd = factory.createPreparedSQL_DBC();
		try {
			assertEquals(1, psd.update("UPDATE paging SET name = ? WHERE id = ?", new Object[] { "changed", Integer.valueOf(3) }));
			// Ids above 5 are 6–25, which is 20 rows, so page 2 of those is 16–25.
			assertTrue(psd.jumpPage("SELECT id FROM paging WHERE id > ? ORDER BY id", new Object[] { Integer.valueOf(5) }, 2));
			assertEquals("[16, 17, 18, 19, 20, 21, 22, 23, 24, 25]", rows(psd));
			psd.select("SELECT name FROM paging WHERE id = ?", new Object[] { Integer.valueOf(3) }, 1);
			assertTrue(psd.next());
			assertEquals("changed", psd.getValue("name"));
			// Deleting ids 24 and 25 yields two update counts and leaves 23 rows; every run of
			// pages drops and recreates the table first.
			assertEquals(2, psd.executeBatch("DELETE FROM paging WHERE id = ?", new Object[][] { { Integer.valueOf(24) }, { Integer.valueOf(25) } }).length);
			psd.select("SELECT id FROM paging", 0);
			assertEquals(23, psd.getDataSize());
			// releasing the statements closes the last query's too
			java.sql.Statement last = psd.getQueryStatement();
			((PreparedStatementExecuteQuery) psd.getExecuteQueryInterface()).close(psd);
			assertTrue(last.isClosed());
		} finally {
			psd.close();
		}
	}

	@Test
	public void pagesOnMariaDB() throws Exception {
		pages(factory(MARIADB, SQL_DBC.MySQL_Page));
	}

	@Test
	public void pagesOnPostgreSQL() throws Exception {
		DatabaseFactory factory = factory(POSTGRESQL, SQL_DBC.PostgreSQL_Page);
		pages(factory);
		PreparedSQL_DBC psd = factory.createPreparedSQL_DBC();
		try {
			PostgreSQL_Page byName = new PostgreSQL_Page();
			// The rows are those pages left behind. Sorting by name compares strings: changed, n1,
			// n10, n11 and so on, so the ids come back as 3, 1, 10, 11 through 17.
			byName.setOrderByCol("name");
			psd.setSQL_Page_Process(byName);
			assertTrue(psd.firstPage("SELECT id, name FROM paging WHERE id > ?", new Object[] { Integer.valueOf(0) }));
			assertEquals("[3, 1, 10, 11, 12, 13, 14, 15, 16, 17]", rows(psd));
		} finally {
			psd.close();
		}
	}

	@Test
	public void pagesOnSQLite() throws Exception {
		File db = File.createTempFile("paging", ".db");
		pages(new DatabaseFactory("jdbc:sqlite:" + db.getPath(), SQL_DBC.SQLite_Page, 10));
	}

	@Test
	public void pagesWithTheResultSetModules() throws Exception {
		pages(factory(MARIADB, SQL_DBC.Default_Page));
		pages(factory(POSTGRESQL, SQL_DBC.ResultSet_Page));
	}

	static int openFiles() {
		// Counts the process's open file descriptors through /proc/self/fd, so this check works
		// only on Linux.
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void bindsFilesAsBlobsAndClobs() throws Exception {
		File file = File.createTempFile("blob", ".txt");
		java.nio.file.Files.write(file.toPath(), "tea leaves".getBytes("US-ASCII"));
		SQL_DBC sd = factory(MARIADB, SQL_DBC.MySQL_Page).createSQL_DBC();
		try {
			sd.update("DROP TABLE IF EXISTS files");
			sd.update("CREATE TABLE files (b BLOB, c TEXT)");
			// Twenty inserts each bind the same file as a Blob and, by its path, as a Clob. Fewer
			// than five new descriptors afterwards shows the streams are not held open per insert.
			int open = openFiles();
			for (int i = 0; i < 20; i++) {
				java.sql.PreparedStatement pstmt = sd.createPreparedStatement("INSERT INTO files VALUES (?, ?)");
				sd.setBlob(pstmt, 1, file);
				sd.setClob(pstmt, 2, file.getPath());
				assertEquals(1, pstmt.executeUpdate());
				pstmt.close();
			}
			// no file is left open
			assertTrue(openFiles() - open < 5);
			sd.select("SELECT b, c FROM files");
			assertTrue(sd.next());
			// The Blob comes back as bytes and the TEXT column as a String, both equal to the
			// file's ASCII text.
			assertEquals("tea leaves", new String((byte[]) sd.getValue("b"), "US-ASCII"));
			assertEquals("tea leaves", sd.getValue("c"));
		} finally {
			sd.close();
		}
	}

	@Test
	public void oracleAndMSSQLPageQueries() throws Exception {
		// Page 3 of 3, at 10 a page over 25 rows, covers rows 21–25. Oracle keeps rownum up to 25
		// and above 20, while SQL Server numbers rows from 1 and asks for 21 through 25.
		RowLocation third = RowLocation.createRowLocation(10, 3, 3, 25);
		assertEquals("SELECT * FROM (SELECT t1.*,rownum r FROM (SELECT * FROM t) t1 WHERE rownum <= 25) t2 WHERE t2.r > 20",
				new Oracle_Page().getStatementPageQuery("SELECT * FROM t", null, third, 25));
		MSSQL2005_Page mssql = new MSSQL2005_Page();
		mssql.setOrderByCol("id");
		String query = mssql.getStatementPageQuery("SELECT * FROM t", null, third, 25);
		assertTrue(query, query.contains("ROW_NUMBER() OVER (ORDER BY id)") && query.contains("BETWEEN 21 AND 25"));
		PreparedStatementExecuteQuery pseq = new PreparedStatementExecuteQuery();
		// In the prepared form the bounds become two more placeholders appended after the caller's
		// parameter, giving x, 21, 25.
		query = mssql.getPreparedStatementPageQuery("SELECT * FROM t WHERE a = ?", pseq, new Object[] { "x" }, null, third, 25);
		assertTrue(query, query.contains("ROW_NUMBER() OVER (ORDER BY id)") && query.endsWith("BETWEEN ? AND ?"));
		assertEquals("[x, 21, 25]", Arrays.asList(pseq.getQueryParameters()).toString());
	}

	@Test
	public void rowLocationRules() {
		// The first page starts at row 0 and moves 10 rows. The last page of 25 starts at 20 and
		// moves the remaining 5, and page 4 moves none.
		RowLocation first = RowLocation.createRowLocation(10, 1, 3, 25);
		assertEquals(0, first.getStartRow());
		assertEquals(10, first.getEndMoveRow());
		RowLocation last = RowLocation.createRowLocation(10, 3, 3, 25);
		assertEquals(20, last.getStartRow());
		assertEquals(5, last.getEndMoveRow());
		RowLocation past = RowLocation.createRowLocation(10, 4, 3, 25);
		assertEquals(0, past.getEndMoveRow());
		// A page length of 0 treats all 25 rows as one page, and 0 rows give 0 pages.
		RowLocation whole = RowLocation.createRowLocation(0, 1, 1, 25);
		assertEquals(25, whole.getEndMoveRow());
		assertEquals(1, SQL_DBC.getPageSize(0, 25));
		assertEquals(0, SQL_DBC.getPageSize(10, 0));
	}

	@Test
	public void poolsFromXmlAndProperties() throws Exception {
		File xml = File.createTempFile("pool", ".xml");
		FileOutputStream out = new FileOutputStream(xml);
		// The XML pool is named fromxml and points at MariaDB. The properties pool uses the jdbc-1
		// prefix, is named fromprops and points at PostgreSQL.
		out.write(("<proxool-config><proxool><alias>fromxml</alias><driver-url>" + MARIADB + "</driver-url>"
				+ "<driver-class>com.mysql.cj.jdbc.Driver</driver-class><driver-properties>"
				+ "<property name=\"user\" value=\"garralin\"/><property name=\"password\" value=\"garralin\"/>"
				+ "</driver-properties></proxool></proxool-config>").getBytes("UTF-8"));
		out.close();
		ConnectionPoolManager.addLoadXmlResource(xml.getPath());
		File props = File.createTempFile("pool", ".properties");
		out = new FileOutputStream(props);
		out.write(("jdbc-1.proxool.alias=fromprops\njdbc-1.proxool.driver-url=" + POSTGRESQL + "\n"
				+ "jdbc-1.proxool.driver-class=org.postgresql.Driver\njdbc-1.user=garralin\njdbc-1.password=garralin\n").getBytes("UTF-8"));
		out.close();
		ConnectionPoolManager.addLoadPropertiesResource(props.getPath());
		assertEquals(MARIADB, ConnectionPoolManager.getConnectionPoolDefinition("fromxml").getUrl());
		// A pool is addressed as proxool. followed by its alias, and getAlias maps a pooled
		// connection back to that alias.
		SQL_DBC sd = new SQL_DBC("proxool.fromprops");
		try {
			sd.select("SELECT 1 + 1");
			assertTrue(sd.next());
			assertEquals("2", String.valueOf(sd.getValue(1)));
			assertEquals("fromprops", ConnectionPoolManager.getAlias(sd.getConnection()));
		} finally {
			sd.close();
		}
	}

	/** A JNDI naming service with one DataSource, for ConnectionDataSource. */
	public static class Naming implements InitialContextFactory {
		/**
		 * Each context is a proxy. A lookup of jdbc/garralin gives a DataSource proxy whose
		 * getConnection opens MariaDB through DriverManager and whose other methods throw. close
		 * does nothing, and any other call throws NameNotFoundException.
		 */
		public Context getInitialContext(Hashtable environment) {
			return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Context.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					if (method.getName().equals("lookup") && "jdbc/garralin".equals(args[0])) {
						return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { DataSource.class }, new InvocationHandler() {
							public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
								if (m.getName().equals("getConnection"))
									return DriverManager.getConnection(MARIADB, "garralin", "garralin");
								throw new UnsupportedOperationException(m.getName());
							}
						});
					}
					if (method.getName().equals("close")) return null;
					throw new javax.naming.NameNotFoundException(String.valueOf(args == null ? method.getName() : args[0]));
				}
			});
		}
	}

	@Test
	public void getsAConnectionByJndiNameAndCreatesTables() throws Exception {
		// The property makes new InitialContext instances use Naming; it is cleared in finally so
		// that later tests see no JNDI setup.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Naming.class.getName());
		try {
			DatabaseFactory factory = new DatabaseFactory("jdbc/garralin", SQL_DBC.MySQL_Page, 0);
			factory.setConnectionSource(new ConnectionDataSource());
			SQL_DBC sd = factory.createSQL_DBC();
			try {
				// createTable returns one result per statement, three here, and the inserted row
				// is then counted.
				int[] done = sd.createTable(new CreateTableAbstract() {
					public String[] getCreateTableSQL() {
						return new String[] { "DROP TABLE IF EXISTS created", "CREATE TABLE created (id INT)", "INSERT INTO created VALUES (1)" };
					}
				});
				assertEquals(3, done.length);
				sd.select("SELECT COUNT(*) FROM created");
				assertTrue(sd.next());
				assertEquals("1", String.valueOf(sd.getValue(1)));
			} finally {
				sd.close();
			}
		} finally {
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		}
	}
}
