/*
 * Handles the manager login against user_passwd. Only the "manager_login" command does any work.
 * Manager_login returns a forward name: "Login" with a message in the request attribute "msg" on
 * bad credentials or a duplicate login, "change_passwd" on a first login or a password 90 or more
 * days old, and "test" otherwise. Only the "test" path writes back to the table, raising
 * login_count and setting login_date.
 */
package garralin.struts.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import garralin.dbc.DatabaseFactory;
import garralin.dbc.SQL_DBC;
import garralin.struts.controller.MyAction;
import garralin.struts.forms.MANAGERForm;
import garralin.struts.util.MessageGeter;
import garralin.util.DateUtil;
import garralin.web.framework.util.LoginProcess;
import garralin.web.framework.util.UserInfo;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MANAGERAction extends MyAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
                                 HttpServletRequest request, HttpServletResponse response,
                                 DatabaseFactory databaseFactory, MessageGeter messageGeter) throws Exception {


        messageGeter.setLanguageAndCountry("zh", "TW");
        String command = ((MANAGERForm) actionForm).getCommand();

        String forward = "";
        // A null command throws NullPointerException here. Any other command leaves forward empty.
        if (command.equals("manager_login")) {
            forward = Manager_login(mapping, actionForm, request, response, databaseFactory.createSQL_DBC());
        }

        return mapping.findForward(forward);
    }

    private String Manager_login(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response, SQL_DBC sd) throws Exception {

        String uid = ((MANAGERForm) actionForm).getUid();
        String password = ((MANAGERForm) actionForm).getPassword();


        // single quotes are doubled so the values stay inside the SQL string literals
        sd.select("SELECT * FROM user_passwd WHERE user_id='" + String.valueOf(uid).replace("'", "''")
                + "' and user_passwd='" + String.valueOf(password).replace("'", "''") + "'");
        if (sd.next()) {

            //判斷重複登入
            if (LoginProcess.isReLogin(request, uid)) {
                request.setAttribute("msg", "重複登入，請重新登入");
                return "Login";
            }


            // The UserInfo is put into the session before the first-login and age checks.
            // UserPassWDChangeAction reads the uid from it when either check sends the user to
            // change_passwd.
            UserInfo ui = new UserInfo();
            ui.setUid(uid);
            ui.setIp(request.getRemoteAddr());
            ui.setLoginTime(DateUtil.getNow("yyyy年MM月dd日, a hh時mm分ss秒"));


            request.getSession().setAttribute("UserInfo", ui);

            //第一次登入
            int login_count = (Integer) sd.getValue("login_count");
            // A stored count of 0 means first login. The user must change the password before the
            // count is ever raised.
            if (login_count == 0) {
                request.setAttribute("msg", "第一次登入，請修改密碼");
                return "change_passwd";
            }

            //密碼是否使用過期
            String u_p_d = (String) sd.getValue("update_pass_date");
            // Removes slashes so a yyyy/MM/dd value, the format the update code writes, becomes
            // yyyyMMdd for DateUtil.DateSub.
            u_p_d = u_p_d.replace("/", "");

            long days_change_passwd = DateUtil.DateSub(DateUtil.getNowDate(), u_p_d);
            // At exactly 90 days the password counts as expired.
            if (days_change_passwd >= 90) {
                request.setAttribute("msg", "此密碼已使用超過3個月，請更新密碼");
                return "change_passwd";
            }

            // Reached only when both checks pass. For example, a stored login_count of 3 is
            // written back as 4, with today's date in yyyy/MM/dd.
            String sql_upd = "UPDATE user_passwd SET login_date='" + DateUtil.getNow("yyyy/MM/dd") + "', login_count=" + (login_count + 1) + " WHERE user_id='" + String.valueOf(uid).replace("'", "''") + "'";
            sd.update(sql_upd);
        } else {
            request.setAttribute("msg", "帳號或密碼錯誤");
            return "Login";
        }

        return "test";
    }


}
