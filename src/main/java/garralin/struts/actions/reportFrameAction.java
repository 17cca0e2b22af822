/*
 * Opens the report frame page: sets the message locale to zh/TW and forwards to "reportFrame". No
 * form data or database connection is used, so the result depends only on the mapping.
 */
package garralin.struts.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import garralin.dbc.DatabaseFactory;
import garralin.struts.controller.MyAction;
import garralin.struts.util.MessageGeter;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class reportFrameAction extends MyAction {


    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
                                 HttpServletRequest request, HttpServletResponse response,
                                 DatabaseFactory databaseFactory, MessageGeter messageGeter) throws Exception {


        messageGeter.setLanguageAndCountry("zh", "TW");


        return mapping.findForward("reportFrame");
    }


}
