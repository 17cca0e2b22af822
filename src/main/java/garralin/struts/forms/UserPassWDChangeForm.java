/*
 * Holds the password change page's command with the old and new password as Strings, set by Struts
 * from request parameters named password_old and password_new; comparing or checking them is left
 * to callers.
 */
package garralin.struts.forms;

import org.apache.struts.action.ActionForm;

/**
 * The fields of the password change page.
 */
public class UserPassWDChangeForm extends ActionForm {
	private String command;
	private String password_old;
	private String password_new;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getPassword_old() {
		return password_old;
	}

	public void setPassword_old(String password_old) {
		this.password_old = password_old;
	}

	public String getPassword_new() {
		return password_new;
	}

	public void setPassword_new(String password_new) {
		this.password_new = password_new;
	}
}
