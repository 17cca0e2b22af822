/*
 * Test action: the request parameter command set to "downLoad" streams a fixed server file, and
 * any other request forwards to "test".
 */
package garralin.struts.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import garralin.dbc.DatabaseFactory;
import garralin.struts.controller.MyAction;
import garralin.struts.util.MessageGeter;
import garralin.web.framework.util.ResponseUtil;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class testAction extends MyAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response, DatabaseFactory databaseFactory, MessageGeter messageGeter) throws Exception {

        System.out.println("command " + request.getParameter("command"));

        if (request.getParameter("command") != null && "downLoad".equals(request.getParameter("command"))) {
            downLoad(response);
            // The download has already written the response, so null is returned and Struts
            // forwards nowhere.
            return null;
        }

        return mapping.findForward("test");
    }


    private void downLoad(HttpServletResponse response) throws Exception {
        System.out.println("download file");

        // Reads charset.txt from the server's C: drive and sends it under a separate download file
        // name through ResponseUtil.
        ResponseUtil.downLoadFile(response, "c:\\" + "charset" + ".txt", "測試.txt");


    }
}
