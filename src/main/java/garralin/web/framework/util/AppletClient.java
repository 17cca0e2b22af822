/*
 * Client base class that talks to an AppletServer over HTTP by posting a command parameter and
 * reading one delimited text reply. Every call goes through sendMsg, which takes the user name,
 * row count and page size from the reply header before handing back the payload. The login, logout
 * and timeout replies keep admin and userName in step with the server session, and subclasses
 * decide what a timeout does.
 */
package garralin.web.framework.util;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import garralin.net.http.MyHttpClient;
import garralin.util.StringUtil;

public abstract class AppletClient extends MyHttpClient {
	protected String admin = null;
	protected String userName = null;
	/**
	 * Both counts are refreshed from the header of every reply in sendMsg.
	 */
	protected int dataSize = 0,pageRowSize = 0;
	protected String small_mark = "~,~";
	protected String large_mark = "~&~";
	protected String super_mark = "~;~";
	public AppletClient(String host,int port)
	{
		super(host, port, false);
	}
	public AppletClient(String host,int port,boolean isHttps)
	{
		super(host, port, isHttps);
	}
	public boolean isLogined() throws Exception {
		addParameter("command", "isLogined");
		String msg = sendMsg();
		if ("YES".equals(msg)) {
			return true;
		}
		return false;
	}
	/**
	 * Only the reply "true" records user as admin; "false" or "~reLogin~" clear both admin and
	 * userName.
	 */
	public String login(String user, String pass) throws Exception {
		addParameter("command", "login");
		addParameter("user", user);
		addParameter("pass", pass);
		String msg = sendMsg();
		if ("true".equals(msg))
			this.admin = user;
		else
			admin = userName = null;
		return msg;
	}
	public boolean logout() throws Exception {
		addParameter("command", "logout");
		String msg = sendMsg();
		if ("true".equals(msg)) {
			admin = userName = null;
			executeLogout();
		}
		return Boolean.parseBoolean(msg);
	}
	public void executeLogout() throws Exception{
		
	}
	public abstract void executeTimeout() throws Exception;
	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getAdmin() {
		return admin;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
	public int getDataSize() {
		return dataSize;
	}
	public int getPageRowSize() {
		return pageRowSize;
	}
	/**
	 * The reply must be name~;~dataSize~;~pageRowSize~;~payload, with at least the first three
	 * fields present; for "bob~;~25~;~10~;~true" this sets userName to bob, dataSize to 25 and
	 * pageRowSize to 10, and returns "true". A name of "null" leaves userName unchanged.
	 */
	protected String sendMsg() throws Exception {
		String msg = POST().trim();
		if ("~error~".equals(msg)) {
			throw new Exception();
		}
		String[] values = StringUtil.cutString(msg, super_mark);
		if (!"null".equals(values[0]))
			userName = values[0];
		dataSize = Integer.parseInt(values[1]);
		pageRowSize = Integer.parseInt(values[2]);
		if (values.length > 3)
			msg = values[3];
		else
			msg = "";
		// The payload is still returned after executeTimeout, so callers also see "~timeOut~".
		if ("~timeOut~".equals(msg)) {
			JOptionPane.showMessageDialog(new JFrame(), "您尚未登入或是網路逾時, 請重新登入","Warning", JOptionPane.WARNING_MESSAGE);
			admin = userName = null;
			executeTimeout();
		}
		return msg;
	}
	/**
	 * This reverses AppletServer.arrayToString; each row takes the length cutString gives it, not
	 * size.
	 */
	protected String[][] stringToArray(String msg, int size) {
		String[] values = StringUtil.cutString(msg, large_mark);
		String[][] array = new String[values.length][size];
		for (int i = 0; i < array.length; i++) {
			String[] temp = StringUtil.cutString(values[i], small_mark);
			array[i]=temp;
		}
		return array;
	}
}
