package garralin.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

import garralin.util.BigDecimalUtil;

/**
 * Static helpers over java.io.File. Each call builds a fresh File from the path string, so a
 * relative path resolves against the JVM working directory at the time of the call.
 */
public class FileEditor {
	
	/**
	 * 檢查是否有讀取檔案的權限
	 * @param filePathName 檔案的完整路徑名稱 
	 * @return
	 */
	public static boolean canRead(String filePathName) {
		File f = new File(filePathName);
		return f.canRead();
	}

	/**
	 * 檢查是否有寫入檔案的權限
	 * @param filePathName 檔案的完整路徑名稱
	 * @return
	 */
	public static boolean canWrite(String filePathName) {
		File f = new File(filePathName);
		return f.canWrite();
	}

	/**
	 * 產生新檔案，若已存在則不產生
	 * @param filePathName 檔案的完整路徑名稱
	 * @return boolean 是否產生成功 
	 * @throws IOException
	 */
	public static boolean createNewFile(String filePathName) throws IOException {
		File f = new File(filePathName);
		return f.createNewFile();
	}

	/**
	 * 刪除檔案或目錄
	 * @param filePathName 檔案或目錄的完整路徑名稱
	 * @return boolean 是否刪除成功
	 */
	public static boolean delete(String filePathName) {
		File f = new File(filePathName);

		// Children are removed first because File.delete fails on a directory that still has
		// entries. If one child cannot be removed, the directory stays and false is returned.
		if (f.isDirectory()) {
			File[] fr = f.listFiles();
			for (int i = 0; i < fr.length; i++) {
				delete(fr[i].getPath());
			}
		}

		return f.delete();
	}

	/**
	 * 刪除檔案或目錄,當JVM結束時系統會把指定的檔案或目錄刪除
	 * @param filePathName 檔案或目錄的完整路徑名稱
	 * @throws SecurityException
	 */
	public static void deleteOnExit(String filePathName) throws SecurityException {
		// Every entry in the tree is registered for removal when the JVM exits, not only the top
		// path.
		File f = new File(filePathName);

		if (f.isDirectory()) {
			File[] fr = f.listFiles();
			for (int i = 0; i < fr.length; i++) {
				deleteOnExit(fr[i].getPath());
			}
		}

		f.deleteOnExit();
	}

	/**
	 * 檢查檔案是否存在
	 * @param filePathName 檔案的完整路徑名稱
	 * @return boolean 是否存在
	 */
	public static boolean isExists(String filePathName) {
		File f = new File(filePathName);
		return f.exists();
	}

	/**
	 * 取得檔案或目錄的相對路徑
	 * @param filePathName 檔案或目錄的完整路徑名稱
	 * @return String 檔案或目錄的相對路徑
	 */
	public static String getPath(String filePathName) {
		File f = new File(filePathName);
		// This is the path as File normalises it (separators), not a path made relative to
		// anything.
		return f.getPath();
	}

	/**
	 * 取得檔案或目錄的絕對路徑
	 * @param filePathName 檔案或目錄的完整路徑名稱
	 * @return String 檔案或目錄的絕對路徑
	 */
	public static String getAbsolutePath(String filePathName) {
		File f = new File(filePathName);
		return f.getAbsolutePath();
	}

	/**
	 * 取得檔案或目錄的名稱，不包含目錄路徑
	 * @param filePathName 檔案或目錄的完整路徑名稱
	 * @return String 檔案或目錄的名稱
	 */
	public static String getName(String filePathName) {
		File f = new File(filePathName);
		return f.getName();
	}

	/**
	 * 取得檔案或目錄所在的目錄位置
	 * @param filePathName 檔案的完整路徑名稱
	 * @return String 目錄位置
	 */
	public static String getParent(String filePathName) {
		File f = new File(filePathName);
		// Returns null when the path has no parent part, e.g. a bare name like "a.txt".
		return f.getParent();
	}

	/**
	 * 取得檔案或目錄所位在的目錄物件
	 * @param filePathName 檔案或目錄的完整路徑名稱
	 * @return File 目錄物件
	 */
	public static File getParentFile(String filePathName) {
		File f = new File(filePathName);
		return f.getParentFile();
	}

