/*
 * Holds the login page's submitted command, user name and password as String properties that
 * Struts sets from request parameters of the same names; nothing here checks or trims them.
 */
package garralin.struts.forms;

import org.apache.struts.action.ActionForm;

/**
 * The fields of the login page.
 */
public class LoginForm extends ActionForm {
	private String command;
	private String user;
	private String pass;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}
}
