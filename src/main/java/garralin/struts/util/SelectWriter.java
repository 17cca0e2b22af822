package garralin.struts.util;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import garralin.dbc.ConnectionDataSource;
import garralin.dbc.SQL_DBC;

import org.apache.struts.util.LabelValueBean;

/**
 * This class provides the function of get User Resource Message by database, no
 * matter ou use Locale(Country and Language) to represent user resource and get
 * the data from database and show in web browser on client.<br>
 * The data store at javabean : LabelValueBean.<br>
 * SelectWriter will read the resource message key "db.connection.name" (by the
 * user Locale) as the Connection name; a name ending with ",server" uses a
 * ConnectionDataSource.
 */
public class SelectWriter {
	/**
	 * LabelValueBean List
	 */
	private ArrayList list = new ArrayList();

	/**
	 * Replace the LabelValueBean List
	 *
	 * @param list
	 *            ArrayList
	 */
	public void setList(ArrayList list) {
		// The given list is kept, not copied, so later add, update and remove calls also change
		// the caller's list.
		this.list = list;
	}

	/**
	 * @return ArrayList (LabelValueBean List)
	 */
	public ArrayList getList() {
		return list;
	}

	/**
	 * re-new a private ArrayList inside.
	 */
	public void renew() {
		this.list = new ArrayList();
	}

	/**
	 * Add User Resource (:label, :value) to this SelectWriter. <br>
	 * * :label - represent user resource:label <br>
	 * * :value - represent user resource:value <br>
	 * e.g.
	 * <ol>
	 * <li>resource:label_loc + system:sql_select
	 * <li>resource:label_en + system:sql_select
	 * </ol>
	 *
	 * @param messageGeter
	 *            MessageGeter
	 * @param sqlkey
	 *            String
	 * @throws Exception
	 */
	public void addResourceByKey(MessageGeter messageGeter, String sqlkey)
			throws Exception {
		// The SQL text is itself a resource entry read without the user locale, while the
		// connection name in addResourceBySql does use the user locale.
		this.addResourceBySql(messageGeter, messageGeter.getMsg(sqlkey));
	}

	/**
	 * Add User Resource (:label, :value) to this SelectWriter. <br>
	 * * :label - represent user resource:label <br>
	 * * :value - represent user resource:value <br>
	 * e.g. sql: select :label, :value from table_name
	 *
	 * @param messageGeter
	 *            MessageGeter
	 * @param sql
	 *            String
	 * @throws Exception
	 */
	public void addResourceBySql(MessageGeter messageGeter, String sql)
			throws Exception {
		SQL_DBC sd = null;
		String connectionName = messageGeter
				.getMsgByLocale("db.connection.name");
		// The suffix test ignores case, and the name is cut before the suffix and trimmed, e.g.
		// "mydb ,Server" becomes "mydb" with a ConnectionDataSource. Any other name is only
		// trimmed.
		if (connectionName.toLowerCase().endsWith(",server")) {
			sd = new SQL_DBC(connectionName.substring(0,
					connectionName.length() - ",server".length()).trim(),
					new ConnectionDataSource());
		}
		else {
			sd = new SQL_DBC(connectionName.trim());
		}
		// The query must return columns named label and value, and a null in either column fails
		// at toString. Rows are appended after any entries already in the list, in result order.
		try {
			sd.select(sql);
			while (sd.next()) {
				LabelValueBean lv = new LabelValueBean();
				lv.setLabel(sd.getValue("label").toString());
				lv.setValue(sd.getValue("value").toString());
				list.add(lv);
			}
		}
		finally {
			sd.close();
		}
	}

	/**
	 * Add (label, value) to SelectWriter
	 *
	 * @param label
	 *            String
	 * @param value
	 *            String
	 */
	public void add(String label, String value) {
		LabelValueBean lv = new LabelValueBean();
		lv.setLabel(label);
		lv.setValue(value);
		list.add(lv);
	}

	/**
	 * Update (label, value) to SelectWriter by their position at the list
	 * (ArrayList)
	 *
	 * @param position
	 *            int
	 * @param label
	 *            String
	 * @param value
	 *            String
	 */
	public void update(int position, String label, String value) {
		LabelValueBean lv = new LabelValueBean();
		lv.setLabel(label);
		lv.setValue(value);
		// Replaces the entry with a new bean. position must be in 0..size-1, or ArrayList throws
		// IndexOutOfBoundsException.
		list.set(position, lv);
	}

	/**
	 * Remove (label, value) from SelectWriter by their position at the list
	 * (ArrayList)
	 *
	 * @param position
	 *            int
	 */
	public void remove(int position) {
		list.remove(position);
	}

	/**
	 * Remove all (label, value) from SelectWriter
	 */
	public void clearList() {
		list.clear();
	}

	/**
	 * @return int
	 */
	public int getListSize() {
		return list.size();
	}

	/**
	 * Save ArrayList (LabvelValueBean ArrayList) into HttpServletRequest.
	 *
	 * @param request
	 * @param key
	 */
	public void save(HttpServletRequest request, String key) {
		// The list itself is stored, so changes made after save still show in the attribute. Call
		// renew to start a separate list.
		request.setAttribute(key, list);
	}

	/**
	 * Save ArrayList (LabvelValueBean ArrayList) into HttpSession.
	 *
	 * @param session
	 * @param key
	 */
	public void save(HttpSession session, String key) {
		session.setAttribute(key, list);
	}

	/**
	 * Remove the ArrayList (LabelValueBean ArrayList) from HttpSession.
	 *
	 * @param session
	 * @param key
	 */
	public void removeSessionValue(HttpSession session, String key) {
		session.removeAttribute(key);
	}
}
