/*
 * Runs the native bridges on a live system. WMI rows from the local process list are counted and
 * paged through JacobUtil. A shared library that gcc builds on the spot, with a Java interface
 * compiled at run time, is loaded through JNAUtil.
 */
package garralin.dcom;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;


import garralin.dcom.jacob.Default_WQL_Query_Interface;
import garralin.dcom.jacob.JacobUtil;
import garralin.dcom.jacob.WQL_Query_Interface;
import garralin.dcom.jna.JNAUtil;

public class DcomTest {

	@Test
	public void selectsPagesAndCountsWmiRows() {
		String[] title = { "Name", "ProcessId" };
		// selectCount is expected to fill in only the count; the table stays empty.
		WQL_Query_Interface count = JacobUtil.selectCount("localhost", "SELECT Name, ProcessId FROM Win32_Process", title);
		assertTrue(count.getCount() > 1);
		assertEquals(0, count.getTable().length);

		Default_WQL_Query_Interface page = new Default_WQL_Query_Interface("localhost", "SELECT Name, ProcessId FROM Win32_Process", title);
		// setPage(3, 10) reads back as page 3 for a page size of 10. setPage(1, 1) then asks for a
		// single row, so the select gives one row and a count of one.
		page.setPage(3, 10);
		assertEquals(3, page.getPage(10));
		page.setPage(1, 1);
		assertEquals(1, page.getPage(1));
		JacobUtil.select(page);
		assertEquals(1, page.getTable().length);
		assertEquals(1, page.getCount());
		assertTrue(page.getTable()[0][1].matches("\\d+"));

		page.setStartRow(1);
		// An end row of -1 from row 1 is expected to return every row. The delta of 5 allows for
		// processes that start or stop between the two queries.
		page.setEndRow(-1);
		JacobUtil.select(page);
		assertEquals(count.getCount(), page.getTable().length, 5);
	}

	@Test
	public void loadsANativeLibraryThroughItsInterface() throws Exception {
		File dir = Files.createTempDirectory("jna").toFile();
		File c = new File(dir, "adder.c");
		FileOutputStream out = new FileOutputStream(c);
		out.write("int add(int a, int b) { return a + b; }\n".getBytes("UTF-8"));
		out.close();
		// the library and its interface share a name: library "Adder", which JNA finds here as libAdder.so
		assertEquals(0, new ProcessBuilder("gcc", "-shared", "-fPIC", "-o", new File(dir, "libAdder.so").getPath(), c.getPath()).inheritIO().start().waitFor());
		// JNAUtil gets this path, not the libAdder.so that gcc wrote.
		File so = new File(dir, "Adder.so");
		// JNAUtil finds the interface by that name on the class path: it is compiled into the test classes
		File classes = new File(DcomTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File source = new File(dir, "Adder.java");
		out = new FileOutputStream(source);
		out.write("public interface Adder extends com.sun.jna.Library { int add(int a, int b); }".getBytes("UTF-8"));
		out.close();
		// A return of 0 means the class compiled into the test class directory, where the running
		// class loader can find it.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), "-d", classes.getPath(), source.getPath()));
		Object adder = JNAUtil.getDLLLibrary(so);
		// Adder does not exist when this test is compiled, so add is reached by reflection; the
		// boxed 5 is 2 + 3 from the C code.
		assertEquals(5, adder.getClass().getMethod("add", int.class, int.class).invoke(adder, 2, 3));
	}
}
