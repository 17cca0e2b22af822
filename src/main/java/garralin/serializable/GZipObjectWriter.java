/*
 * Serializes one object, or each element of an array, into GZIP-compressed bytes held in memory,
 * which can be returned or written to a file. Only the constructor differs from ObjectWriter: here
 * ObjectOutputStream writes through a GZIPOutputStream into the byte buffer, and all other
 * behaviour is inherited.
 */
package garralin.serializable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPOutputStream;

public class GZipObjectWriter extends ObjectWriter {

	public static byte[] getBytes(Object object) throws IOException {
		return createObjectWriter(object).getBytes();
	}

	public static void saveToFile(Object object, String path) throws IOException {
		saveToFile(object, new File(path));
	}

	public static void saveToFile(Object object, File file) throws IOException {
		createObjectWriter(object).saveToFile(file);
	}

	private static ObjectWriter createObjectWriter(Object object) throws IOException {
		ObjectWriter writer = new GZipObjectWriter();
		try {
			writer.writeObject(object);
		} finally {
			// Closing before returning finishes the GZIP stream and writes its trailer into the
			// buffer, so getBytes and saveToFile see complete data.
			writer.close();
		}
		return writer;
	}

	public static byte[] getBytes(Object[] objects) throws IOException {
		return createObjectWriter(objects).getBytes();
	}

	public static void saveToFile(Object[] objects, String path) throws IOException {
		saveToFile(objects, new File(path));
	}

	public static void saveToFile(Object[] objects, File file) throws IOException {
		createObjectWriter(objects).saveToFile(file);
	}

	private static ObjectWriter createObjectWriter(Object[] objects) throws IOException {
		ObjectWriter writer = new GZipObjectWriter();
		try {
			// Objects are written one after another in array order; a null array throws
			// NullPointerException before anything is written.
			for (int i = 0; i < objects.length; i++)
				writer.writeObject(objects[i]);
		} finally {
			writer.close();
		}
		return writer;
	}

	public GZipObjectWriter() throws IOException {
		bytesOutput = new ByteArrayOutputStream();
		objectOutput = new ObjectOutputStream(new GZIPOutputStream(bytesOutput));

	}
}
