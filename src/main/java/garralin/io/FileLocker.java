/*
 * Holds exclusive locks on files until they are released. The Lock overloads turn names into File
 * objects, walk directories recursively and pass each regular file to executeLock. executeLock
 * opens the file read-write, takes a lock through its channel and records the stream, channel and
 * lock in three maps keyed by that File. UNLock takes a File out of all three maps and releases
 * it, and UNLockAll does this for every locked key.
 */
package garralin.io;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;

public class FileLocker {
	/**
	 * The three maps share keys, because executeLock puts into all of them and UNLock removes from
	 * all of them.
	 */
	private HashMap streamMap = new HashMap();  //HashMap<File, RandomAccessFile>
	private HashMap fileChannelMap = new HashMap(); //HashMap<File, FileChannel>
	private HashMap fileLockMap = new HashMap(); //HashMap<File, FileLock>
	
	/**
	 * Demo that locks every file under one directory, holds the locks for thirty seconds, then
	 * releases them all.
	 */
	public static void main(String[] args) throws Exception {
		FileLocker loker = new FileLocker();
		File root = new File("c:\\資料夾");
		loker.Lock(root);
		Thread.sleep(30000);
		loker.UNLockAll();
	}
	
	public FileLocker() {
		
	}
	
	/**
	 * 把檔案或目錄鎖定
	 */
	public void Lock(String fileName) throws IOException {
		Lock(new File(fileName));
	}
	
	public void Lock(File file) throws IOException {
		Lock(new File[]{file});
	}
	
	public void Lock(String[] fileName) throws IOException {
		File[] file = new File[fileName.length];
		for(int i=0; i<file.length; i++)
			file[i] = new File(fileName[i]);
		
		Lock(file);
	}
	
	/**
	 * Directories themselves are never locked; only the regular files found by walking them are,
	 * and a path that is neither kind is skipped.
	 */
	public void Lock(File[] file) throws IOException {
		for(int i=0; i<file.length; i++) {
			if(file[i].isDirectory()) {
				Lock(file[i].listFiles());
			}else if(file[i].isFile()) {
				executeLock(file[i]);
			}
		}
	}
	
	public void Lock(String fileName, FileFilter fnFilterObj) throws IOException {
		Lock(new File(fileName), fnFilterObj);
	}
	
	public void Lock(File file, FileFilter fnFilterObj) throws IOException {
		Lock(new File[]{file}, fnFilterObj);
	}
	
	public void Lock(String[] fileName, FileFilter fnFilterObj) throws IOException {
		File[] file = new File[fileName.length];
		for(int i=0; i<file.length; i++)
			file[i] = new File(fileName[i]);
		
		Lock(file, fnFilterObj);
	}
	
	/**
	 * The filter is applied at every level, so a directory it rejects is never entered; it must
	 * accept directories for their files to be reached.
	 */
	public void Lock(File[] file, FileFilter fnFilterObj) throws IOException {
		for(int i=0; i<file.length; i++) {
			if(file[i].isDirectory()) {
				Lock(file[i].listFiles(fnFilterObj), fnFilterObj);
			}else if(file[i].isFile()) {
				executeLock(file[i]);
			}
		}
	}
	
	public void Lock(String fileName, FilenameFilter fnFilterObj) throws IOException {
		Lock(new File(fileName), fnFilterObj);
	}
	
	public void Lock(File file, FilenameFilter fnFilterObj) throws IOException {
		Lock(new File[]{file}, fnFilterObj);
	}
	
	public void Lock(String[] fileName, FilenameFilter fnFilterObj) throws IOException {
		File[] file = new File[fileName.length];
		for(int i=0; i<file.length; i++)
			file[i] = new File(fileName[i]);
		
		Lock(file, fnFilterObj);
	}
	
	public void Lock(File[] file, FilenameFilter fnFilterObj) throws IOException {
		for(int i=0; i<file.length; i++) {
			if(file[i].isDirectory()) {
				Lock(file[i].listFiles(fnFilterObj), fnFilterObj);
			}else if(file[i].isFile()) {
				executeLock(file[i]);
			}
		}
	}
	
	/**
	 * 取得檔案的資源控管
	 * @param file
	 * @throws IOException
	 */
	private void executeLock(File file) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		FileChannel fc = raf.getChannel(); // 取得物件的檔案通道
		// tryLock returns null instead of waiting when another program holds the lock; the null is
		// still stored, and UNLock skips it.
		FileLock fl = fc.tryLock(); // 鎖定檔案
		this.streamMap.put(file, raf);
		this.fileChannelMap.put(file, fc);
		this.fileLockMap.put(file, fl);
	}
	
	/**
	 * 把檔案或目錄解除鎖定
	 */
	public void UNLock(String fileName) throws IOException {
		UNLock(new File(fileName));
	}
	
	public void UNLock(File file) throws IOException {
		// Release runs lock, then channel, then stream, the reverse of the order in which
		// executeLock opened them; a File with no entry is ignored.
		FileLock fl = (FileLock) this.fileLockMap.remove(file);
		if(fl!=null) 
			fl.release(); //解除檔案鎖定
		FileChannel fc = (FileChannel) this.fileChannelMap.remove(file);
		if(fc!=null) 
			fc.close(); // 關閉通道
		RandomAccessFile raf = (RandomAccessFile) this.streamMap.remove(file);
		if(raf!=null)
			raf.close();
	}
	
	public void UNLock(String[] fileName) throws IOException { 
		for(int i=0; i<fileName.length; i++)
			UNLock(fileName[i]);
	}
	
	public void UNLock(File[] file) throws IOException {
		for(int i=0; i<file.length; i++)
			UNLock(file[i]);
	}
	
	/**
	 * 把所有鎖定都解除
	 * @throws IOException
	 */
	public void UNLockAll() throws IOException {
		// Keys are copied to an array first because UNLock removes entries from this same map
		// while it runs.
		File[] file = (File[]) this.fileLockMap.keySet().toArray(new File[this.fileLockMap.size()]);
		UNLock(file);
	}
}
