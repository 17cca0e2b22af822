/*
 * Static helpers for servlet requests: detecting multipart posts, reading a raw body as text and
 * saving uploads. Single uploaded items from Commons FileUpload or Struts are copied to a path
 * through MultipartPostUtil.saveFile. Whole requests are handed to MultipartRequest, which writes
 * every file into a directory under a size limit given in megabytes.
 */
package garralin.web.framework.util;

import com.oreilly.servlet.MultipartRequest;
import com.oreilly.servlet.multipart.FileRenamePolicy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.struts.upload.FormFile;

public class RequestUtil {
    public RequestUtil() {
    }

    /**
     * 
     * @param request
     * @return 判斷此request是否為upload上傳檔案，如果為true，表示此request有upload資料
     */
    public static boolean isMultipartPost(HttpServletRequest request) {
        // The match is case-insensitive and can occur anywhere in the content type, so
        // "Multipart/Form-Data; boundary=x" counts.
        if (request.getContentType() != null &&request.getContentType().toLowerCase().indexOf("multipart/form-data")!= -1) {
            return true;
        }
        return false;
    }

/**
 * 
 * @param request
 * @return
 * 傳來的upload檔案（或純文字檔）內容
 * @throws IOException
 */
    public static String getUpLoadString(HttpServletRequest request) throws IOException {
        StringBuffer upLoadStr = new StringBuffer();
        // getReader fails if getInputStream was already used on this request, so the body must not
        // have been read another way first.
        BufferedReader reader = request.getReader();
        String line = null;
        try {
            // readLine drops line breaks, so a body of "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                upLoadStr.append(line);
            }
        } finally {
            reader.close();
        }
        return upLoadStr.toString();
    }

    /**
     * 
     * @param request
     * @return 傳回request送出的ip
     */
    public static String getIP(HttpServletRequest request) {
        return request.getRemoteAddr();
    }

    /**
     * 
     * @param fileItem
     * @param savePath
     * upLoad檔案儲存路徑（含檔案名稱）
     * @throws IOException
     */
    public static void upLoadFile(FileItem fileItem, String savePath)throws IOException{
    	// saveFile closes the item's stream after copying and overwrites any file already at
    	// savePath.
    	excuteUpLoadFile(fileItem.getInputStream(), savePath, new byte[2048]);
    }
    public static void upLoadFile(FileItem fileItem, String savePath, byte[] buffer)throws IOException{
    	excuteUpLoadFile(fileItem.getInputStream(), savePath, buffer);
    }
    public static void upLoadFile(FormFile formfile, String savePath)throws IOException{
    	excuteUpLoadFile(formfile.getInputStream(), savePath, new byte[2048]);
    }
    public static void upLoadFile(FormFile formfile, String savePath, byte[] buffer)throws IOException{
    	excuteUpLoadFile(formfile.getInputStream(), savePath, buffer);
    }
    private static void excuteUpLoadFile(InputStream uploadData,String savePath,byte[] buffer)throws IOException{
    	MultipartPostUtil.saveFile(uploadData, savePath, buffer);
    }
    public static MultipartRequest upLoadFile(HttpServletRequest request, String saveDirectory)throws IOException{
    	// The default limit is 10, which becomes 10 * 1024 * 1024 = 10485760 bytes.
    	return excuteUpLoadFile(request, saveDirectory, 10, "UTF-8");
    }
    public static MultipartRequest upLoadFile(HttpServletRequest request, String saveDirectory, int maxPostSize)throws IOException{
    	return excuteUpLoadFile(request, saveDirectory, maxPostSize, "UTF-8");
    }
    public static MultipartRequest excuteUpLoadFile(HttpServletRequest request, String saveDirectory, int maxPostSize,String encoding)throws IOException{
    	// maxPostSize is in megabytes and is multiplied in int arithmetic, so 2048 or more wraps
    	// past Integer.MAX_VALUE. MultipartRequest parses the whole request here and saves its
    	// files under saveDirectory.
    	return new MultipartRequest(request, saveDirectory, maxPostSize * 1024 * 1024,encoding);
    }
    public static MultipartRequest upLoadFile(HttpServletRequest request, String saveDirectory, int maxPostSize,FileRenamePolicy policy)throws IOException{
    	return excuteUpLoadFile(request, saveDirectory, maxPostSize, "UTF-8", policy);
    }
    public static MultipartRequest excuteUpLoadFile(HttpServletRequest request, String saveDirectory, int maxPostSize,String encoding,FileRenamePolicy policy)throws IOException{
    	return new MultipartRequest(request, saveDirectory, maxPostSize * 1024 * 1024,encoding,policy);
    }
    public static MultipartPostUtil createMultipartPostUtil(HttpServletRequest request)throws FileUploadException{
    	return createMultipartPostUtil(request,2048);
    }
    public static MultipartPostUtil createMultipartPostUtil(HttpServletRequest request,int buffersize)throws FileUploadException{
    	// Parsing happens in the constructor, so the request body is consumed by this call.
    	return new MultipartPostUtil(request,buffersize);
    }
    /**
     * 
     * @param request
     * @return 傳回getServletContext().getRealPath("/")（一般web的實質路徑）
     */
    public static File getRootDir(HttpServletRequest request) {
        // getSession() creates a session if none exists, only to reach the ServletContext.
        return new File(request.getSession().getServletContext().getRealPath("/"));
    }
}
