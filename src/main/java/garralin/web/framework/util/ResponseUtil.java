package garralin.web.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;

/**
 * Writes text, JSON or a file to a servlet response.
 */
public class ResponseUtil {

	/**
	 * Sends the text in the response's character encoding, as the caller has set it.
	 */
	public static void sendMsg(HttpServletResponse response, String msg) throws IOException {
		response.setContentType("text/plain");
		PrintWriter out = response.getWriter();
		out.print(msg);
		out.flush();
	}

	/**
	 * Sends the JSON text in UTF-8.
	 */
	public static void sendJSONMsg(HttpServletResponse response, String json) throws IOException {
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(json);
		out.flush();
	}

	/**
	 * Sends the file at path as an attachment named fileName.
	 */
	public static void downLoadFile(HttpServletResponse response, String path, String fileName) throws IOException {
		File file = new File(path);
		InputStream in = new FileInputStream(file);
		response.setContentType("application/octet-stream");
		response.setHeader("Content-Disposition", "attachment; filename=\"" + URLEncoder.encode(fileName, "UTF-8") + "\"");
		response.setContentLength((int) file.length());
		try {
			OutputStream out = response.getOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
		} finally {
			in.close();
		}
	}
}
