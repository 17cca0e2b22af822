/*
 * Changes the logged-in user's password in user_passwd. The uid comes from the session's UserInfo,
 * and the old password must match before the row is updated. A match stores the new password, sets
 * update_pass_date to today, invalidates the session and forwards to "change_passwd_sucess". A
 * mismatch returns to "change_passwd" with a message in "msg".
 */
package garralin.struts.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import garralin.dbc.DatabaseFactory;
import garralin.dbc.SQL_DBC;
import garralin.struts.controller.MyAction;
import garralin.struts.forms.UserPassWDChangeForm;
import garralin.struts.util.MessageGeter;
import garralin.util.DateUtil;
import garralin.web.framework.util.UserInfo;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserPassWDChangeAction extends MyAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
                                 HttpServletRequest request, HttpServletResponse response,
                                 DatabaseFactory databaseFactory, MessageGeter messageGeter) throws Exception {


        messageGeter.setLanguageAndCountry("zh", "TW");
        String command = ((UserPassWDChangeForm) actionForm).getCommand();

        String forward = "";
        // Only "change_passwd" is handled. A null command throws NullPointerException.
        if (command.equals("change_passwd")) {
            forward = Change_passwd(mapping, actionForm, request, response, databaseFactory.createSQL_DBC());
        }


        return mapping.findForward(forward);
    }

    private String Change_passwd(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response, SQL_DBC sd) throws Exception {

        String password_old = ((UserPassWDChangeForm) actionForm).getPassword_old();
        String password_new = ((UserPassWDChangeForm) actionForm).getPassword_new();
        // A session with no UserInfo throws NullPointerException here. MANAGERAction stores one
        // before sending users to change_passwd.
        String uid = ((UserInfo) request.getSession().getAttribute("UserInfo")).getUid();

        // single quotes are doubled so the values stay inside the SQL string literals
        sd.select("SELECT * FROM user_passwd WHERE user_id='" + String.valueOf(uid).replace("'", "''")
                + "' and user_passwd='" + String.valueOf(password_old).replace("'", "''") + "'");
        if (sd.next()) {
            int login_count = (Integer) sd.getValue("login_count");
            // Raising 0 to 1 stops MANAGERAction from treating the next login as a first login.
            // Any other count is kept as it is.
            if (login_count == 0) login_count = 1;

            // update_pass_date is written as yyyy/MM/dd, the format MANAGERAction strips of
            // slashes to measure password age. This restarts the 90-day window.
            String sql_upd = "UPDATE user_passwd SET user_passwd='" + String.valueOf(password_new).replace("'", "''") + "', update_pass_date='" + DateUtil.getNow("yyyy/MM/dd") + "', login_count=" + login_count + " WHERE user_id='" + String.valueOf(uid).replace("'", "''") + "'";
            sd.update(sql_upd);
            // The update runs before the session ends. The message is set on the request, not the
            // session, so the invalidated session does not lose it.
            request.getSession().invalidate();
            request.setAttribute("msg", "修改成功，請重新登入");
            return "change_passwd_sucess";
        } else {
            request.setAttribute("msg", "密碼錯誤");
            return "change_passwd";
        }
    }
}
