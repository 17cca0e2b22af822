/*
 * Checks a member login against WORKTIME_MEMBER_MAIN. The "logout" command invalidates the session
 * and forwards to "logout". Otherwise, a row with matching USER_ID and USER_PASS puts a UserInfo
 * with the id and NAME into the session and forwards to "sucess". A second login for the same user
 * goes to "reLogin", and a miss goes to "loginFail".
 */
package garralin.struts.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import garralin.dbc.DatabaseFactory;
import garralin.dbc.SQL_DBC;
import garralin.struts.controller.MyAction;
import garralin.struts.forms.LoginForm;
import garralin.struts.util.MessageGeter;
import garralin.web.framework.util.LoginProcess;
import garralin.web.framework.util.UserInfo;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Login extends MyAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
                                 HttpServletRequest request, HttpServletResponse response,
                                 DatabaseFactory databaseFactory, MessageGeter messageGeter) throws Exception {
        LoginForm form = (LoginForm) actionForm;
        String command = form.getCommand();
        String user = form.getUser();
        String pass = form.getPass();
        // Logout is handled before any database work, so user and pass are never read for it.
        if ("logout".equals(command)) {
            request.getSession().invalidate();
            return mapping.findForward("logout");
        }


        SQL_DBC sd = databaseFactory.createSQL_DBC();
        // single quotes are doubled so the values stay inside the SQL string literals
        sd.select("select NAME from WORKTIME_MEMBER_MAIN where USER_ID='" + String.valueOf(user).replace("'", "''")
                + "' and USER_PASS='" + String.valueOf(pass).replace("'", "''") + "' ");
        if (sd.next()) {
            // The re-login check runs before the session attribute is set, so a rejected duplicate
            // leaves this session without a UserInfo.
            if (LoginProcess.isReLogin(request, user)) return mapping.findForward("reLogin");
            UserInfo bean = new UserInfo();
            bean.setUid(user);
            bean.setUsername((String) sd.getValue("NAME"));
            request.getSession().setAttribute("UserInfo", bean);

            return mapping.findForward("sucess");
        } else {
            return mapping.findForward("loginFail");
        }
    }
}
