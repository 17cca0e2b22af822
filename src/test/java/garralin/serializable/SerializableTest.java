/*
 * Serializes an array of mixed objects to bytes and to a file, in plain and gzip form, and reads
 * them back, checking the count and the values. Single objects take the same routes through bytes
 * and a file.
 */
package garralin.serializable;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class SerializableTest {

	@Test
	public void roundTripsObjectsThroughBytesAndFiles() throws Exception {
		Object[] objects = { "text", Integer.valueOf(7), new Date(0), new int[] { 1, 2 } };

		Object[] back = ObjectReader.getObjects(ObjectWriter.getBytes(objects));
		assertEquals(4, back.length);
		assertEquals("text", back[0]);
		assertEquals(new Date(0), back[2]);
		assertTrue(Arrays.equals(new int[] { 1, 2 }, (int[]) back[3]));

		File file = File.createTempFile("objects", ".bin");
		// One temporary file serves both forms. The plain write further down overwrites the gzip
		// content.
		GZipObjectWriter.saveToFile(objects, file);
		back = GZipObjectReader.getObjects(file);
		assertEquals(Integer.valueOf(7), back[1]);
		assertEquals(4, back.length);

		// A single object written gzip-compressed to bytes is read back by the gzip reader.
		assertEquals("one", GZipObjectReader.getObject(GZipObjectWriter.getBytes("one")));
		ObjectWriter.saveToFile("two", file.getPath());
		assertEquals("two", ObjectReader.getObject(file));
	}
}
