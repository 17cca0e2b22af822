/*
 * Wraps one target File and opens on it either a buffered byte stream or a buffered character
 * writer, appending or truncating as asked; the static factories construct the wrapper and open
 * one of them in a single call. The write methods go to the byte stream and the writeText methods
 * go to the writer, so the matching create method must run first or the field they use is still
 * null. close flushes and closes whichever of the two was opened, and tries the writer even when
 * closing the stream fails.
 */
package garralin.io;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class FileWrite {
	
	/**
	 * Shorthand for the constructor followed by createOutputStream; the other factories pair the
	 * constructor with the matching createFileWriter overload in the same way.
	 */
	public static FileWrite createOutputStreamFileWrite(String filePath,boolean append) throws IOException{
		FileWrite file = new FileWrite(filePath);
		file.createOutputStream(append);
		return file;
	}
	
	public static FileWrite createOutputStreamFileWrite(String filePath,boolean append,int size) throws IOException{
		FileWrite file = new FileWrite(filePath);
		file.createOutputStream(append,size);
		return file;
	}
	
	public static FileWrite createFileWriterFileWrite(String filePath,boolean append) throws IOException{
		FileWrite file = new FileWrite(filePath);
		file.createFileWriter(append);
		return file;
	}
	
	public static FileWrite createFileWriterFileWrite(String filePath,boolean append,int size) throws IOException{
		FileWrite file = new FileWrite(filePath);
		file.createFileWriter(append,size);
		return file;
	}
	
	public static FileWrite createFileWriterFileWrite(String filePath,String charsetName,boolean append) throws IOException{
		FileWrite file = new FileWrite(filePath);
		file.createFileWriter(charsetName, append);
		return file;
	}
	
	public static FileWrite createFileWriterFileWrite(String filePath,String charsetName,boolean append,int size) throws IOException{
		FileWrite file = new FileWrite(filePath);
		file.createFileWriter(charsetName, append,size);
		return file;
	}
	
	private BufferedOutputStream output = null;
	private BufferedWriter writer = null;
	private File file = null;
	
	/**
	 * The platform line separator, read once at class load, for example \n or \r\n.
	 */
	public static final String EndLineChar = System.getProperty("line.separator");
	
	/**
	 * The form feed character, which printers treat as a page break.
	 */
	public static final String PrintNextPageChar = "\f";
	
	public FileWrite(String filePath){
		this.file = new File(filePath);
	}
	
	public FileWrite(File file){
		this.file = file;
	}
	
	public BufferedOutputStream createOutputStream(boolean append) throws IOException{
		// Each call opens a new FileOutputStream and overwrites this.output; close acts only on
		// the stream held last.
		this.output = new BufferedOutputStream(new FileOutputStream(file,append));
		return this.output;
	}
	
	public BufferedOutputStream createOutputStream(boolean append,int size) throws IOException{
		// size is the buffer length in bytes; BufferedOutputStream rejects a size of zero or less
		// with IllegalArgumentException.
		this.output = new BufferedOutputStream(new FileOutputStream(file,append),size);
		return this.output;
	}
	
	public BufferedWriter createFileWriter(boolean append) throws IOException{
		// FileWriter encodes with the platform default charset; the charsetName overloads choose
		// the encoding instead.
		this.writer = new BufferedWriter(new FileWriter(file,append));
		return this.writer;
	}
	
	public BufferedWriter createFileWriter(boolean append,int size) throws IOException{
		this.writer = new BufferedWriter(new FileWriter(file,append),size);
		return this.writer;
	}
	
	/**
	 * An unknown charset name raises UnsupportedEncodingException before the file is opened.
	 */
	public BufferedWriter createFileWriter(String charsetName,boolean append) throws IOException{
		if (!Charset.isSupported(charsetName)) throw new UnsupportedEncodingException(charsetName);
		// OutputStreamWriter encodes characters with the named charset before they reach the file
		// stream.
		this.writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file,append),charsetName));
		return this.writer;
	}
	
	public BufferedWriter createFileWriter(String charsetName,boolean append,int size) throws IOException{
		if (!Charset.isSupported(charsetName)) throw new UnsupportedEncodingException(charsetName);
		this.writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file,append),charsetName),size);
		return this.writer;
	}
	
	public void write(byte[] b) throws IOException{
		// Throws NullPointerException until a createOutputStream call has set output.
		this.output.write(b);
	}
	
	public void write(byte[] b,int off,int len) throws IOException{
		this.output.write(b,off,len);
	}
	
	public void writeText(String str) throws IOException{
		// Throws NullPointerException until a createFileWriter call has set writer.
		this.writer.write(str);
	}
	
	public void writeText(String str,int off,int len) throws IOException{
		this.writer.write(str,off,len);
	}
	
	public void writeText(char[] cbuf,int off,int len) throws IOException{
		this.writer.write(cbuf,off,len);
	}
	
	public void closeOutputStream() throws IOException{
		if(this.output!=null){
			try{
				// The flush is in try and the close in finally, so the stream is closed even when
				// flushing throws; the field stays set afterwards.
				this.output.flush();
			}finally{
				this.output.close();
			}
		}
	}
	
	public void closeFileWriter() throws IOException{
		if(this.writer!=null){
			try{
				this.writer.flush();
			}finally{
				this.writer.close();
			}
		}
	}
	
	/**
	 * The finally runs closeFileWriter even if closeOutputStream throws; an exception from the
	 * writer then replaces the one from the stream.
	 */
	public void close() throws IOException{
		try{
			closeOutputStream();
		}finally{
			closeFileWriter();
		}
	}
	
	public BufferedOutputStream getOutputStream(){
		return this.output;
	}
	
	public BufferedWriter getFileWriter(){
		return this.writer;
	}
	
}
