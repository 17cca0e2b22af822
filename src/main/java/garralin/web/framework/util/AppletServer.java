/*
 * Servlet base class that answers AppletClient requests. init reads the servlet's init parameters
 * once. Each GET or POST then sets the character encoding, opens a SQL_DBC for the request and
 * either runs doBusiness directly or goes through doAuth when isAuth is on. Replies are the user
 * name, row count and page size joined by super_mark with the result appended, or "~error~" when
 * handling throws, and the SQL_DBC is closed when handling ends.
 */
package garralin.web.framework.util;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import garralin.dbc.ConnectionDataSource;
import garralin.dbc.SQL_DBC;
import garralin.util.Validate;

public abstract class AppletServer extends HttpServlet {
	protected String webApDir;
	protected String encoding;
	protected String db_connection_name;
	protected int db_pageRowSize;
	protected String db_sql_page_process;
	protected boolean isAuth;
	protected Login_Interface login_interface;
	protected String small_mark = "~,~";
	protected String large_mark = "~&~";
	protected String super_mark = "~;~";
	public void init(ServletConfig servletConfig)throws ServletException
	{
		super.init(servletConfig);
		webApDir = servletConfig.getServletContext().getRealPath("/");
		encoding=servletConfig.getInitParameter("encoding");
		if(encoding==null || "".equals(encoding=encoding.trim()))
			encoding="UTF-8";
		db_connection_name = servletConfig.getInitParameter("db.connection.name");
		// db.pageRowSize is required: a missing or non-numeric value makes parseInt throw and init
		// fail, and a negative size is raised to 0.
		db_pageRowSize = Integer.parseInt(servletConfig.getInitParameter("db.pageRowSize"));
		if(db_pageRowSize<0)
			db_pageRowSize=0;
		db_sql_page_process = servletConfig.getInitParameter("db.sql_page_process");
		if(db_sql_page_process==null || "".equals(db_sql_page_process=db_sql_page_process.trim()))
			db_sql_page_process=SQL_DBC.Default_Page;
		String temp = servletConfig.getInitParameter("isAuth");
		// Any non-empty value other than the exact text "false" turns authentication on, so
		// "FALSE" counts as true.
		if(temp==null || "".equals(temp=temp.trim()) || "false".equals(temp))
			isAuth=false;
		else
			isAuth=true;
		String loginClassName = servletConfig.getInitParameter("loginClassName");
		// With no login class configured, the default implementation rejects every login and reads
		// the session attribute "UserInfo".
		if(loginClassName==null || "".equals(loginClassName=loginClassName.trim()))
			login_interface=new Login_Interface(){
				public String getAuthSessionAttributeName() {
					return "UserInfo";
				}
				public int getLoginProcessStatus_id() {
					return 0;
				}
				public boolean isAuth(String user, String pass, HttpServletRequest request, HttpServletResponse response, SQL_DBC sd) throws Exception{
					return false;
				}
				public String getUserName(String user) {
					return null;
				}};
		else
			try{
				// The class needs a public no-argument constructor; if loading fails, the trace is
				// printed and login_interface stays null.
				login_interface=(Login_Interface)Class.forName(loginClassName).newInstance();
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
	}
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doCommonProcess(request, response);
	}
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doCommonProcess(request, response);
	}
	protected void doCommonProcess(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doEncoding(request, response);
		SQL_DBC sd=null;
		try{
			sd = getSD(request, response);
			if (isAuth)
				doAuth(request, response, sd);
			else {
				String returnValue = null;
				try {
					returnValue = doBusiness(request, response, sd);
					if(returnValue!=null){
						// Without authentication the name field is the fixed text "user", which
						// AppletClient stores as userName; a null result sends no reply at all.
						returnValue = "user"+super_mark+sd.getDataSize()+super_mark+db_pageRowSize+super_mark+returnValue;
						ResponseUtil.sendMsg(response, returnValue);
					}
				} catch (Exception ex) {
					ResponseUtil.sendMsg(response, "~error~");
					ex.printStackTrace();
				} finally {
					sd.close();
				}
			}
		}catch(Exception ex)
		{
			// This is reached mainly when getSD throws, in which case sd is still null and no
			// reply is written.
			ex.printStackTrace();
			if(sd!=null)
				try{
				sd.close();
				}catch(Exception ex1)
				{
					ex1.printStackTrace();
				}
		}
	}
	protected void doEncoding(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException
	{
		request.setCharacterEncoding(encoding);
		response.setCharacterEncoding(encoding);
	}
	protected SQL_DBC getSD(HttpServletRequest request, HttpServletResponse response)throws Exception
	{
		SQL_DBC sd=null;
		// A name such as "mydb,server" opens "mydb" through a ConnectionDataSource; any other name
		// is passed to SQL_DBC as it stands.
		if(db_connection_name.trim().toLowerCase().endsWith(",server"))
			sd=new SQL_DBC(db_connection_name.substring(0,db_connection_name.lastIndexOf(",server")).trim(),new ConnectionDataSource());
		else
			sd=new SQL_DBC(db_connection_name);
		sd.setSQL_Page_Process(db_sql_page_process);
		// Pages hold db.pageRowSize rows, the size each reply tells the client.
		sd.setPageRowSize(db_pageRowSize);
		String page = request.getParameter("page");
		// The page parameter is applied only when Validate.isNumeral accepts it; otherwise SQL_DBC
		// keeps its own page.
		if(page!=null && !"".equals(page=page.trim()) && Validate.isNumeral(page))
			sd.setPage(Integer.parseInt(page));
		return sd;
	}
	protected void doAuth(HttpServletRequest request, HttpServletResponse response, SQL_DBC sd)throws ServletException, IOException {
		String returnValue = null;
		try {
			String command = request.getParameter("command");
			String user = request.getParameter("user");
			String pass = request.getParameter("pass");
			// A request passes if its servlet path was registered with LoginProcess.addAllowPath
			// or its session holds the attribute named by the login interface; this method never
			// sets that attribute itself.
			boolean isAllowPath = LoginProcess.isAllowPath(request.getServletPath(), request,login_interface.getAuthSessionAttributeName());
			if ("isLogined".equals(command)) {
				if (isAllowPath)
					returnValue = "YES";
				else
					returnValue = "NO";
			} else {
				if (isAllowPath) {
					if ("login".equals(command)) {
						if (login_interface.isAuth(user, pass, request,response, sd)) {
							// The duplicate-login policy from getLoginProcessStatus_id decides
							// whether an earlier session for this user is invalidated, kept or
							// replaced.
							if (LoginProcess.isReLogin(request, user,login_interface.getLoginProcessStatus_id()))
								returnValue = "~reLogin~";
							else {
								returnValue = "true";
							}
						}else {
							// When a login fails from an already admitted session, the session is
							// discarded so it no longer passes isAllowPath.
							request.getSession().invalidate();
							returnValue = "false";
						}
					} else if ("logout".equals(command)) {
						request.getSession().invalidate();
						returnValue = "true";
					} else {
						returnValue = doBusiness(request, response, sd);
					}
				} else {
					if ("login".equals(command)) {
						if (login_interface.isAuth(user, pass, request,
								response, sd)) {
							if (LoginProcess.isReLogin(request, user,
									login_interface
											.getLoginProcessStatus_id()))
								returnValue = "~reLogin~";
							else {
								returnValue = "true";
							}
						} else
							returnValue = "false";
					} else if ("logout".equals(command)) {
						request.getSession().invalidate();
						returnValue = "true";
					} else {
						// Any business command without a session or an allowed path gets
						// "~timeOut~", which makes AppletClient warn the user and call
						// executeTimeout.
						returnValue = "~timeOut~";
					}
				}
			}
			if (returnValue != null) {
				// Without a user parameter, the name comes from the session-to-user map kept by
				// LoginProcess.isReLogin; a null name from getUserName is written as "null", which
				// the client ignores.
				if (user == null || "".equals(user.trim()))
					user = LoginProcess.getUserName(request);
				returnValue = login_interface.getUserName(user)+ super_mark+ sd.getDataSize() + super_mark
						+ db_pageRowSize + super_mark + returnValue;
				ResponseUtil.sendMsg(response, returnValue);
			}
		} catch (Exception ex) {
			ResponseUtil.sendMsg(response, "~error~");
			ex.printStackTrace();
		}finally{
			sd.close();
		}
	}
	public abstract String doBusiness(HttpServletRequest request,HttpServletResponse response, SQL_DBC sd) throws Exception;
	/**
	 * Every cell is followed by small_mark and every row by large_mark, so {{"a",""},{"b","c"}}
	 * gives "a~,~ ~,~~&~b~,~c~,~~&~". Empty cells become a single space, and that change is made
	 * in the caller's array.
	 */
	protected String arrayToString(String[][] values) {
		String returnValue = "";
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < values[i].length; j++) {
				if ("".equals(values[i][j]))
					values[i][j] = " ";
				returnValue += values[i][j] + small_mark;
			}
			returnValue += large_mark;
		}
		return returnValue;
	}
}