	/**
	 * 若namePathFile所代表的目錄之上層目錄不村在就一直新增直到存在
	 * @param namePathFile 檔案或目錄物件
	 */
	public static void mkParentDir(File namePathFile) {
		// Missing ancestors are created top-down by recursing before mkdir, up to the top of a
		// relative path. The last element is also made a directory, so pass a directory, not a
		// file path.
		if (namePathFile != null && !namePathFile.exists()) {
			mkParentDir(namePathFile.getParentFile());
			namePathFile.mkdir();
		}
	}

	/**
	 * 檢查是否是一個目錄
	 * @param filePathName 檔案或目錄的完整路徑名稱
	 * @return boolean 是否是一個目錄
	 */
	public static boolean isDirectory(String filePathName) {
		File f = new File(filePathName);
		return f.isDirectory();
	}

	/**
	 * 檢查是否是一個檔案
	 * @param filePathName 檔案或目錄的完整路徑名稱
	 * @return boolean 是否是一個檔案
	 */
	public static boolean isFile(String filePathName) {
		File f = new File(filePathName);
		return f.isFile();
	}

	/**
	 * 檢查檔案或目錄是否是隱藏件的
	 * @param filePathName 檔案或目錄的完整路徑名稱
	 * @return boolean 檔案或目錄是否是隱藏件的
	 */
	public static boolean isHidden(String filePathName) {
		File f = new File(filePathName);
		return f.isHidden();
	}

	/**
	 * 取得檔案或目錄最後修改的時間差
	 * @param filePathName 檔案或目錄的完整路徑名稱
	 * @return long 最後修改的時間差
	 */
	public static long getLastModified(String filePathName) {
		File f = new File(filePathName);
		// Milliseconds since the epoch, or 0 when the path does not exist or cannot be read.
		return f.lastModified();
	}

	/**
	 * 取指定檔案所佔的大小，以byte為單位
	 * @param filePathName 檔案或目錄的完整路徑名稱
	 * @return long 檔案大小
	 */
	public static long getFileLength(String filePathName) {
		File f = new File(filePathName);
		// Returns 0 for a missing file. The value for a directory is not defined by File.length.
		return f.length();
	}

	/**
	 * 取得在指定目錄底下的所有檔案及子目錄
	 * @param filePathName 目錄的完整路徑名稱
	 * @return File[] 所有的檔案及子目錄
	 */
	public static File[] getList(String filePathName) {
		File f = new File(filePathName);
		// Returns null, not an empty array, when the path is not a directory or cannot be listed.
		return f.listFiles();
	}

	/**
	 * 取得在指定目錄底下的所有檔案及子目錄
	 * @param filePathName 目錄的完整路徑名稱
	 * @param fnFilterObj  檔案過濾物件
	 * @return File[] 所有的檔案及子目錄
	 */
	public static File[] getList(String filePathName, FilenameFilter fnFilterObj) {
		File f = new File(filePathName);
		return f.listFiles(fnFilterObj);
	}

	/**
	 * 取得在指定目錄底下的所有檔案
	 * @param filePathName 目錄的完整路徑名稱
	 * @return File[] 所有的檔案
	 */
	public static File[] getFileList(String filePathName) {
		FilenameFilter fnFilterObj = new FilenameFilter() {
			public boolean accept(File file, String name) {
				// The filter receives the listed directory and a bare name, so the full path is
				// rebuilt before checking its type.
				if (isFile(file.getPath() + "/" + name)) 
					return true;
				else
					return false;
			}
		};
		File f = new File(filePathName);
		return f.listFiles(fnFilterObj);
	}

	/**
	 * 取得在指定目錄底下的所有檔案
	 * @param filePathName 目錄的完整路徑名稱
	 * @param keyWord      過慮檔名關鍵字
	 * @return File[] 所有的檔案
	 */
	public static File[] getFileList(String filePathName, String keyWord) {
		FileNameFilter fnFilterObj = new FileNameFilter(keyWord) {
			public boolean accept(File file, String name) {
				if (isFile(file.getPath() + "/" + name)) {
					// This is a plain substring match on the name, case-sensitive, with no
					// wildcard handling.
					if (name.indexOf(this.keyWord) != -1) 
						return true;
					else 
						return false;
				} else {
					return false;
				}
			}
		};
		File f = new File(filePathName);
		return f.listFiles(fnFilterObj);
	}

