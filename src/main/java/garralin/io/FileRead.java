package garralin.io;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Wraps one file with two separate channels, a byte stream and a character reader. Each must be
 * created before its read methods are used, and each is closed separately.
 */
public class FileRead {
	private BufferedInputStream input = null;
	private BufferedReader reader = null;
	private File file = null;

	/**
	 * 以檔案路徑名稱自行產生位元組流讀取串流物件
	 * @param filePathName 檔案路徑名稱
	 * @return
	 * @throws IOException
	 */
	public static FileRead createInputStreamFileRead (String filePathName) throws IOException {
		FileRead fileRead = new FileRead(filePathName);
		fileRead.createInputStream();

		return fileRead;
	}
	
	/**
	 * 以檔案路徑名稱自行產生位元組流讀取串流物件且設定緩衝區大小
	 * @param filePathName 檔案路徑名稱
	 * @return
	 * @throws IOException
	 */
	public static FileRead createInputStreamFileRead (String filePathName, int bufferSize) throws IOException {
		FileRead fileRead = new FileRead(filePathName);
		fileRead.createInputStream(bufferSize);

		return fileRead;
	}

	/**
	 * 以檔案路徑名稱自行產生字元流讀取串流物件
	 * @param filePathName 檔案路徑名稱
	 * @return
	 * @throws IOException
	 */
	public static FileRead createFileReaderFileRead(String filePathName) throws IOException {
		FileRead fileRead = new FileRead(filePathName);
		fileRead.createFileReader();

		return fileRead;
	}
	
	/**
	 * 以檔案路徑名稱自行產生字元流讀取串流物件且設定緩衝區大小
	 * @param filePathName 檔案路徑名稱
	 * @return
	 * @throws IOException
	 */
	public static FileRead createFileReaderFileRead(String filePathName, int bufferSize) throws IOException {
		FileRead fileRead = new FileRead(filePathName);
		fileRead.createFileReader(bufferSize);

		return fileRead;
	}
	
	/**
	 * 以檔案路徑名稱自行產生字元流讀取串流物件
	 * @param filePathName 檔案路徑名稱
	 * @return
	 * @throws IOException
	 */
	public static FileRead createFileReaderFileRead(String filePathName, String encoding) throws IOException {
		FileRead fileRead = new FileRead(filePathName);
		fileRead.createFileReader(encoding);

		return fileRead;
	}

	/**
	 * 以檔案路徑名稱自行產生字元流讀取串流物件且設定緩衝區大小
	 * @param filePathName 檔案路徑名稱
	 * @return
	 * @throws IOException
	 */
	public static FileRead createFileReaderFileRead(String filePathName, String encoding, int bufferSize) throws IOException {
		FileRead fileRead = new FileRead(filePathName);
		fileRead.createFileReader(encoding, bufferSize);

		return fileRead;
	}

	/**
	 * 由檔案路徑名稱產生檔案物件
	 * @param filePathName
	 */
	public FileRead(String filePathName) {
		this.file = new File(filePathName);
	}

	/**
	 * 由檔案物件產生檔案物件
	 * @param file
	 */
	public FileRead(File file) {
		this.file = file;
	}

	/**
	 * 產生位元組流讀取串流物件，緩衝區大小為預設
	 * @return
	 * @throws IOException
	 */
	public BufferedInputStream createInputStream() throws IOException {
		return this.input = new BufferedInputStream(new FileInputStream(this.file));
	}
	
	/**
	 * 產生位元組流讀取串流物件，並設定緩衝區大小
	 * @param bufferSize
	 * @return
	 * @throws IOException
	 */
	public BufferedInputStream createInputStream(int bufferSize) throws IOException {
		return this.input = new BufferedInputStream(new FileInputStream(this.file), bufferSize);
	}

	/**
	 * 產生字元流讀取串流物件，緩衝區大小為預設
	 * @return
	 * @throws IOException
	 */
	public BufferedReader createFileReader() throws IOException {
		// FileReader decodes with the platform default charset. Use the encoding overloads when
		// the file's charset is fixed.
		return this.reader = new BufferedReader(new FileReader(this.file));
	}
	
	/**
	 * 產生字元流讀取串流物件，並設定緩衝區大小
	 * @param bufferSize
	 * @return
	 * @throws IOException
	 */
	public BufferedReader createFileReader(int bufferSize) throws IOException {
		return this.reader = new BufferedReader(new FileReader(this.file), bufferSize);
	}

	/**
	 * 產生字元流讀取串流物件，緩衝區大小為預設
	 * @param encoding
	 * @return
	 * @throws IOException
	 */
	public BufferedReader createFileReader(String encoding) throws IOException {
		if (!Charset.isSupported(encoding)) throw new UnsupportedEncodingException(encoding);
		return this.reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.file), encoding));
	}

	/**
	 * 產生字元流讀取串流物件，並設定緩衝區大小
	 * @param encoding
	 * @param bufferSize
	 * @return
	 * @throws IOException
	 */
	public BufferedReader createFileReader(String encoding, int bufferSize) throws IOException {
		if (!Charset.isSupported(encoding)) throw new UnsupportedEncodingException(encoding);
		return this.reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.file), encoding), bufferSize);
	}

	/**
	 * 取得讀取串流中之目前所剩的位元組數
	 * @return int 位元組數
	 * @throws IOException
	 */
	public int getInputStreamByteSize() throws IOException {
		// This is the stream's estimate of bytes readable without blocking, not necessarily the
		// remaining file size.
		return this.input.available();
	}

	/**
	 * 在讀取串流中略過指定長度
	 * @param n 略過位元組數
	 * @return
	 * @throws IOException
	 */
	public long skipInputStreamByte(long n) throws IOException {
		return this.input.skip(n);
	}

	/**
	 * 在讀取串流中讀取位元組陣列
	 * @param c byte陣列
	 * @return int 讀取到的位元組數
	 * @throws IOException
	 */
	public int read(byte[] c) throws IOException {
		// Returns -1 at end of stream. Otherwise the count may be smaller than c.length.
		return this.input.read(c);
	}

	/**
	 * 在字元讀取串流中略過指定長度
	 * @param n 略過字元數
	 * @return
	 * @throws IOException
	 */
	public long skipBufferedReaderByte(long n) throws IOException {
		return this.reader.skip(n);
	}

	/**
	 * 在字元型態的讀取串流中讀取一行文字
	 * @return
	 * @throws IOException
	 */
	public String readLine() throws IOException {
		// Returns null at end of file. The line terminator is not included.
		return this.reader.readLine();
	}

	/**
	 * 關閉位元組流讀取串流
	 * @throws IOException
	 */
	public void closeInputStream() throws IOException {
		if (this.input != null) this.input.close();
	}

	/**
	 * 關閉字元流讀取串流
	 * @throws IOException
	 */
	public void closeFileReader() throws IOException {
		if (this.reader != null) this.reader.close();
	}

	/**
	 * 關閉字元流與位元組流讀取串流
	 * @throws IOException
	 */
	public void close() throws IOException {
		// The reader is closed even if closing the byte stream throws. Each close does nothing
		// when its stream was never created.
		try {
			closeInputStream();
		} finally {
			closeFileReader();
		}
	}
	
	/**
	 * 取得位元組流讀取串流物件 
	 * @return
	 */
	public BufferedInputStream getInputStream() {
		return this.input;
	}
	
	/**
	 * 取得字元流讀取串流物件
	 * @return
	 */
	public BufferedReader getFileReader() {
		return this.reader;
	}
}
