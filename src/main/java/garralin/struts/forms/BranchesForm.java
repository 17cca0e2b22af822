/*
 * Carries the branch page's submitted values and, read back through its getters, one branch row.
 * Struts fills it by matching each request parameter name to a setter, so underscored names such
 * as branch_id are the parameter names the page must send.
 */
package garralin.struts.forms;

import org.apache.struts.action.ActionForm;

/**
 * The fields of the branch page; also one row of the branch list.
 */
public class BranchesForm extends ActionForm {
	private String command;
	private String branch_id;
	private String branch_name;
	/**
	 * An int, so a form that was never set reads 0 rather than null.
	 */
	private int branch_attr;
	private String parent;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getBranch_name() {
		return branch_name;
	}

	public void setBranch_name(String branch_name) {
		this.branch_name = branch_name;
	}

	public int getBranch_attr() {
		return branch_attr;
	}

	public void setBranch_attr(int branch_attr) {
		this.branch_attr = branch_attr;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}
}
