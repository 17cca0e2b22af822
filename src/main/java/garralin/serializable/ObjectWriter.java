/*
 * Serializes objects with an ObjectOutputStream into an in-memory ByteArrayOutputStream, whose
 * contents can then be returned as bytes or copied to a file. The static helpers write one object
 * or each element of an array and close the writer before reading the buffer, so all flushed
 * output is present. Subclasses reuse all of this by assigning the two protected streams in their
 * constructor.
 */
package garralin.serializable;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class ObjectWriter {

	protected ByteArrayOutputStream bytesOutput=null;

	protected ObjectOutputStream objectOutput=null;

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
		ObjectWriter writer = new ObjectWriter();
		try {
			writer.writeObject(object);
		} finally {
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
		ObjectWriter writer = new ObjectWriter();
		try {
			for (int i = 0; i < objects.length; i++)
				writer.writeObject(objects[i]);
		} finally {
			writer.close();
		}
		return writer;
	}

	public ObjectWriter() throws IOException {
		bytesOutput = new ByteArrayOutputStream();
		// Creating the ObjectOutputStream writes the serialization header into the buffer at once,
		// which is why a reader can open even a stream that holds no objects.
		objectOutput = new ObjectOutputStream(bytesOutput);
	}

	public void writeObject(Object obj) throws IOException {
		objectOutput.writeObject(obj);
	}

	public void close() throws IOException {
		try {
			// Closing the ByteArrayOutputStream first is harmless because closing it has no
			// effect. The ObjectOutputStream flush and close that follow still land in the buffer,
			// which stays readable for getBytes and saveToFile.
			closeByteArrayOutputStream();
		} finally {
			closeObjectOutputStream();
		}
	}

	private void closeByteArrayOutputStream() throws IOException {
		if (bytesOutput != null) {
			try {
				bytesOutput.flush();
			} finally {
				bytesOutput.close();
			}
		}
	}

	private void closeObjectOutputStream() throws IOException {
		if (objectOutput != null) {
			try {
				objectOutput.flush();
			} finally {
				objectOutput.close();
			}
		}
	}

	public byte[] getBytes() {
		return bytesOutput.toByteArray();
	}

	public void saveToFile(String path) throws IOException {
		saveToFile(new File(path));
	}

	public void saveToFile(File file) throws IOException {
		// Writes a snapshot of the buffer, so call it after close to include everything written.
		// The file is overwritten, not appended to.
		BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file));

		try {
			output.write(bytesOutput.toByteArray());
			output.flush();
		} finally {
			output.close();
		}
	}

	public ByteArrayOutputStream getByteArrayOutputStream() {
		return bytesOutput;
	}

	public ObjectOutputStream getObjectOutputStream() {
		return objectOutput;
	}

}
