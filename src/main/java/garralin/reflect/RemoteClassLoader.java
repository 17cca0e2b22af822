/*
 * Reads every byte of a class file from a URL, a File or a path string and defines them in a new
 * loader whose parent is this class's loader. Because each call uses its own loader, repeated
 * calls give distinct Class objects.
 */
package garralin.reflect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Defines the class stored at a location (a .class file or its URL); its name comes from the
 * class file itself.
 */
public class RemoteClassLoader extends ClassLoader {

	public RemoteClassLoader() {
		super(RemoteClassLoader.class.getClassLoader());
	}

	public static Class getParentClass(URL location) throws ClassNotFoundException, MalformedURLException {
		try {
			InputStream in = location.openStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				byte[] b = out.toByteArray();
				// A null name makes defineClass take the class name from the bytes themselves.
				return new RemoteClassLoader().defineClass(null, b, 0, b.length);
			} finally {
				// The stream is closed even when defineClass throws.
				in.close();
			}
		} catch (IOException e) {
			// Read failures become ClassNotFoundException, with the location as the message and
			// the IOException as the cause.
			throw new ClassNotFoundException(location.toString(), e);
		}
	}

	public static Class getParentClass(File location) throws ClassNotFoundException, MalformedURLException {
		return getParentClass(location.toURI().toURL());
	}

	public static Class getParentClass(String location) throws ClassNotFoundException, MalformedURLException {
		// The string is treated as a file path, not as a URL.
		return getParentClass(new File(location));
	}
}
