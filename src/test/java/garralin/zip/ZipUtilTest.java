/*
 * Checks ZipUtil on a small temp folder whose names are Chinese: a full zip and unzip round trip,
 * Big5 entry names, the FileExistListener's overwrite decision, zipping a ZipEntryBean tree into a
 * stream, extracting one prefix, and zips whose folders have no entry of their own. Each test
 * builds its own fresh folder through folder().
 */
package garralin.zip;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.tools.zip.ZipFile;
import org.junit.Test;

import garralin.io.FileEditor;

public class ZipUtilTest {

	/**
	 * Returns the folder "資料" holding 子目錄/文件.txt inside a new temp folder; its parent receives the
	 * test outputs.
	 */
	static File folder() throws Exception {
		File dir = Files.createTempDirectory("zip").toFile();
		File root = new File(dir, "資料");
		new File(root, "子目錄").mkdirs();
		FileOutputStream out = new FileOutputStream(new File(root, "子目錄/文件.txt"));
		out.write("內容".getBytes("UTF-8"));
		out.close();
		return root;
	}

	@Test
	public void zipsAndUnzipsAFolderWithNonAsciiNames() throws Exception {
		File root = folder();
		File zip = new File(root.getParentFile(), "out.zip");
		ZipUtil.zip(root.getPath(), zip.getPath(), "UTF-8");
		File out = new File(root.getParentFile(), "out");
		// The output keeps the top folder "資料", because the entry names start with it.
		ZipUtil.unZip(zip.getPath(), out.getPath());
		assertEquals("內容", new String(Files.readAllBytes(new File(out, "資料/子目錄/文件.txt").toPath()), "UTF-8"));

		// Big5 names read back under Big5
		File big5 = new File(root.getParentFile(), "big5.zip");
		ZipUtil.zip(root.getPath(), big5.getPath(), "Big5");
		// The names are looked up under Big5, the encoding they were written with.
		ZipFile zipFile = new ZipFile(big5, "Big5");
		assertNotNull(zipFile.getEntry("資料/子目錄/文件.txt"));
		zipFile.close();
	}

	@Test
	public void asksTheListenerWhenTheTargetExists() throws Exception {
		File root = folder();
		File zip = new File(root.getParentFile(), "out.zip");
		// An empty target makes ZipUtil ask the listener before writing.
		zip.createNewFile();
		final int[] asked = { 0 };
		ZipUtil.zip(root.getPath(), zip.getPath(), new FileExistListener() {
			public boolean FileExis(File dFile) {
				asked[0]++;
				return false;
			}
		});
		assertEquals(1, asked[0]);
		// Answering false leaves the existing empty file untouched.
		assertEquals(0, zip.length());
		ZipUtil.zip(root.getPath(), zip.getPath(), new FileExistListener() {
			public boolean FileExis(File dFile) {
				return true;
			}
		});
		// Answering true lets the zip overwrite the file.
		assertTrue(zip.length() > 0);
	}

	@Test
	public void zipsATreeOfEntryBeans() throws Exception {
		File root = folder();
		// Folder entries are named relative to the folder's parent and end in "/".
		ZipEntryBean tree = new ZipEntryBean(root);
		assertEquals("資料/", tree.getZipEntry().getName());
		ZipEntryBean sub = tree.getChildren()[0];
		assertEquals("資料/子目錄/", sub.getZipEntry().getName());
		// A file node carries the file's bytes.
		assertEquals("內容", new String(sub.getChildren()[0].getValue(), "UTF-8"));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipUtil.zip(tree, bytes, "UTF-8");
		File zip = new File(root.getParentFile(), "beans.zip");
		Files.write(zip.toPath(), bytes.toByteArray());
		// Only entries under the prefix are extracted, and they keep their full entry path below
		// the target.
		ZipUtil.unZip(zip.getPath(), "資料/子目錄/", new File(root.getParentFile(), "part").getPath());
		assertTrue(new File(root.getParentFile(), "part/資料/子目錄/文件.txt").isFile());

		// into a relative folder that is new
		String relative = "zip" + System.nanoTime();
		// A unique name relative to the working directory; it is deleted at the end so nothing
		// stays behind there.
		ZipUtil.unZip(zip.getPath(), "資料/子目錄/", relative);
		assertTrue(new File(relative, "資料/子目錄/文件.txt").isFile());
		assertTrue(FileEditor.delete(relative));
	}

	@Test
	public void unzipsFoldersThatHaveNoEntryOfTheirOwn() throws Exception {
		File zip = File.createTempFile("folders", ".zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// "a/b/" and every "d/" folder have no entry of their own, so unZip has to create those
		// parent folders itself before writing the files.
		for (String name : new String[] { "a/", "a/b/c.txt", "d/e/f.txt" }) {
			out.putNextEntry(new ZipEntry(name));
			out.closeEntry();
		}
		out.close();
		File dir = Files.createTempDirectory("folders").toFile();
		ZipUtil.unZip(zip.getPath(), "a/", dir.getPath());
		assertTrue(new File(dir, "a/b/c.txt").isFile());
		ZipUtil.unZip(zip.getPath(), "d/", dir.getPath());
		assertTrue(new File(dir, "d/e/f.txt").isFile());
	}
}
