/*
 * Holds the report page's command and a report's id, name and biz_id as String properties that
 * Struts sets from request parameters of matching names; the same bean shape serves as a list row,
 * read through its getters.
 */
package garralin.struts.forms;

import org.apache.struts.action.ActionForm;

/**
 * The fields of the report page; also one row of the report list.
 */
public class ReportsForm extends ActionForm {
	private String command;
	private String report_id;
	private String report_name;
	private String biz_id;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getReport_id() {
		return report_id;
	}

	public void setReport_id(String report_id) {
		this.report_id = report_id;
	}

	public String getReport_name() {
		return report_name;
	}

	public void setReport_name(String report_name) {
		this.report_name = report_name;
	}

	public String getBiz_id() {
		return biz_id;
	}

	public void setBiz_id(String biz_id) {
		this.biz_id = biz_id;
	}
}
