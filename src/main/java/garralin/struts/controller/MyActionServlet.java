/*
 * Front servlet that applies one configured character encoding to every request and response
 * before normal Struts processing.
 */
package garralin.struts.controller;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionServlet;

public class MyActionServlet extends ActionServlet {

	private String encoding;

	public void init(ServletConfig servletConfig) throws ServletException {
		super.init(servletConfig);
		// Read from the servlet's "encoding" init parameter; a missing or blank value falls back
		// to UTF-8.
		encoding = servletConfig.getInitParameter("encoding");
		if (encoding == null || "".equals(encoding = encoding.trim()))
			encoding = "UTF-8";
	}

	protected void process(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		// This must happen before any parameter is read, because the servlet API ignores a request
		// encoding set after parsing.
		request.setCharacterEncoding(encoding);
		response.setCharacterEncoding(encoding);
		super.process(request, response);
	}

}
