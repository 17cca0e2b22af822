/*
 * Serves the admin report list in the same way as the branch list. It reads every row of report
 * into ReportsForm beans under "list.reports" and forwards to "admin_report". It then saves a
 * WebAP_SQL_Page_Process in the session with the same query and the number 5, so paging and
 * ordering later rebuild this list.
 */
package garralin.struts.actions;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import garralin.dbc.DatabaseFactory;
import garralin.dbc.SQL_DBC;
import garralin.struts.controller.MyAction;
import garralin.struts.forms.ReportsForm;
import garralin.struts.util.MessageGeter;
import garralin.struts.util.WebAP_SQL_Page_Process;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AdminReportAction extends MyAction {


    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
                                 HttpServletRequest request, HttpServletResponse response,
                                 DatabaseFactory databaseFactory, MessageGeter messageGeter) throws Exception {


        messageGeter.setLanguageAndCountry("zh", "TW");

        ((ReportsForm) actionForm).getCommand();
        String forward = "";

        forward = ShowReports(mapping, actionForm, request, response, databaseFactory.createSQL_DBC());

        return mapping.findForward(forward);
    }

    /**
     * The list and the paging object share the query text and the 5. If one changes, change the
     * other, or later pages will differ from the first.
     */
    private String ShowReports(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response, SQL_DBC sd) throws Exception {

        ArrayList list = new ArrayList();

        sd.select("SELECT * FROM report", 5);

        while (sd.next()) {
            ReportsForm rf = new ReportsForm();

            // All three columns are cast to String; a column returned as another type throws
            // ClassCastException.
            rf.setReport_id((String) sd.getValue("report_id"));
            rf.setReport_name((String) sd.getValue("report_name"));
            rf.setBiz_id((String) sd.getValue("biz_id"));
            list.add(rf);
        }
        request.setAttribute("list.reports", list);
        // MyAction pages and orders this list (page_command, order_command) through the
        // WebAP_SQL_Page_Process kept in the session
        WebAP_SQL_Page_Process wspp = new WebAP_SQL_Page_Process(request.getSession(), "list.reports", "SELECT * FROM report", new ReportsForm(), 5);
        // The property-to-column pairs copy the setters in the loop above and must stay in step
        // with them.
        wspp.setBean("report_id", "report_id");
        wspp.setBean("report_name", "report_name");
        wspp.setBean("biz_id", "biz_id");
        wspp.saveWebAP_SQL_Page_Process();

        return "admin_report";
    }
}
