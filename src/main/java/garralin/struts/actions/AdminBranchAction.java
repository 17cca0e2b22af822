/*
 * Serves the admin branch list. execute sets the message locale to zh/TW and passes a fresh
 * SQL_DBC to ShowBranches, which forwards to "admin_branch". ShowBranches reads every row of
 * branches into BranchesForm beans under the request attribute "list.branches". It then stores a
 * WebAP_SQL_Page_Process in the session for that same attribute and query, so later paging or
 * ordering rebuilds the list the same way.
 */
package garralin.struts.actions;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import garralin.dbc.DatabaseFactory;
import garralin.dbc.SQL_DBC;
import garralin.struts.controller.MyAction;
import garralin.struts.forms.BranchesForm;
import garralin.struts.util.MessageGeter;
import garralin.struts.util.WebAP_SQL_Page_Process;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AdminBranchAction extends MyAction {


    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
                                 HttpServletRequest request, HttpServletResponse response,
                                 DatabaseFactory databaseFactory, MessageGeter messageGeter) throws Exception {


        messageGeter.setLanguageAndCountry("zh", "TW");
        ((BranchesForm) actionForm).getCommand();

        String forward = "";

        forward = ShowBranches(mapping, actionForm, request, response, databaseFactory.createSQL_DBC());


        return mapping.findForward(forward);
    }


    /**
     * Fills the request list first and then saves the paging state. Both use the same query text
     * and the same 10, so the first page shown matches what the paging object later produces.
     */
    private String ShowBranches(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response, SQL_DBC sd) throws Exception {

        ArrayList list = new ArrayList();

        sd.select("SELECT * FROM branches", 10);
        while (sd.next()) {
            BranchesForm bf = new BranchesForm();
            bf.setBranch_id((String) sd.getValue("branch_id"));
            bf.setBranch_name((String) sd.getValue("branch_name"));
            // is_biz_center must come back as an Integer; any other type throws
            // ClassCastException.
            bf.setBranch_attr((Integer) sd.getValue("is_biz_center"));
            bf.setParent((String) sd.getValue("parent"));
            list.add(bf);
        }
        request.setAttribute("list.branches", list);
        // MyAction pages and orders this list (page_command, order_command) through the
        // WebAP_SQL_Page_Process kept in the session
        WebAP_SQL_Page_Process wspp = new WebAP_SQL_Page_Process(request.getSession(), "list.branches", "SELECT * FROM branches", new BranchesForm(), 10);
        // Each pair is bean property, then column. These pairs copy the loop above, including
        // branch_attr read from is_biz_center, and must stay in step with it.
        wspp.setBean("branch_id", "branch_id");
        wspp.setBean("branch_name", "branch_name");
        wspp.setBean("branch_attr", "is_biz_center");
        wspp.setBean("parent", "parent");
        wspp.saveWebAP_SQL_Page_Process();

        return "admin_branch";
    }
}
