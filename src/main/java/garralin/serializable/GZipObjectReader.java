/*
 * Reads Java-serialized objects from a GZIP-compressed byte array or file by layering an
 * ObjectInputStream over a GZIPInputStream, then reusing ObjectReader's readObject and close. Its
 * static getObject and getObjects helpers hide ObjectReader's static methods with the same
 * signatures, so the class named in the call decides whether the data is decompressed. Each helper
 * opens a reader, reads, and closes the reader in a finally block even when reading fails. The
 * data must use the gzip-wrapped serialization format that GZipObjectWriter produces.
 */
package garralin.serializable;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class GZipObjectReader extends ObjectReader {

	/**
	 * 完成后自动关闭.
	 * 
	 * @param objectBytes
	 */
	public static Object getObject(byte[] objectBytes) throws IOException, ClassNotFoundException {
		ObjectReader reader = createObjectReader(objectBytes);
		try {
			return reader.readObject();
		} finally {
			reader.close();
		}
	}

	/**
	 * 完成后自动关闭.
	 * 
	 * @param path
	 */
	public static Object getObject(String path) throws IOException, ClassNotFoundException {
		ObjectReader reader = createObjectReader(path);
		try {
			return reader.readObject();
		} finally {
			reader.close();
		}
	}

	/**
	 * 完成后自动关闭.
	 * 
	 * @param file
	 */
	public static Object getObject(File file) throws IOException, ClassNotFoundException {
		ObjectReader reader = createObjectReader(file);
		try {
			return reader.readObject();
		} finally {
			reader.close();
		}
	}

	/**
	 * 完成后自动关闭.
	 * 
	 * @param objectBytes
	 */
	public static Object[] getObjects(byte[] objectBytes) throws IOException, ClassNotFoundException {
		ObjectReader reader = createObjectReader(objectBytes);
		try {
			return reader.getObjects();
		} finally {
			reader.close();
		}
	}

	/**
	 * 完成后自动关闭.
	 * 
	 * @param path
	 */
	public static Object[] getObjects(String path) throws IOException, ClassNotFoundException {
		ObjectReader reader = createObjectReader(path);
		try {
			return reader.getObjects();
		} finally {
			reader.close();
		}
	}

	/**
	 * 完成后自动关闭.
	 * 
	 * @param file
	 */
	public static Object[] getObjects(File file) throws IOException, ClassNotFoundException {
		ObjectReader reader = createObjectReader(file);
		try {
			return reader.getObjects();
		} finally {
			reader.close();
		}
	}

	private static ObjectReader createObjectReader(byte[] objectBytes) throws IOException {
		return new GZipObjectReader(objectBytes);
	}

	private static ObjectReader createObjectReader(String path) throws IOException {
		return new GZipObjectReader(path);
	}

	private static ObjectReader createObjectReader(File file) throws IOException {
		return new GZipObjectReader(file);
	}

	/**
	 * The constructors assign the inherited input and objectInput fields directly, and the
	 * implicit super() call uses ObjectReader's protected no-argument constructor. GZIPInputStream
	 * reads the gzip header and ObjectInputStream reads the serialization header during
	 * construction, so malformed data throws here rather than on the first read.
	 */
	public GZipObjectReader(byte[] objectBytes) throws IOException {
		this.input = new GZIPInputStream(new ByteArrayInputStream(objectBytes));
		this.objectInput = new ObjectInputStream(input);
	}

	public GZipObjectReader(String path) throws IOException {
		this.input = new GZIPInputStream(new FileInputStream(path));
		this.objectInput = new ObjectInputStream(input);
	}

	public GZipObjectReader(File file) throws IOException {
		this.input = new GZIPInputStream(new FileInputStream(file));
		this.objectInput = new ObjectInputStream(input);
	}

	@Override
	public Object[] getObjects() throws IOException, ClassNotFoundException {
		ArrayList<Object> list = new ArrayList<Object>();

		// reads until the end of the stream is reached
		try {
			// available() is not used as it is in ObjectReader, because a GZIPInputStream does not
			// report how many decompressed bytes remain; the loop instead reads until EOFException
			// marks the end, and a stream with no objects gives an empty array.
			while (true)
				list.add(objectInput.readObject());
		} catch (EOFException ex) {
		}

		return list.toArray();
	}
}
