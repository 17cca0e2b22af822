/*
 * Reads Java-serialized objects from a byte array or file through an ObjectInputStream wrapped
 * around a raw InputStream. Static helpers open a reader, read one object or all objects, and
 * close it in a finally block. An instance can also be used directly by calling readObject or
 * getObjects and then close. Subclasses share the two protected stream fields and fill them in
 * their own constructors.
 */
package garralin.serializable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class ObjectReader {

	protected InputStream input = null;

	protected ObjectInputStream objectInput = null;

	public static Object getObject(byte[] objectBytes) throws IOException, ClassNotFoundException {
		ObjectReader reader = createObjectReader(objectBytes);
		try {
			return reader.readObject();
		} finally {
			reader.close();
		}
	}

	public static Object getObject(String path) throws IOException, ClassNotFoundException {
		ObjectReader reader = createObjectReader(path);
		try {
			return reader.readObject();
		} finally {
			reader.close();
		}
	}

	public static Object getObject(File file) throws IOException, ClassNotFoundException {
		ObjectReader reader = createObjectReader(file);
		try {
			return reader.readObject();
		} finally {
			reader.close();
		}
	}

	public static Object[] getObjects(byte[] objectBytes) throws IOException, ClassNotFoundException {
		ObjectReader reader = createObjectReader(objectBytes);
		try {
			return reader.getObjects();
		} finally {
			reader.close();
		}
	}

	public static Object[] getObjects(String path) throws IOException, ClassNotFoundException {
		ObjectReader reader = createObjectReader(path);
		try {
			return reader.getObjects();
		} finally {
			reader.close();
		}
	}

	public static Object[] getObjects(File file) throws IOException, ClassNotFoundException {
		ObjectReader reader = createObjectReader(file);
		try {
			return reader.getObjects();
		} finally {
			reader.close();
		}
	}

	private static ObjectReader createObjectReader(byte[] objectBytes) throws IOException {
		return new ObjectReader(objectBytes);
	}

	private static ObjectReader createObjectReader(String path) throws IOException {
		return new ObjectReader(path);
	}

	private static ObjectReader createObjectReader(File file) throws IOException {
		return new ObjectReader(file);
	}

	/**
	 * Leaves both streams null for subclass constructors that assign them; close skips any field
	 * that is null.
	 */
	protected ObjectReader() {

	}

	public ObjectReader(byte[] objectBytes) throws IOException {
		input = new ByteArrayInputStream(objectBytes);
		objectInput = new ObjectInputStream(input);
	}

	public ObjectReader(String path) throws IOException {
		this(new File(path));
	}

	public ObjectReader(File file) throws IOException {
		input = new FileInputStream(file);
		try {
			// If the file lacks a valid serialization header, the FileInputStream that was already
			// opened is closed before rethrowing, so the file handle does not stay open.
			objectInput = new ObjectInputStream(input);
		} catch (IOException e) {
			input.close();
			throw e;
		}
	}

	public Object[] getObjects() throws IOException, ClassNotFoundException {
		ArrayList<Object> list = new ArrayList<Object>();
		// Stops when the raw input reports no unread bytes, so input with nothing after the header
		// gives an empty array.
		while (input.available() > 0)
			list.add(objectInput.readObject());
		return list.toArray();
	}

	public int getLength() throws IOException {
		// Bytes left unread in the raw input as reported by available(), not a count of objects.
		return input.available();
	}

	public Object readObject() throws IOException, ClassNotFoundException {
		return objectInput.readObject();
	}

	public void close() throws IOException {
		try {
			// The finally block makes sure objectInput is closed even if closing input throws.
			if (input != null)
				input.close();
		} finally {
			if (objectInput != null)
				objectInput.close();
		}
	}

	public ObjectInputStream getObjectInputStream() {
		return this.objectInput;
	}
}
