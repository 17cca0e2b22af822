/*
 * Holds the manager login page's command, uid and password as String properties, which Struts
 * fills from request parameters of the same names; no value is checked or changed here.
 */
package garralin.struts.forms;

import org.apache.struts.action.ActionForm;

/**
 * The fields of the manager login page.
 */
public class MANAGERForm extends ActionForm {
	private String command;
	private String uid;
	private String password;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
