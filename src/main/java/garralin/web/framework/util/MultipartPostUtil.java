/*
 * Parses a multipart/form-data request once with Commons FileUpload and keeps its items grouped by
 * field name, so form fields and uploaded files can be read by name much like request parameters.
 * The text getters decode the stored bytes with a chosen encoding, UTF-8 by default, and take the
 * first item when a name repeats. The static saveFile overloads copy the bytes of an item or any
 * stream to a path or an output stream, and close both streams when done.
 */
package garralin.web.framework.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class MultipartPostUtil {
	/**
	 * Maps each field name to an ArrayList of its FileItems, in the order they appeared in the
	 * request.
	 */
	private HashMap parameter = new HashMap();
	public MultipartPostUtil(HttpServletRequest request)throws FileUploadException{
		this(request, 2048);
	}
	/**
	 * buffersize is the size threshold in bytes: items up to it stay in memory and larger ones go
	 * to temporary files. A request that is not multipart/form-data makes parseRequest throw
	 * FileUploadException.
	 */
	public MultipartPostUtil(HttpServletRequest request,int buffersize) throws FileUploadException {
        DiskFileItemFactory factory = new DiskFileItemFactory();
        factory.setSizeThreshold(buffersize);
        List list = new ServletFileUpload(factory).parseRequest(request);
        ArrayList values;
        for (int i = 0; i < list.size(); i++) {
        	FileItem fileItem=(FileItem)list.get(i);
        	// group items that share the same field name
        	if ((values = (ArrayList) parameter.get(fileItem.getFieldName())) == null) {
        		parameter.put(fileItem.getFieldName(), values = new ArrayList());
        	}
        	values.add(fileItem);
        }
	}
	/**
	 * Names come out in HashMap order, not in the order of the form.
	 */
	public String[] getParameterNames(){
		return (String[])parameter.keySet().toArray(new String[parameter.size()]);
	}
	public int getParameterSize(){
		return parameter.size();
	}
	public String getParameter(String fieldName)throws UnsupportedEncodingException{
		return getParameter(fieldName, "UTF-8");
	}
	public String getParameter(String fieldName,String encoding)throws UnsupportedEncodingException{
		ArrayList values = (ArrayList) parameter.get(fieldName);
		if(values==null)return null;
		// getString returns the item's whole content, so for a file field this is the file body,
		// not its name.
		return ((FileItem)values.get(0)).getString(encoding);
	}
	public String[] getParameterValues(String fieldName)throws UnsupportedEncodingException{
		return getParameterValues(fieldName, "UTF-8");
	}
	public String[] getParameterValues(String fieldName,String encoding)throws UnsupportedEncodingException{
		ArrayList values = (ArrayList) parameter.get(fieldName);
		if(values==null)return null;
		String[] returnValue=new String[values.size()];
		for(int i =0;i<values.size();i++)
			returnValue[i]=((FileItem)values.get(i)).getString(encoding);
		return returnValue;
	}
	public FileItem getFileItem(String fieldName){
		ArrayList values = (ArrayList) parameter.get(fieldName);
		if(values==null)return null;
		return (FileItem) ((ArrayList)parameter.get(fieldName)).get(0);
	}
	public FileItem[] getFileItemValues(String fieldName){
		ArrayList values = (ArrayList) parameter.get(fieldName);
		if(values==null)return null;
		return (FileItem[])values.toArray(new FileItem[values.size()]);
	}
	public boolean isFormField(FileItem fileItem){
		return fileItem.isFormField();
	}
	public File toFile(FileItem fileItem){
		// Only the base name is kept, so a sent name of "C:\docs\a.txt" or "/tmp/a.txt" gives a
		// File "a.txt" relative to the working directory. A plain form field has a null name,
		// which makes the File constructor throw NullPointerException.
		return new File(baseName(fileItem.getName()));
	}
	private static String baseName(String name){
		if(name==null)return null;
		// lastIndexOf gives -1 when neither separator occurs, so substring(0) returns the whole
		// name.
		int index=Math.max(name.lastIndexOf('/'),name.lastIndexOf('\\'));
		return name.substring(index+1);
	}
	public static void saveFile(FileItem fileItem,String path)throws IOException{
		saveFile(fileItem.getInputStream(),path,new byte[2048]);
	}
	public static void saveFile(FileItem fileItem,String path,byte[] buffer)throws IOException{
		saveFile(fileItem.getInputStream(),path,buffer);
	}
	public static void saveFile(InputStream inputStream,String path)throws IOException{
		saveFile(inputStream,path,new byte[2048]);
	}
	public static void saveFile(InputStream inputStream,String path,byte[] buffer)
	throws IOException{
		// Opening a FileOutputStream creates the file or truncates an existing one. If it cannot be
		// opened, the input is closed as the copy would have closed it.
		FileOutputStream outputStream;
		try{
			outputStream=new FileOutputStream(path);
		}catch(IOException e){
			inputStream.close();
			throw e;
		}
		saveFile(inputStream,outputStream,buffer);
	}
	public static void saveFile(InputStream inputStream,OutputStream outputStream)throws IOException{
		saveFile(inputStream,outputStream,new byte[2048]);
	}
	/**
	 * The buffer sets the chunk size of each read and must not be empty, because a zero-length
	 * read returns 0 and the loop would not end. Both streams, including one passed in by the
	 * caller, are closed on return or on failure.
	 */
	public static void saveFile(InputStream inputStream,OutputStream outputStream,byte[] buffer)
	throws IOException{
		BufferedInputStream bis = new BufferedInputStream(inputStream);
        try {
        	BufferedOutputStream bos = new BufferedOutputStream(outputStream);
        	try{
	        	int length=-1;
	        	while ((length = bis.read(buffer)) != -1) {
	        		bos.write(buffer,0,length);
	        	}
	            bos.flush();
        	}finally{bos.close();}
        }finally{
            bis.close();
        }
	}
}
