/*
 * Builds a temporary folder holding a Big5 text file and a small binary file in a subfolder, then
 * runs the io helpers over it. It checks FileLocker holding and releasing locks, FileRead reading
 * back what FileWrite wrote, and FileEditor copying, moving, listing, renaming and deleting. Each
 * test makes its own folder through folder(), so no test depends on another's files.
 */
package garralin.io;

import static org.junit.Assert.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;

import org.junit.Test;

public class IoTest {

	static File folder() throws Exception {
		File dir = Files.createTempDirectory("io").toFile();
		new File(dir, "sub").mkdir();
		// The three characters take two bytes each in Big5, which is why the file's length is
		// later expected to be 6.
		FileWrite fw = FileWrite.createFileWriterFileWrite(new File(dir, "a.txt").getPath(), "Big5", false);
		fw.writeText("第一行");
		fw.close();
		FileWrite bw = FileWrite.createOutputStreamFileWrite(new File(dir, "sub/b.bin").getPath(), false);
		bw.write(new byte[] { 1, 2, 3 });
		bw.close();
		return dir;
	}

	static boolean locked(File file) throws Exception {
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			// Inside one JVM, tryLock throws OverlappingFileLockException when this JVM already
			// holds an overlapping lock, so the throw shows FileLocker still holds the file; a
			// granted lock is released at once.
			raf.getChannel().tryLock().release();
			return false;
		} catch (OverlappingFileLockException e) {
			return true;
		} finally {
			raf.close();
		}
	}

	@Test
	public void locksEveryFileOfAFolderUntilUnlocked() throws Exception {
		File dir = folder();
		FileLocker locker = new FileLocker();
		// Locking the folder is expected to lock every file beneath it, subfolders included;
		// unlocking one file leaves the others locked until UNLockAll.
		locker.Lock(dir);
		assertTrue(locked(new File(dir, "a.txt")));
		assertTrue(locked(new File(dir, "sub/b.bin")));
		locker.UNLock(new File(dir, "a.txt"));
		assertFalse(locked(new File(dir, "a.txt")));
		locker.UNLockAll();
		assertFalse(locked(new File(dir, "sub/b.bin")));
	}

	@Test
	public void readsWhatWasWrittenInItsEncoding() throws Exception {
		File dir = folder();
		FileRead fr = FileRead.createFileReaderFileRead(new File(dir, "a.txt").getPath(), "Big5");
		assertEquals("第一行", fr.readLine());
		fr.close();
		assertEquals(6, new File(dir, "a.txt").length());
		FileRead br = FileRead.createInputStreamFileRead(new File(dir, "sub/b.bin").getPath());
		byte[] b = new byte[3];
		assertEquals(3, br.read(b));
		assertArrayEquals(new byte[] { 1, 2, 3 }, b);
		br.close();
	}

	@Test
	public void copiesMovesListsAndDeletes() throws Exception {
		File dir = folder();
		String d = dir.getPath();
		assertTrue(FileEditor.makedir(d + "/copy"));
		FileEditor.copyDir(d + "/sub", d + "/copy");
		assertTrue(FileEditor.isFile(d + "/copy/sub/b.bin"));
		FileEditor.copyFile(d + "/a.txt", d + "/copy/a.txt");
		assertEquals(6, FileEditor.getFileLength(d + "/copy/a.txt"));
		FileWrite tw = FileWrite.createFileWriterFileWrite(d + "/tea.txt", "UTF-8", false);
		tw.writeText("oolong 30\ngreen tea 25\n");
		tw.close();
		FileEditor.moveTextFile(d + "/tea.txt", d + "/copy/tea.txt");
		// moveTextFile rewrites the text line by line, so each "\n" in the source comes out as
		// FileWrite.EndLineChar.
		assertEquals("oolong 30" + FileWrite.EndLineChar + "green tea 25" + FileWrite.EndLineChar,
				new String(Files.readAllBytes(new File(d + "/copy/tea.txt").toPath()), "UTF-8"));
		assertFalse(FileEditor.isExists(d + "/tea.txt"));
		FileEditor.moveFile(d + "/a.txt", d + "/moved.txt");
		assertFalse(FileEditor.isExists(d + "/a.txt"));
		assertTrue(FileEditor.isExists(d + "/moved.txt"));
		assertTrue(FileEditor.makedir(d + "/moveddir"));
		FileEditor.moveDir(d + "/copy", d + "/moveddir");
		assertFalse(FileEditor.isExists(d + "/copy"));
		assertTrue(FileEditor.isFile(d + "/moveddir/copy/a.txt"));
		// By now the folder holds only moved.txt as a file, and sub and moveddir as folders.
		assertEquals(1, FileEditor.getFileList(d).length);
		assertEquals(2, FileEditor.getDirList(d).length);
		assertTrue(FileEditor.makedir(d + "/new"));
		assertTrue(FileEditor.rename(d + "/new", d + "/renamed"));
		assertTrue(FileEditor.isDirectory(d + "/renamed"));
		assertTrue(FileEditor.delete(d + "/moveddir"));
		assertFalse(FileEditor.isExists(d + "/moveddir"));

		// a relative path whose top folder is new
		File relative = new File("io" + System.nanoTime() + "/a");
		// mkParentDir is expected to create the new top folder and a itself as a directory; delete
		// on the top folder then removes both, as it removed moveddir with its contents.
		FileEditor.mkParentDir(relative);
		assertTrue(relative.isDirectory());
		assertTrue(FileEditor.delete(relative.getParent()));
	}
}
