/*
 * Request processor that checks login before any action runs. A fixed set of paths is registered
 * with LoginProcess the first time its list is empty. Each request's servlet path is checked by
 * LoginProcess together with the name "UserInfo". A rejected request is sent to the "Login"
 * forward with a message and its action is skipped.
 */
package garralin.struts.controller;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import garralin.web.framework.util.LoginProcess;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RequestProcessor;

public class MyRequestProcessor extends RequestProcessor {

	protected ActionForward processActionPerform(HttpServletRequest request, HttpServletResponse response, Action action, ActionForm actionForm, ActionMapping mapping) throws IOException, ServletException {
		String path = request.getServletPath();
		// The list is filled only while LoginProcess reports it empty, so the paths are registered
		// once and then shared by later requests.
		if (LoginProcess.getAllowPathLength() == 0) {
			LoginProcess.addAllowPath("/Login.do");
			LoginProcess.addAllowPath("/Manager.do");
			LoginProcess.addAllowPath("/ForgetPass.do");
			LoginProcess.addAllowPath("/Register.do");
			LoginProcess.addAllowPath("/Update.do");
			LoginProcess.addAllowPath("/test.do");
			LoginProcess.addAllowPath("/WorkFlow.do");
			LoginProcess.addAllowPath("/WorkFlowMonitor.do");
			LoginProcess.addAllowPath("/WorkFlowSubMonitor.do");
			LoginProcess.addAllowPath("/NodeReDefine.do");
			LoginProcess.addAllowPath("/Timeout.do");
			LoginProcess.addAllowPath("/form.do");
			LoginProcess.addAllowPath("/formUser.do");
		}
		// On rejection the action is not performed; the message goes into request scope for the
		// login page to show.
		if (LoginProcess.isAllowPath(path, request, "UserInfo") == false) {
			request.setAttribute("msg", "您尚未登入或是網路逾時, 請重新登入");
            // Resolves "Login" through this mapping, which falls back to global forwards in
            // Struts.
            return mapping.findForward("Login");
		}
		// Allowed requests continue through normal Struts action execution.
		return super.processActionPerform(request, response, action, actionForm, mapping);
	}
	
}