	/**
	 * 取得在指定目錄底下的所有子目錄
	 * @param filePathName 目錄的完整路徑名稱
	 * @return File[] 所有的子目錄
	 */
	public static File[] getDirList(String filePathName) {
		FilenameFilter fnFilterObj = new FilenameFilter() {
			public boolean accept(File file, String name) {
				// This keeps only entries that are directories themselves. It does not descend
				// into them.
				if (isDirectory(file.getPath() + "/" + name)) 
					return true;
				else
					return false;
			}
		};
		File f = new File(filePathName);
		return f.listFiles(fnFilterObj);
	}

	/**
	 * 取得在指定目錄底下的所有子目錄
	 * @param filePathName 目錄的完整路徑名稱
	 * @param keyWord      過慮目錄名關鍵字
	 * @return File[] 所有的子目錄
	 */
	public static File[] getDirList(String filePathName, String keyWord) {
		FileNameFilter fnFilterObj = new FileNameFilter(keyWord) {
			public boolean accept(File file, String name) {
				if (isDirectory(file.getPath() + "/" + name)) {
					if (name.indexOf(this.keyWord) != -1) 
						return true;
					else 
						return false;
				} else {
					return false;
				}
			}
		};
		File f = new File(filePathName);
		return f.listFiles(fnFilterObj);
	}

	/**
	 * 取得在指定目錄底下檔案及子目錄
	 * @param filePathName 目錄的完整路徑名稱
	 * @return File[] 所有的檔案及子目錄
	 */
	public static File[] getFilesAndDirs(String filePathName) {
		// The result is a full recursive listing with the root itself left out.
		return getFilesAndDirs(filePathName, false);
	}

	/**
	 * 取得在指定目錄底下檔案及子目錄
	 * @param filePathName 目錄的完整路徑名稱
	 * @param isContainsRootDir 是否包含根目錄
	 * @return File[] 所有的檔案及子目錄
	 */
	public static File[] getFilesAndDirs(String filePathName, boolean isContainsRootDir) {
		File root = null;
		ArrayList<File> tempFiles = new ArrayList<File>();
		FilenameFilter fnFilterObj = new FilenameFilter() {
			public boolean accept(File file, String name) {
				return true;
			}
		};
		root = new File(filePathName);
		// A path that is not a directory gives an empty array, not null.
		if (root.isDirectory()) {
			getFilesAndDirs(root, tempFiles, fnFilterObj);
			// The root is always added first, so index 0 is the root and removing it leaves only
			// its contents.
			if (!isContainsRootDir && tempFiles.size() > 0) 
				tempFiles.remove(0);
		} 
		return tempFiles.toArray(new File[tempFiles.size()]);
	}

	/**
	 * 取得在指定目錄底下檔案及子目錄
	 * @param filePathName 目錄的完整路徑名稱
	 * @param fnFilterObj  檔案過濾物件
	 * @return File[] 所有的檔案及子目錄
	 */
	public static File[] getFilesAndDirs(String filePathName, FilenameFilter fnFilterObj) {
		return getFilesAndDirs(filePathName, fnFilterObj, false);
	}

	/**
	 * 取得在指定目錄底下檔案及子目錄
	 * @param filePathName 目錄的完整路徑名稱
	 * @param fnFilterObj  檔案過濾物件
	 * @param isContainsRootDir 是否包含根目錄
	 * @return File[] 所有的檔案及子目錄
	 */
	public static File[] getFilesAndDirs(String filePathName, FilenameFilter fnFilterObj, boolean isContainsRootDir) {
		File root = null;
		ArrayList<File> tempFiles = new ArrayList<File>();
		root = new File(filePathName);
		if (root.isDirectory()) {
			getFilesAndDirs(root, tempFiles, fnFilterObj);
			if (!isContainsRootDir && tempFiles.size() > 0) 
				tempFiles.remove(0);
		} 
		return tempFiles.toArray(new File[tempFiles.size()]);
	}

