/*
 * Exception handler that adds a global "error.exception" message under a request attribute of the
 * same name, prints the stack trace, and then leaves the forward choice to the standard Struts
 * handler.
 */
package garralin.struts.controller;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;

public class MyExceptionHandler extends ExceptionHandler {

	public ActionForward execute(Exception ex, ExceptionConfig ec, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException {
		ActionMessages messages = new ActionMessages();
		messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.exception"));
		// The messages go under this plain attribute name, not the standard Struts error key, so
		// the page must look them up by this name.
		request.setAttribute("error.exception", messages);
		ex.printStackTrace();
		// The base handler picks the forward from the exception configuration.
		return super.execute(ex, ec, mapping, form, request, response);
	}

}
