package garralin.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * 压缩与解压缩工具类<br/>
 * 
 */
public class ZipUtil {

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sPath
	 *            源文件路径的字符串
	 * @param dZipFile
	 *            Zip文件路径的字符串
	 * @throws IOException
	 */
	public static void zip(String sPath, String dZipFile, FileExistListener listener) throws IOException {
		File dFile = new File(dZipFile);
		if (dFile.exists()) {
			// The listener is only called when the target exists. Returning false ends the call
			// quietly, with no exception and no file written.
			if (!listener.FileExis(dFile)) {
				return;
			}
		}
		zip(sPath, dZipFile);
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sPath
	 *            源文件路径的字符串
	 * @param dZipFile
	 *            Zip文件路径的字符串
	 * @throws IOException
	 */
	public static void zip(String sPath, String dZipFile) throws IOException {
		zip(new File(sPath), dZipFile, "");
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sPath
	 *            源文件路径的字符串
	 * @param dZipFile
	 *            Zip文件路径的字符串
	 * @param encode
	 *            编码
	 * @throws IOException
	 */
	public static void zip(String sPath, String dZipFile, String encode, FileExistListener listener) throws IOException {
		File dFile = new File(dZipFile);
		if (dFile.exists()) {
			if (!listener.FileExis(dFile)) {
				return;
			}
		}
		zip(sPath, dZipFile, encode);
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sPath
	 *            源文件路径的字符串
	 * @param dZipFile
	 *            Zip文件路径的字符串
	 * @param encode
	 *            编码
	 * @throws IOException
	 */
	public static void zip(String sPath, String dZipFile, String encode) throws IOException {
		zip(new File(sPath), dZipFile, encode);
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sFile
	 *            源文件
	 * @param dZipFile
	 *            Zip文件路径的字符串
	 * @param encode
	 *            编码
	 * @throws IOException
	 */
	public static void zip(File sFile, String dZipFile, String encode, FileExistListener listener) throws IOException {
		File dFile = new File(dZipFile);
		if (dFile.exists()) {
			if (!listener.FileExis(dFile)) {
				return;
			}
		}
		zip(sFile, dZipFile, encode);
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sFile
	 *            源文件
	 * @param dZipFile
	 *            Zip文件路径的字符串
	 * @param encode
	 *            编码
	 * @throws IOException
	 */
	public static void zip(File sFile, String dZipFile, String encode) throws IOException {
		// Opening the stream here truncates an existing target. The stream is closed by the
		// OutputStream overload when it closes the zip stream.
		zip(sFile, new FileOutputStream(dZipFile), encode);
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sFile
	 *            源文件
	 * @param outputStream
	 *            Zip文件的OutputStream
	 * @throws IOException
	 */
	public static void zip(File sFile, OutputStream outputStream) throws IOException {
		zip(sFile, outputStream, "");
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sFile
	 *            源文件
	 * @param outputStream
	 *            Zip文件的OutputStream
	 * @param encode
	 *            编码
	 * @throws IOException
	 */
	public static void zip(File sFile, OutputStream outputStream, String encode) throws IOException {
		zip(new File[] { sFile }, outputStream, encode);
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sPath
	 *            源文件路径的字符串数组
	 * @param dZipFile
	 *            Zip文件路径的字符串
	 * @throws IOException
	 */
	public static void zip(String[] sPath, String dZipFile, FileExistListener listener) throws IOException {
		File dFile = new File(dZipFile);
		if (dFile.exists()) {
			if (!listener.FileExis(dFile)) {
				return;
			}
		}
		zip(sPath, dZipFile);
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sPath
	 *            源文件路径的字符串数组
	 * @param dZipFile
	 *            Zip文件路径的字符串
	 * @throws IOException
	 */
	public static void zip(String[] sPath, String dZipFile) throws IOException {
		File[] sFiles = new File[sPath.length];
		for (int i = 0; i < sPath.length; i++) {
			sFiles[i] = new File(sPath[i]);
		}
		zip(sFiles, dZipFile, "");
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sPath
	 *            源文件路径的字符串数组
	 * @param dZipFile
	 *            Zip文件路径的字符串
	 * @param encode
	 *            编码
	 * @throws IOException
	 */
	public static void zip(String[] sPath, String dZipFile, String encode, FileExistListener listener)
			throws IOException {
		File dFile = new File(dZipFile);
		if (dFile.exists()) {
			if (!listener.FileExis(dFile)) {
				return;
			}
		}
		zip(sPath, dZipFile, encode);
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sPath
	 *            源文件路径的字符串数组
	 * @param dZipFile
	 *            Zip文件路径的字符串
	 * @param encode
	 *            编码
	 * @throws IOException
	 */
	public static void zip(String[] sPath, String dZipFile, String encode) throws IOException {
		File[] sFiles = new File[sPath.length];
		for (int i = 0; i < sPath.length; i++) {
			sFiles[i] = new File(sPath[i]);
		}
		zip(sFiles, dZipFile, encode);
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sFiles
	 *            源文件
	 * @param dZipFile
	 *            Zip文件路径的字符串
	 * @param encode
	 *            编码
	 * @throws IOException
	 */
	public static void zip(File[] sFiles, String dZipFile, String encode, FileExistListener listener)
			throws IOException {
		File dFile = new File(dZipFile);
		if (dFile.exists()) {
			if (!listener.FileExis(dFile)) {
				return;
			}
		}
		zip(sFiles, dZipFile, encode);
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sFiles
	 *            源文件
	 * @param dZipFile
	 *            Zip文件路径的字符串
	 * @param encode
	 *            编码
	 * @throws IOException
	 */
	public static void zip(File[] sFiles, String dZipFile, String encode) throws IOException {
		zip(sFiles, new FileOutputStream(dZipFile), encode);
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sFiles
	 *            源文件
	 * @param outputStream
	 *            Zip文件的OutputStream
	 * @throws IOException
	 */
	public static void zip(File[] sFiles, OutputStream outputStream) throws IOException {
		zip(sFiles, outputStream, "");
	}

	/**
	 * 将指定的文件或目录下的所有文件压缩成Zip文件<br/>
	 * 
	 * @param sFiles
	 *            源文件
	 * @param outputStream
	 *            Zip文件的OutputStream
	 * @param encode
	 *            编码
	 * @throws IOException
	 */
	public static void zip(File[] sFiles, OutputStream outputStream, String encode) throws IOException {
		ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(outputStream));
		try {
			// A null or blank encode keeps the ZipOutputStream default encoding for entry names.
			if (encode != null && !"".equals(encode.trim())) {
				zipOutputStream.setEncoding(encode);
			}
			for (int i = 0; i < sFiles.length; i++) {
				// Each source is stored under its own name, not its full path. "/tmp/x/a.txt"
				// becomes entry "a.txt".
				zip(sFiles[i], sFiles[i].getName(), zipOutputStream);
			}
			zipOutputStream.flush();
		} finally {
			// Closing writes the archive's central directory and also closes the caller's
			// outputStream.
			zipOutputStream.close();
		}
	}

	/**
	 * 压缩文件<br/>
	 * 
	 * @param sFile
	 *            源文件
	 * @param sZipEntryName
	 *            在Zip文件中的相对路径名
	 * @param zipOutputStream
	 *            Zip文件的ZipOutputStream
	 * @throws IOException
	 */
	private static void zip(File sFile, String sZipEntryName, ZipOutputStream zipOutputStream) throws IOException {
		if (sFile.isDirectory()) {
			// Entry names always use "/" whatever the platform separator, and the trailing "/"
			// marks a directory.
			sZipEntryName += "/";
			// The directory entry is written before its children, so readers meet the folder
			// first.
			zipOutputStream.putNextEntry(new ZipEntry(sZipEntryName));
			File[] sFiles = sFile.listFiles();
			for (int i = 0; i < sFiles.length; i++) {
				zip(sFiles[i], sZipEntryName + sFiles[i].getName(), zipOutputStream);
			}
		} else {
			// The next putNextEntry or close ends this entry, so no explicit closeEntry is needed.
			zipOutputStream.putNextEntry(new ZipEntry(sZipEntryName));
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(sFile));
			try {
				byte[] buffer = new byte[2048];
				int LEN = -1;
				while ((LEN = bis.read(buffer)) != -1) {
					zipOutputStream.write(buffer, 0, LEN);
				}
			} finally {
				bis.close();
			}
		}
	}

	/**
	 * 将一个ZipEntryBean压缩到Zip文件<br/>
	 * 
	 * @param zipEntryBeans
	 *            ZipEntryBean
	 * @param outputStream
	 *            Zip文件OutputStream
	 * @throws IOException
	 */
	public static void zip(ZipEntryBean zipEntryBeans, OutputStream outputStream) throws IOException {
		zip(zipEntryBeans, outputStream, "");
	}

	/**
	 * 将一个ZipEntryBean压缩到Zip文件<br/>
	 * 
	 * @param zipEntryBeans
	 *            ZipEntryBean
	 * @param outputStream
	 *            Zip文件OutputStream
	 * @param encode
	 *            编码
	 * @throws IOException
	 */

	public static void zip(ZipEntryBean zipEntryBeans, OutputStream outputStream, String encode) throws IOException {
		zip(new ZipEntryBean[] { zipEntryBeans }, outputStream, encode);
	}

	/**
	 * 将多个ZipEntryBean压缩到Zip文件<br/>
	 * 
	 * @param zipEntryBeans
	 *            ZipEntryBean数组
	 * @param outputStream
	 *            Zip文件OutputStream
	 * @throws IOException
	 */
	public static void zip(ZipEntryBean[] zipEntryBeans, OutputStream outputStream) throws IOException {
		zip(zipEntryBeans, outputStream, "");
	}

	/**
	 * 将多个ZipEntryBean压缩到Zip文件<br/>
	 * 
	 * @param zipEntryBeans
	 *            ZipEntryBean数组
	 * @param outputStream
	 *            Zip文件OutputStream
	 * @param encode
	 *            编码
	 * @throws IOException
	 */
	public static void zip(ZipEntryBean[] zipEntryBeans, OutputStream outputStream, String encode) throws IOException {
		ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(outputStream));
		try {
			if (encode != null && !"".equals(encode.trim())) {
				zipOutputStream.setEncoding(encode);
			}
			for (int i = 0; i < zipEntryBeans.length; i++) {
				zip(zipEntryBeans[i], zipOutputStream);
			}
			zipOutputStream.flush();
		} finally {
			zipOutputStream.close();
		}
	}

	/**
	 * 将一个ZipEntryBean树结构进行递归到Zip文件<br/>
	 * 
	 * @param zipEntryBean
	 *            ZipEntryBean的根结点
	 * @param zipOutputStream
	 *            Zip文件的ZipOutputStream
	 * @throws IOException
	 */
	private static void zip(ZipEntryBean zipEntryBean, ZipOutputStream zipOutputStream) throws IOException {
		// Every node gets an entry, including the root passed in.
		zipOutputStream.putNextEntry(zipEntryBean.getZipEntry());
		// Only nodes with a null value have their children written. Children of a node that has a
		// value are ignored.
		if (zipEntryBean.getValue() == null) {
			ZipEntryBean[] zipEntryBeans = zipEntryBean.getChildren();
			for (int i = 0; i < zipEntryBeans.length; i++) {
				zip(zipEntryBeans[i], zipOutputStream);
			}
		} else {
			// A zero-length value still counts as a file and writes an empty file entry.
			zipOutputStream.write(zipEntryBean.getValue());
		}
	}

	/**
	 * 解压Zip文件到本机对应的文件夹<br/>
	 * 
	 * @param sZipFile
	 *            Zip文件路径的字符串
	 * @param dDir
	 *            保存到本地的文件路径的字符串
	 * @throws IOException
	 */
	public static void unZip(String sZipFile, String dDir, FileExistListener listener) throws IOException {
		File dFile = new File(dDir);
		if (dFile.exists()) {
			if (!listener.FileExis(dFile)) {
				return;
			}
		}
		unZip(sZipFile, dDir);
	}

	/**
	 * 解压Zip文件到本机对应的文件夹<br/>
	 * 
	 * @param sZipFile
	 *            Zip文件路径的字符串
	 * @param dDir
	 *            保存到本地的文件路径的字符串
	 * @throws IOException
	 */
	public static void unZip(String sZipFile, String dDir) throws IOException {
		ZipFile zipFile = new ZipFile(sZipFile);
		try {
			Enumeration enumeration = zipFile.getEntries();
			File temp = new File(dDir);
			// mkdir creates only the last level and its result is ignored. Missing ancestors are
			// still created per entry by mkParentDir.
			temp.mkdir();
			// getPath drops any trailing separator, so exactly one "/" follows. "out/" becomes
			// "out" and then "out/".
			dDir = temp.getPath() + "/";
			while (enumeration.hasMoreElements()) {
				unZipEntry(zipFile, (ZipEntry) enumeration.nextElement(), dDir);
			}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * 解压Zip文件中对应的文件到本机对应的文件夹<br/>
	 * 
	 * @param sZipFile
	 *            Zip文件路径字符串
	 * @param zipEntryName
	 *            在Zip文件中的相对路径名
	 * @param dDir
	 *            保存到本地的路径字符串
	 * @throws IOException
	 */
	public static void unZip(String sZipFile, String zipEntryName, String dDir) throws IOException {
		ZipFile zipFile = new ZipFile(sZipFile);
		try {
			ZipEntry zipEntry = zipFile.getEntry(zipEntryName);
			// A folder may have no entry of its own; its files are still found under its name.
			if (zipEntry == null && !zipEntryName.endsWith("/"))
				throw new FileNotFoundException(zipEntryName);
			ZipEntry[] zipEntries = getZipEntries(zipFile, zipEntry != null ? zipEntry : new ZipEntry(zipEntryName), true);
			for (int i = 0; i < zipEntries.length; i++) {
				// Each entry keeps its full archive path under dDir. Entry "a/b/" with dDir "out"
				// lands at "out/a/b/", not "out/b/".
				unZipEntry(zipFile, zipEntries[i], new File(dDir).getPath() + "/");
			}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * 解压Zip文件到本机对应的文件夹<br/>
	 * 
	 * @param zipFile
	 *            Zip文件
	 * @param zipEntry
	 *            Zip文件中的ZipEntry对象
	 * @param dDir
	 *            保存到本地的文件夹路径
	 * @throws IOException
	 */
	private static void unZipEntry(ZipFile zipFile, ZipEntry zipEntry, String dDir) throws IOException {
		// The File round trip turns the "/" in entry names into the platform separator before the
		// name is appended to dDir.
		File dPath = new File(dDir + new File(zipEntry.getName()).getPath());
		// 拒绝解压到目标文件夹之外的条目（如包含"../"的条目名）
		String canonicalPath = dPath.getCanonicalPath();
		String dirPath = new File(dDir).getCanonicalPath();
		// Appending the separator stops a sibling with a shared prefix from passing. With a target
		// dir of "/tmp/out", "/tmp/outer/x" is rejected while "/tmp/out/x" is accepted.
		if (!canonicalPath.equals(dirPath) && !canonicalPath.startsWith(dirPath + File.separator)) {
			throw new IOException("Zip entry is outside of the target dir: " + zipEntry.getName());
		}
		// Parents are created before every entry because a file entry may come before its
		// directory's entry, or that directory may have no entry at all.
		mkParentDir(dPath.getParentFile());
		if (zipEntry.isDirectory()) {
			dPath.mkdir();
		} else {
			BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dPath));
				try {
					byte[] buffer = new byte[2048];
					int LEN = -1;
					while ((LEN = bis.read(buffer)) != -1) {
						bos.write(buffer, 0, LEN);
					}
					bos.flush();
				} finally {
					bos.close();
				}
			} finally {
				bis.close();
			}
		}
	}

	/**
	 * 创建给定的文件所在的上级目录，可以是多层<br/>
	 * 
	 * @param parentFile
	 *            对象父级目录对应的文件
	 */
	private static void mkParentDir(File parentFile) {
		// This climbs up to the first ancestor that exists, or the top of a relative path, then
		// creates the levels top-down. If "out" exists, "out/a/b" creates "out/a" and then "out/a/b".
		if (parentFile != null && !parentFile.exists()) {
			mkParentDir(parentFile.getParentFile());
			parentFile.mkdir();
		}
	}

	/**
	 * 获取单个ZipEntry<br/>
	 * 
	 * @param zipFile
	 *            Zip文件
	 * @param zipEntryName
	 *            Zip文件中的相对路径
	 * @return 单个ZipEntry
	 * @throws IOException
	 */
	public static ZipEntry getZipEntry(ZipFile zipFile, String zipEntryName) throws IOException {
		return zipFile.getEntry(zipEntryName);
	}

	/**
	 * 获取Zip文件中的第一级ZipEntry，注意文件夹也是一个ZipEntry<br/>
	 * 
	 * @param zipFile
	 *            Zip文件
	 * @return Zip文件中的第一级ZipEntry数组
	 * @throws IOException
	 */
	public static ZipEntry[] getRootZipEntries(ZipFile zipFile) throws IOException {
		Enumeration enumeration = zipFile.getEntries();
		ArrayList list = new ArrayList();
		while (enumeration.hasMoreElements()) {
			ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
			// An entry is at the first level when its name has no "/" or its only "/" is the last
			// character. "a.txt" and "a/" qualify, but "a/b.txt" and "a/b/" do not.
			if (zipEntry.getName().indexOf("/") == -1 || zipEntry.getName().indexOf("/") == zipEntry.getName().length() - 1) {
				list.add(zipEntry);
			}
		}
		return (ZipEntry[]) list.toArray(new ZipEntry[list.size()]);
	}

	/**
	 * 获取Zip文件中一个文件夹下的第一级ZipEntry<br/>
	 * 
	 * @param zipFile
	 *            Zip文件
	 * @param zipEntry
	 *            Zip文件中的ZipEntry对象
	 * @return 父级ZipEntry下的子ZipEntry数组
	 * @throws IOException
	 */
	public static ZipEntry[] getSubZipEntries(ZipFile zipFile, ZipEntry zipEntry) throws IOException {
		ArrayList list = new ArrayList();
		// A file entry has no children, so it returns an empty array.
		if (zipEntry.isDirectory()) {
			// Every call scans all entries in the archive, so the recursive listing visits the
			// whole archive once per directory.
			Enumeration enumeration = zipFile.getEntries();
			// Comparing File paths drops the trailing "/". For entry "a/", both "a/b.txt" and
			// "a/c/" have parent "a" and are returned, and so is "a/d/e.txt" when "a/d/" has no
			// entry of its own.
			File parent = new File(zipEntry.getName());
			while (enumeration.hasMoreElements()) {
				ZipEntry child = (ZipEntry) enumeration.nextElement();
				File child_parent = new File(child.getName()).getParentFile();
				while (child_parent != null && !child_parent.getPath().equals(parent.getPath()) && zipFile.getEntry(child_parent.getPath() + "/") == null)
					child_parent = child_parent.getParentFile();
				if (child_parent != null) {
					if (child_parent.getPath().equals(parent.getPath())) {
						list.add(child);
					}
				}
			}
		}
		return (ZipEntry[]) list.toArray(new ZipEntry[list.size()]);
	}

	/**
	 * 获取父级ZipEntry下的所有子ZipEntry<br/>
	 * 
	 * @param zipFile
	 *            Zip文件
	 * @param zipEntry
	 *            Zip文件中的ZipEntry对象
	 * @return 父级ZipEntry下的子ZipEntry数组
	 * @throws IOException
	 */
	public static ZipEntry[] getZipEntries(ZipFile zipFile, ZipEntry zipEntry) throws IOException {
		return getZipEntries(zipFile, zipEntry, false);
	}

	/**
	 * 
	 * @param zipFile
	 *            Zip文件
	 * @param zipEntry
	 *            Zip文件中的ZipEntry对象
	 * @param needRootZipEntry
	 *            是否需要包括本身
	 * @return 父级ZipEntry下的子ZipEntry数组
	 * @throws IOException
	 */
	public static ZipEntry[] getZipEntries(ZipFile zipFile, ZipEntry zipEntry, boolean needRootZipEntry)
			throws IOException {
		ArrayList list = new ArrayList();
		getZipEntries(zipFile, zipEntry, list);
		if (!needRootZipEntry) {
			// Index 0 is always the starting entry, because the recursive helper adds it first.
			list.remove(0);
		}
		return (ZipEntry[]) list.toArray(new ZipEntry[list.size()]);
	}

	/**
	 * 
	 * @param zipFile
	 *            Zip文件
	 * @param zipEntry
	 *            Zip文件中的ZipEntry对象
	 * @param list
	 *            存放父级子ZipEntry的数组
	 * @throws IOException
	 */
	private static void getZipEntries(ZipFile zipFile, ZipEntry zipEntry, ArrayList list) throws IOException {
		// Preorder: a directory is added before its contents, so extracting in list order meets
		// each folder before its files.
		list.add(zipEntry);
		ZipEntry[] zipEntries = getSubZipEntries(zipFile, zipEntry);
		for (int i = 0; i < zipEntries.length; i++) {
			getZipEntries(zipFile, zipEntries[i], list);
		}
	}

	/**
	 * 获取此Zip文件所有的ZipEntry，文件和文件夹都属于ZipEntry<br/>
	 * 
	 * @param zipFile
	 *            Zip文件
	 * @return Zip文件中的所有ZipEntry
	 * @throws IOException
	 */
	public static ZipEntry[] getZipEntries(ZipFile zipFile) throws IOException {
		Enumeration enumeration = zipFile.getEntries();
		ArrayList list = new ArrayList();
		while (enumeration.hasMoreElements()) {
			list.add(enumeration.nextElement());
		}
		return (ZipEntry[]) list.toArray(new ZipEntry[list.size()]);
	}

}