	/**
	 * 取得在指定目錄底下檔案及子目錄
	 * @param root 目錄物件
	 * @param tempFiles    來暫存檔案和子目錄的陣列
	 * @param fnFilterObj  檔案過濾物件
	 */
	private static void getFilesAndDirs(File root, ArrayList<File> tempFiles, FilenameFilter fnFilterObj) {
		// Entries are added in pre-order: a directory comes before its contents. The filter is
		// applied at every level, so a rejected directory is neither listed nor searched. The root
		// is added whatever the filter says.
		tempFiles.add(root);
		File[] files = root.listFiles(fnFilterObj);
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				getFilesAndDirs(files[i], tempFiles, fnFilterObj);
			}
		} else {
			return;
		}
	}

	/**
	 * 取得檔案系統所擁有的根目錄，例如在windows系統的c:槽所擁有f: 槽等
	 * @return File[] 根目錄
	 */
	public static File[] getRoots() {
		return File.listRoots();
	}

	/**
	 * 產生新的目錄，若此目錄之上層目錄不存在也不會產生
	 * @param filePathName 目錄的完整路徑名稱
	 * @return boolean 目錄是否產生成功
	 */
	public static boolean makedir(String filePathName) {
		File f = new File(filePathName);
		// This creates one level only. It returns false if the parent is missing or the directory
		// already exists.
		return f.mkdir();
	}

	/**
	 * 將指定檔名或目錄名更名
	 * @param filePathName 目錄的完整路徑名稱
	 * @param newName       變更後的檔名或目錄名稱
	 * @return boolean 檔名或目錄名是否變更成功
	 */
	public static boolean rename(String filePathName, String newName) {
		File oldname = new File(filePathName);
		// newName is a full target path, not just a new name. A bare name resolves against the
		// working directory, which can move the entry.
		File newname = new File(newName);
		return oldname.renameTo(newname);
	}

	/**
	 * 設定檔案或目錄的最後變更時間
	 * @param filePathName 目錄的完整路徑名稱
	 * @param time         新的變更時間
	 * @return boolean 是否變更時間成功
	 */
	public static boolean setLastModified(String filePathName, long time) {
		File f = new File(filePathName);
		return f.setLastModified(time);
	}

	/**
	 * 設定檔案或目錄的為唯讀
	 * @param filePathName 目錄的完整路徑名稱
	 * @return
	 */
	public static boolean setReadOnly(String filePathName) {
		File f = new File(filePathName);
		return f.setReadOnly();
	}

	/**
	 * 將檔案或目錄以URI的方式傳回
	 * @param filePathName 目錄的完整路徑名稱
	 * @return URI 其資源識別子
	 */
	public static URI toURI(String filePathName) {
		File f = new File(filePathName);
		return f.toURI();
	}

	/**
	 * 將檔案或目錄以URL的方式傳回
	 * @param filePathName 目錄的完整路徑名稱
	 * @return URL 其位置的URL
	 * @throws MalformedURLException
	 */
	public static URL toURL(String filePathName) throws MalformedURLException {
		File f = new File(filePathName);
		// This goes through toURI so spaces and other characters in the path are escaped in the
		// URL.
		return f.toURI().toURL();
	}

	/**
	 * 複製檔濾到指定檔名的檔案中，若目的檔案已存在則視為新增檔案，若目的檔案不存在則先產生
	 * @param srcFileName  源檔案路徑
	 * @param destFileName 目的檔案路徑
	 * @throws IOException
	 */
	public static void copyFile(String srcFileName, String destFileName) throws IOException {
		FileProcessListener fileProcessListener = new FileProcessListener() {
			public boolean accept(File dir, String name) {
				return true;
			}
			public boolean acceptFileAppend(File sFile, File dFile) {
				return true;
			}
			public boolean acceptDirAppend(File sDir, File dDir) {
				return true;
			}
			public File reDefineDestination(File parentFile, File destFile) {
				return destFile;
			}
		};
		// The listener here accepts everything, so an existing destination is always written to.
		copyFile(srcFileName, destFileName, fileProcessListener);
	}
	
	/**
	 * 複製檔濾到指定檔名的檔案中，若目的檔案已存在則視為新增檔案，若目的檔案不存在則先產生
	 * @param srcFileName  源檔案路徑
	 * @param destFileName 目的檔案路徑
	 * @param fileProcessListener
	 * @return void
	 * @throws IOException
	 */
	
	private static void copyFile(String srcFileName, String destFileName, FileProcessListener fileProcessListener) throws IOException {
		File dFile = new File(destFileName);
		FileRead fileRead = null;
		FileWrite fileWrite = null;

		// When the destination exists, the listener decides whether to proceed. A false answer
		// copies nothing. reDefineDestination may also pick another target in the same parent.
		if (dFile.exists()) {
			boolean isAccept = fileProcessListener.acceptFileAppend(new File(srcFileName), dFile);
			if (!isAccept) return;
			dFile = fileProcessListener.reDefineDestination(dFile.getParentFile(), dFile);
		}
		
		fileRead = new FileRead(srcFileName);
		fileRead.createInputStream();
		try {
			fileWrite = new FileWrite(dFile);
			fileWrite.createOutputStream(false);
			try {
				// Only len bytes of each read are written, because the last read usually fills the
				// 2048-byte buffer only partly.
				byte[] b = new byte[2048];
				int len = 0;
				while((len=fileRead.read(b)) != -1){
					fileWrite.write(b, 0, len);
				}
			} finally {
				// The writer is closed in the inner finally and the reader in the outer one, so
				// the reader is still closed if opening the writer fails.
				fileWrite.closeOutputStream();
			}
		} finally {
			fileRead.closeInputStream();
			fileRead = null;
			fileWrite =null;
		}
	}

	/**
	 * 複製字串檔濾到指定字串檔名的檔案中，若目的字串檔案已存在則視為新增字串檔案，若目的檔案不存在則先產生
	 * @param srcFileName  源字串檔案路徑
	 * @param destFileName 目的字串檔案路徑
	 * @throws IOException
	 */
	public static void copyTextFile(String srcFileName, String destFileName) throws IOException {
		FileProcessListener fileProcessListener = new FileProcessListener() {
			public boolean accept(File dir, String name) {
				return true;
			}
			public boolean acceptFileAppend(File sFile, File dFile) {
				return true;
			}
			public boolean acceptDirAppend(File sDir, File dDir) {
				return true;
			}
			public File reDefineDestination(File parentFile, File destFile) {
				return destFile;
			}
		};
		copyTextFile(srcFileName, destFileName, fileProcessListener);
	}
	
	/**
	 * 複製字串檔濾到指定字串檔名的檔案中，若目的字串檔案已存在則視為新增字串檔案，若目的檔案不存在則先產生
	 * @param srcFileName  源字串檔案路徑
	 * @param destFileName 目的字串檔案路徑
	 * @param fileProcessListener
	 * @throws IOException
	 */
	
	private static void copyTextFile(String srcFileName, String destFileName, FileProcessListener fileProcessListener) throws IOException {
		File dFile = new File(destFileName);
		FileRead fileRead = null;
		FileWrite fileWrite = null;

		if (dFile.exists()) {
			boolean isAccept = fileProcessListener.acceptFileAppend(new File(srcFileName), dFile);
			if (!isAccept) return;
			dFile = fileProcessListener.reDefineDestination(dFile.getParentFile(), dFile);
		} 
		
		fileRead = new FileRead(srcFileName);
		fileRead.createFileReader(2048);
		try {
			fileWrite = new FileWrite(dFile);
			fileWrite.createFileWriter(false);
			try {
				String strLine = null;		
				// readLine strips each line terminator, so each line is written with EndLineChar.
				while((strLine=fileRead.readLine()) != null){
					fileWrite.writeText(strLine+FileWrite.EndLineChar);
				}
			} finally {
				fileWrite.closeFileWriter();
			}
		} finally {
			fileRead.closeFileReader();
			fileRead = null;
			fileWrite =null;
		}
	}

	/**
	 * 複製指定目錄底下所有的目錄及檔案
	 * @param srcPathName  源檔案目錄
	 * @param destPathName 目的檔案目錄
	 * @throws IOException
	 */
	public static void copyDir(String srcPathName, String destPathName) throws IOException {
		copyDir(srcPathName, destPathName, new FileProcessListener(){
			public boolean accept(File dir, String name) {
				return true;
			}
			public boolean acceptFileAppend(File sFile, File dFile) {
				return true;
			}
			public boolean acceptDirAppend(File sDir, File dDir) {
				return true;
			}
			public File reDefineDestination(File parentFile, File destFile) {
				return destFile;
			}
		});
	}

	/**
	 * 複製指定目錄底下所有的目錄及檔案
	 * @param srcPathName  源檔案目錄
	 * @param destPathName 目的檔案目錄
	 * @param fileProcessListener
	 * @throws IOException
	 */
	public static void copyDir(String srcPathName, String destPathName, FileProcessListener fileProcessListener) throws IOException {	
		File sDir = new File(srcPathName);
		File dDir = new File(destPathName);
		// The source directory itself is copied into the destination. For example,
		// copyDir("/a/src", "/b") fills "/b/src".
		copyDir(sDir, new File(dDir.getPath() + "/" + sDir.getName()), fileProcessListener);
	}
	
	/**
	 * 複製指定目錄底下所有的目錄及檔案
	 * @param srcPathName  源檔案目錄陣列
	 * @param destPathName 目的檔案目錄
	 * @throws IOException
	 */
	public static void copyDir(String[] srcPathName, String destPathName) throws IOException {
		copyDir(srcPathName, destPathName, new FileProcessListener(){
			public boolean accept(File dir, String name) {
				return true;
			}
			public boolean acceptFileAppend(File sFile, File dFile) {
				return true;
			}
			public boolean acceptDirAppend(File sDir, File dDir) {
				return true;
			}
			public File reDefineDestination(File parentFile, File destFile) {
				return destFile;
			}
		});
	}
	
	/**
	 * 複製指定目錄底下所有的目錄及檔案
	 * @param srcPathName  源檔案目錄陣列
	 * @param destPathName 目的檔案目錄
	 * @param fileProcessListener
	 * @throws IOException
	 */
	public static void copyDir(String[] srcPathName, String destPathName, FileProcessListener fileProcessListener) throws IOException {
		File dDir = new File(destPathName);
		
		for (int i = 0; i < srcPathName.length; i++) {
			File sDir = new File(srcPathName[i]);
			// Plain files in the array are copied straight into destPathName under their own
			// names.
			if (sDir.isDirectory()) {
				copyDir(sDir, new File(dDir.getPath() + "/" + sDir.getName()), fileProcessListener);
			} else {
				copyFile(sDir.getPath(), dDir.getPath() + "/" + sDir.getName(), fileProcessListener);
			}
		}
	}

	/**
	 * 複製指定目錄底下所有的目錄及檔案
	 * @param srcDir  源檔案目錄
	 * @param destDir 目的檔案目錄
	 * @param fileProcessListener
	 * @throws IOException
	 */
	private static void copyDir(File srcDir, File destDir, FileProcessListener fileProcessListener) throws IOException {
		if (!srcDir.isDirectory())
			throw new FileNotFoundException(srcDir.getPath());
		// An existing target directory is merged into only if the listener agrees. A new one is
		// made one level deep, so its parent must already exist.
		if (destDir.exists()) {
			boolean isAccept = fileProcessListener.acceptDirAppend(srcDir, destDir);
			if (!isAccept) return;
		} else {
			destDir.mkdir();
		}

		// The listener's accept decides which entries are copied. Rejected ones are skipped along
		// with everything under them.
		File[] files = srcDir.listFiles(fileProcessListener);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				copyDir(files[i], new File(destDir.getPath() + "/" + files[i].getName()), fileProcessListener);
			} else {
				copyFile(files[i].getPath(), destDir.getPath() + "/" + files[i].getName(), fileProcessListener);
			}
		}
	}
	
	/**
	 * 把源檔案剪下到指定檔名的檔名中，相當於Unix的mv命令
	 * @param srcFileName  源檔案路徑
	 * @param destFileName 目的檔案路徑
	 * @throws IOException
	 */
	public static void moveFile(String srcFileName, String destFileName) throws IOException {
		copyFile(srcFileName, destFileName);
		// The source is removed after the copy. Any exception from copyFile stops it before the
		// delete.
		delete(srcFileName);
	}

	/**
	 * 把源檔案剪下到指定檔名的檔名中，相當於Unix的mv命令
	 * @param srcFileName  源檔案路徑
	 * @param destFileName 目的檔案路徑
	 * @param fileProcessListener
	 * @throws IOException
	 */
	public static void moveFile(String srcFileName, String destFileName, FileProcessListener fileProcessListener) throws IOException {
		copyFile(srcFileName, destFileName, fileProcessListener);
		// The listener is asked again after the copy, and the destination now exists. Its answer
		// alone decides whether the source is removed.
		boolean isAccept = fileProcessListener.acceptFileAppend(new File(srcFileName), new File(destFileName));
		if (isAccept) delete(srcFileName);
	}

	/**
	 * 把源字串檔案剪下到指定字串檔名的檔名中，相當於Unix的mv命令
	 * @param srcFileName  源字串檔案路徑
	 * @param destFileName 目的字串檔案路徑
	 * @throws IOException
	 */
	public static void moveTextFile(String srcFileName, String destFileName) throws IOException {
		copyTextFile(srcFileName, destFileName);
		delete(srcFileName);
	}

	/**
	 * 把源字串檔案剪下到指定字串檔名的檔名中，相當於Unix的mv命令
	 * @param srcFileName  源字串檔案路徑
	 * @param destFileName 目的字串檔案路徑
	 * @param fileProcessListener
	 * @throws IOException
	 */
	public static void moveTextFile(String srcFileName, String destFileName, FileProcessListener fileProcessListener) throws IOException {
		copyTextFile(srcFileName, destFileName, fileProcessListener);
		boolean isAccept = fileProcessListener.acceptFileAppend(new File(srcFileName), new File(destFileName));
		if (isAccept) delete(srcFileName);
	}

	/**
	 * 把指定目錄底下所有的目錄及檔案剪下，相當於Unix的mv命令
	 * @param srcPathName  源檔案目錄
	 * @param destPathName 目的檔案目錄
	 * @throws IOException
	 */
	public static void moveDir(String srcPathName, String destPathName) throws IOException {
		moveDir(srcPathName, destPathName, new FileProcessListener(){
			public boolean accept(File dir, String name) {
				return true;
			}
			public boolean acceptFileAppend(File sFile, File dFile) {
				return true;
			}
			public boolean acceptDirAppend(File sDir, File dDir) {
				return true;
			}
			public File reDefineDestination(File parentFile, File destFile) {
				return destFile;
			}
		});
	}

	/**
	 * 把指定目錄底下所有的目錄及檔案剪下，相當於Unix的mv命令
	 * @param srcPathName  源檔案目錄
	 * @param destPathName 目的檔案目錄
	 * @param fileProcessListener
	 * @throws IOException
	 */
	public static void moveDir(String srcPathName, String destPathName, FileProcessListener fileProcessListener) throws IOException {
		File sDir = new File(srcPathName);
		File dDir = new File(destPathName);
		// As with copyDir, the result goes to destPathName/<name of source>.
		moveDir(sDir, new File(dDir.getPath() + "/" + sDir.getName()), fileProcessListener);
	}
	
	/**
	 * 把指定目錄底下所有的目錄及檔案剪下，相當於Unix的mv命令
	 * @param srcPathName  源檔案目錄陣列
	 * @param destPathName 目的檔案目錄
	 * @throws IOException
	 */
	public static void moveDir(String[] srcPathName, String destPathName) throws IOException {
		moveDir(srcPathName, destPathName, new FileProcessListener(){
			public boolean accept(File dir, String name) {
				return true;
			}
			public boolean acceptFileAppend(File sFile, File dFile) {
				return true;
			}
			public boolean acceptDirAppend(File sDir, File dDir) {
				return true;
			}
			public File reDefineDestination(File parentFile, File destFile) {
				return destFile;
			}
		});
	}
	
	/**
	 * 把指定目錄底下所有的目錄及檔案剪下，相當於Unix的mv命令
	 * @param srcPathName  源檔案目錄陣列
	 * @param destPathName 目的檔案目錄
	 * @param fileProcessListener
	 * @throws IOException
	 */
	public static void moveDir(String[] srcPathName, String destPathName, FileProcessListener fileProcessListener) throws IOException {
		File dDir = new File(destPathName);
		
		for (int i = 0; i < srcPathName.length; i++) {
			File sDir = new File(srcPathName[i]);
			if (sDir.isDirectory()) {
				moveDir(sDir, new File(dDir.getPath() + "/" + sDir.getName()), fileProcessListener);
			} else {
				moveFile(sDir.getPath(), dDir.getPath() + "/" + sDir.getName(), fileProcessListener);
			}
		}
	}

	/**
	 * 剪下指定目錄底下所有的目錄及檔案
	 * @param srcDir  源檔案目錄
	 * @param destDir 目的檔案目錄
	 * @param fileProcessListener
	 * @throws IOException
	 */
	private static void moveDir(File srcDir, File destDir, FileProcessListener fileProcessListener) throws IOException {
		if (!srcDir.isDirectory())
			throw new FileNotFoundException(srcDir.getPath());
		if (destDir.exists()) {
			boolean isAccept = fileProcessListener.acceptDirAppend(srcDir, destDir);
			if (!isAccept) return;
		} else {
			destDir.mkdir();
		}

		File[] files = srcDir.listFiles(fileProcessListener);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				moveDir(files[i], new File(destDir.getPath() + "/" + files[i].getName()), fileProcessListener);
			} else {
				copyFile(files[i].getPath(), destDir.getPath() + "/" + files[i].getName(), fileProcessListener);
				// Each source file is removed only when the listener accepts it, so rejected files
				// stay behind.
				boolean isAccept = fileProcessListener.acceptFileAppend(files[i], new File(destDir.getPath() + "/" + files[i].getName()));
				if (isAccept) files[i].delete();
			}
		}
		// File.delete fails on a non-empty directory. If any entry was filtered out or kept, the
		// source directory remains.
		srcDir.delete();
	}
	
	/**
	 * 取得辨別點資訊
	 * @param path        目標檔案完整路徑
	 * @param length      每行大小
	 * @param endKeyWord  辨別關鍵字
	 * @param gap         辨別行區間
	 * @return ArrayList
	 * @throws IOException
	 */
	public static ArrayList getTitlePoint(String path, double length, String endKeyWord, int gap) throws IOException{
		// The list starts with "0". Each line adds length to a running total. After a line
		// containing endKeyWord, the total is recorded once gap + 1 more lines have been read. For
		// example, with length 0.5, gap 1 and the keyword on line 3, "2.5" is added after line 5.
		ArrayList  timePointList = new ArrayList();
		FileRead fileRead = new FileRead(path);
		fileRead.createFileReader();
		try{
			String strLine = null;
			double doubLen = 0;
			timePointList.add("0");
			boolean isSaveTime = false;
			int counter =0;
			while((strLine=fileRead.readLine()) != null){
				doubLen = BigDecimalUtil.add(doubLen, length);
				// This runs before the keyword test, so the keyword line's own total is never the
				// recorded point. A keyword seen while waiting does not restart the count.
				if(isSaveTime){
					if(counter==gap){
						timePointList.add(String.valueOf(doubLen));
						isSaveTime=false;
						counter=0;
					}
					else
						counter++;
				}	
				if(strLine.indexOf(endKeyWord) != -1){
					isSaveTime=true;
				}
			}
		}finally{
			fileRead.closeFileReader();
		}
		return timePointList;
	}
}
