package garralin.reflect;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads a class from a class path (folder, jar or URL) in a fresh loader on each call, so a
 * changed class file is picked up again.
 */
public class HotswapClassLoader extends URLClassLoader {

	public HotswapClassLoader(URL classpath) {
		super(new URL[] { classpath }, HotswapClassLoader.class.getClassLoader());
	}

	/**
	 * Classes of the class path are defined by this loader before asking the parent.
	 */
	protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
		Class c = findLoadedClass(name);
		if (c == null) {
			try {
				c = findClass(name);
			} catch (ClassNotFoundException e) {
				return super.loadClass(name, resolve);
			}
		}
		if (resolve) {
			resolveClass(c);
		}
		return c;
	}

	public static Class getParentClass(URL classpath, String className) throws ClassNotFoundException, MalformedURLException {
		return new HotswapClassLoader(classpath).loadClass(className);
	}

	public static Class getParentClass(File classpath, String className) throws ClassNotFoundException, MalformedURLException {
		return getParentClass(classpath.toURI().toURL(), className);
	}

	public static Class getParentClass(String classpath, String className) throws ClassNotFoundException, MalformedURLException {
		return getParentClass(new File(classpath), className);
	}
}
