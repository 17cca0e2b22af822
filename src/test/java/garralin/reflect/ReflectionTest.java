/*
 * Exercises the Reflection helpers on JDK classes and on a Greeter class compiled at run time. The
 * first test loads Greeter from a folder and overwrites its class file with a recompiled version.
 * It expects the new code on the next load, then loads the class from the file alone. The second
 * test calls methods with an explicit flag array, maps wrapper and array types, and reads and
 * writes public fields and, once made accessible, private ones.
 */
package garralin.reflect;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

public class ReflectionTest {

	/** Compiles class Greeter (no package) into a new folder, answering greet() with the given word. */
	static File compile(String word) throws Exception {
		// A fresh folder on each call keeps the two compiled versions apart until one is moved
		// over the other.
		File dir = Files.createTempDirectory("classes").toFile();
		File source = new File(dir, "Greeter.java");
		FileOutputStream out = new FileOutputStream(source);
		out.write(("public class Greeter { public String name = \"x\"; public Greeter() {} public Greeter(String n) { name = n; }"
				+ " public String greet() { return \"" + word + " \" + name; } }").getBytes("UTF-8"));
		out.close();
		// With no -d option, Greeter.class is written next to its source.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.getPath()));
		source.delete();
		return dir;
	}

	@Test
	public void createsObjectsThroughBothClassLoaders() throws Exception {
		File v1 = compile("hello");
		// One String argument selects the Greeter(String) constructor, so name is "ann" and greet
		// gives "hello ann".
		Object a = Reflection.createObject(v1, "Greeter", new Object[] { "ann" });
		assertEquals("hello ann", Reflection.executeMethod(a, "greet"));

		// the same folder with a changed class file gives the new class
		File v2 = compile("bye");
		// v1's class file now holds the "bye" version. Loading by path again must give the new
		// code: "bye x" from the no-argument constructor.
		new File(v2, "Greeter.class").renameTo(new File(v1, "Greeter.class"));
		assertEquals("bye x", Reflection.executeMethod(Reflection.createObject(v1.getPath(), "Greeter"), "greet"));

		// Loaded from the class file alone, the class still has its plain name Greeter.
		Object remote = Reflection.createRemoteObject(new File(v1, "Greeter.class"));
		assertEquals("Greeter", remote.getClass().getName());
		assertEquals("bye x", Reflection.executeMethod(remote, "greet"));
	}

	@Test
	public void invokesAndReadsFields() throws Exception {
		StringBuilder sb = (StringBuilder) Reflection.createObject("java.lang.StringBuilder", new Object[] { "n=" });
		// The flag array has one entry per argument, and appending 5 turns "n=" into "n=5".
		Reflection.executeMethod(sb, "append", new boolean[] { false }, new Object[] { Integer.valueOf(5) });
		assertEquals("n=5", sb.toString());
		// Integer maps to int, and an array type maps to its component type.
		assertEquals(Integer.TYPE, Reflection.getPrimitiveType(Integer.class));
		assertEquals(String.class, Reflection.getPrimitiveType(String[].class));
		assertTrue(Reflection.isInterface(java.util.List.class));
		Object greeter = Reflection.createObject(compile("hi"), "Greeter");
		Reflection.setFieldValue(greeter, "name", "bob");
		assertEquals("bob", Reflection.getFieldValue(greeter, "name"));
		assertEquals("hi bob", Reflection.executeMethod(greeter, "greet"));

		Secret secret = new Secret();
		// The private field is made accessible first, so the declared-field accessors can read and
		// write it.
		Reflection.setDeclaredFieldAccessible(Secret.class, "code", true);
		Reflection.setDeclaredFieldValue(secret, "code", "b");
		assertEquals("b", Reflection.getDeclaredFieldValue(secret, "code"));
	}

	static class Secret {
		private String code = "a";
	}
}
