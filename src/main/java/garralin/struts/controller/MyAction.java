/*
 * Runs as a Struts base action that reads database settings from the "server" message source and
 * builds a DatabaseFactory for the request. A request carrying any paging or sorting parameter
 * replays the SQL held by the session's WebAP_SQL_Page_Process object and does not call the
 * subclass. Otherwise the subclass execute runs first. If it leaves a page-process object in the
 * session with no forward yet, the first paged query runs and the forward name is recorded for
 * later paging requests. Sorting wraps the stored SQL as SELECT * FROM (sql) t1 ORDER BY. The
 * factory is closed in a finally block, and the page process holds it only for the duration of the
 * call.
 */
package garralin.struts.controller;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import garralin.dbc.DatabaseFactory;
import garralin.dbc.PreparedSQL_DBC;
import garralin.dbc.SQL_DBC;
import garralin.dbc.order.SQL_Order_Process;
import garralin.dbc.order.SQL_Single_Page_Order_Process;
import garralin.struts.util.MessageGeter;
import garralin.struts.util.WebAP_SQL_Page_Process;
import garralin.util.Validate;
import garralin.util.sort.SortUtil;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * MyAction 的進入點為 execute method。
 */
public abstract class MyAction extends Action {

	/**
	 * 當 page_command, single_page_order_command, order_command 其一均不為空字串時,
	 * 會自行處理分頁、排序等動作。
	 * 當 page_command, single_page_order_command, order_command 均為空字串時,
	 * 會進入此行為者所定義之 method execute body 流程中, 當完成後再執行分頁、排序等動作。
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// These parameters are null when absent, and the checks below treat that differently from
		// an empty string.
		String page_command = request.getParameter("page_command");
		String order_command = request.getParameter("order_command");
		String order_col = request.getParameter("order_col");
		String single_page_order_command = request.getParameter("single_page_order_command");
		String single_page_order_col = request.getParameter("single_page_order_col");
		ActionForward af = null;
		WebAP_SQL_Page_Process wspp = null;

		MessageGeter messageGeter = MessageGeter.createMessageGeter(request.getSession(), "server");
		String sourceName = messageGeter.getMsg("db.connection.name");
		String queryPageModule = messageGeter.getMsg("db.sql_page_process");
		// The value is trimmed in place inside the condition, so a blank setting falls back to the
		// default paging module.
		if (queryPageModule == null || "".equals(queryPageModule = queryPageModule.trim()))
			queryPageModule = "garralin.dbc.page.Default_Page";
		String queryPageCount = messageGeter.getMsg("db.pageRowSize");
		// A missing, non-numeric or negative page count becomes "0": "abc" gives "0" and "20"
		// stays "20".
		if (queryPageCount == null || !Validate.isNumeral(queryPageCount) || Integer.parseInt(queryPageCount) < 0)
			queryPageCount = "0";
		String isUpdateExecutedClose = messageGeter.getMsg("db.isUpdateExecutedClose");
		// Only the exact text "false" disables this; any other value, such as "False" or "no",
		// becomes "true".
		if (isUpdateExecutedClose == null || (isUpdateExecutedClose != null && !"false".equals(isUpdateExecutedClose)))
			isUpdateExecutedClose = "true";
		String isSingleQueryStatement = messageGeter.getMsg("db.isSingleQueryStatement");
		if (isSingleQueryStatement == null || (isSingleQueryStatement != null && !"false".equals(isSingleQueryStatement)))
			isSingleQueryStatement = "true";
		// The factory starts with a page count of 0; the configured count is applied only in the
		// two paging paths below, just before their PreparedSQL_DBC is created.
		DatabaseFactory databaseFactory = new DatabaseFactory(sourceName,
				queryPageModule, 0,
				Boolean.parseBoolean(isUpdateExecutedClose),
				Boolean.parseBoolean(isSingleQueryStatement));
		try {
			// Entering here needs only one of the five paging or sorting parameters to be
			// non-empty.
			if ((page_command != null && !"".equals(page_command)) ||
					(order_command != null && !"".equals(order_command)) ||
					(order_col != null && !"".equals(order_col)) ||
					(single_page_order_command != null && !"".equals(single_page_order_command)) ||
					(single_page_order_col != null && !"".equals(single_page_order_col))) {
				// 當分頁或排序要求時進入。
				databaseFactory.setQueryPageCount(Integer.parseInt(queryPageCount));
				PreparedSQL_DBC psd = databaseFactory.createPreparedSQL_DBC();
				wspp = WebAP_SQL_Page_Process.getWebAP_SQL_Page_Process(request.getSession());
				// The factory is lent to the session object for this request only and detached in
				// the finally below.
				wspp.setDatabaseFactory(databaseFactory);
				try {
					wspp.setRequest(request);
					if (wspp.getSQL_Page_Process() != null)
						psd.setSQL_Page_Process(wspp.getSQL_Page_Process());
					psd.setSQL_Page_Listener(wspp);
					// A positive row size stored in the session overrides the factory's default.
					if (wspp.getPageRowSize() > 0)
						psd.setPageRowSize(wspp.getPageRowSize());
					psd.setPage(wspp.getPage());
					psd.setPageSize(wspp.getPageSize());
					// A full re-query runs when checkOrder set an ordering and page_command is
					// exactly empty, or when both single-page parameters are non-empty. Otherwise
					// page_command picks the navigation. For "jumpPage_3", the text after the
					// first underscore is "3", so page 3 is requested.
					if ((checkOrder(order_command, order_col, single_page_order_command, single_page_order_col, psd, wspp) && "".equals(page_command)) ||
							("".equals(single_page_order_command) == false && "".equals(single_page_order_col) == false))
						psd.select(wspp.getSqlString(), wspp.getQueryParameters());
					else if ("firstPage".equals(page_command) || "".equals(page_command))
						psd.firstPage(wspp.getSqlString(), wspp.getQueryParameters());
					else if ("backPage".equals(page_command))
						psd.backPage(wspp.getSqlString(), wspp.getQueryParameters());
					else if ("nextPage".equals(page_command))
						psd.nextPage(wspp.getSqlString(), wspp.getQueryParameters());
					else if ("lastPage".equals(page_command))
						psd.lastPage(wspp.getSqlString(), wspp.getQueryParameters());
					else if (page_command.indexOf("jumpPage_") != -1)
						psd.jumpPage(wspp.getSqlString(), wspp.getQueryParameters(), Integer.parseInt(page_command.substring(page_command.indexOf("_") + 1, page_command.length())));

					// The resulting page position is written back so the next paging request
					// continues from it.
					wspp.setPage(psd.getPage());
					wspp.setPageSize(psd.getPageSize());
					// When the page process works on a ResultSet, checkOrder skips SQL-level
					// single-page ordering. A non-numeric field is then sorted in memory on the
					// list stored under the request key.
					if ("".equals(single_page_order_command) == false && "".equals(single_page_order_col) == false && psd.isSQL_Page_ProcessUseResultSet() == true && Validate.isNumeral(single_page_order_col) == false)
						My_Default_Page_SQL_Single_Page_Order_ProcessByBean(single_page_order_command, single_page_order_col, (ArrayList)request.getAttribute(wspp.getRequestKey()));
					// Restores the attributes captured on the first query so the forwarded page
					// sees them again.
					setParameters(wspp, request);
					// Uses the forward name recorded by the first query, not one returned by the
					// subclass.
					af = mapping.findForward(wspp.getForward());
				} finally {
					wspp.setDatabaseFactory(null);
				}
			} else {
				// 一般情形進入
				af = execute(mapping, actionForm, request, response, databaseFactory, MessageGeter.createMessageGeter(request.getSession()));
				if ((wspp = WebAP_SQL_Page_Process.getWebAP_SQL_Page_Process(request.getSession())) != null) {
					// A null forward means the subclass has just set up a new query that has not
					// yet run; later requests take the paging branch instead.
					if (wspp.getForward() == null) {
						// Session 中已有分頁處理物件但尚未設定 forward 時進入, 執行第一次查詢並記錄導向頁面。
						databaseFactory.setQueryPageCount(Integer.parseInt(queryPageCount));
						PreparedSQL_DBC psd = databaseFactory.createPreparedSQL_DBC();
						wspp.setDatabaseFactory(databaseFactory);
						try {
							wspp.setRequest(request);
							if (wspp.getSQL_Page_Process() != null)
								psd.setSQL_Page_Process(wspp.getSQL_Page_Process());
							psd.setSQL_Page_Listener(wspp);
							if (wspp.getPageRowSize() > 0)
								psd.setPageRowSize(wspp.getPageRowSize());
							// Stores the action URL that paging links post back to: "/app" plus
							// "/List.do" gives "/app/List.do".
							wspp.setFormAction(new StringBuilder(String.valueOf(request.getContextPath())).append(request.getServletPath()).toString());
							psd.select(wspp.getSqlString(), wspp.getQueryParameters(), wspp.getPage());
							wspp.setPage(psd.getPage());
							wspp.setPageSize(psd.getPageSize());
							setParameters(wspp, request);
							// Copies the named request attributes into the session object so
							// paging requests can restore them through setParameters.
							String[] names = wspp.getRequestParameterNames();
							for (int i=0;i<names.length;i++) {
								wspp.addParameter(names[i], request.getAttribute(names[i]));
							}
							// The subclass's forward name is remembered so paging requests can
							// return to the same page.
							wspp.setForward(af.getName());
						} finally {
							wspp.setDatabaseFactory(null);
						}
					}
				}
			}
		} finally {
			// Runs on every path, including exceptions, so the connection is released.
			databaseFactory.close();
		}

		return af;
	}

	/**
	 * 由繼承本類別者實作此 method。
	 *
	 * @param mapping
	 * @param actionForm
	 * @param request
	 * @param response
	 * @param databaseFactory
	 * @param messageGeter
	 * @return ActionForward 導向指定頁面。
	 * @throws Exception
	 */
	protected abstract ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response, DatabaseFactory databaseFactory, MessageGeter messageGeter) throws Exception;

	/**
	 * 將排序參數設定與 SQL_Page_Process 連結 : My_SQL_Order_ProcessByCol or My_SQL_Order_ProcessByBean。
	 * 將排序參數設定與 SQL_Single_Page_Order_Process 連結 : My_SQL_Single_Page_Order_ProcessByCol or My_SQL_Single_Page_Order_ProcessByBean。
	 * 將排序參數設定與 Session 中的排序參數連結。
	 *
	 * @param order_command
	 * @param order_col
	 * @param single_page_order_command
	 * @param single_page_order_col
	 * @param sd
	 * @param wspp
	 * @return boolean
	 */
	private boolean checkOrder(String order_command, String order_col, String single_page_order_command, String single_page_order_col, SQL_DBC sd, WebAP_SQL_Page_Process wspp) {
		boolean returnValue = false;
		// An empty-string order pair from the request falls back to the command and column stored
		// in the session. This lets later page navigation keep the last ordering.
		if (("".equals(order_command) == false && "".equals(order_col) == false) || ((order_command = wspp.getOrder_command()) != null && "".equals(order_command) == false &&
				(order_col = wspp.getOrder_col()) != null && "".equals(order_col) == false)) {
			// A numeric column is a 1-based result position; any other value is a bean field name
			// looked up through methodNameList and colList.
			if (Validate.isNumeral(order_col) == true)
				sd.setSQL_Order_Process(new My_SQL_Order_ProcessByCol(order_command, Integer.parseInt(order_col)));
			else
				sd.setSQL_Order_Process(new My_SQL_Order_ProcessByBean(order_command, order_col, wspp.getMethodNameList(), wspp.getColList()));
			sd.setOrder(true);
			// Saved in the session so that subsequent page moves reapply the same ORDER BY.
			wspp.setOrder_command(order_command);
			wspp.setOrder_col(order_col);
			returnValue = true;
		}
		// Single-page ordering is done in SQL only when the page process does not use a ResultSet;
		// the other case is handled in memory by execute.
		if ("".equals(single_page_order_command) == false && "".equals(single_page_order_col) == false && sd.isSQL_Page_ProcessUseResultSet() == false) {
			if (Validate.isNumeral(single_page_order_col) == true)
				sd.setSQL_Single_Page_Order_Process(new My_SQL_Single_Page_Order_ProcessByCol(single_page_order_command, Integer.parseInt(single_page_order_col)));
			else
				sd.setSQL_Single_Page_Order_Process(new My_SQL_Single_Page_Order_ProcessByBean(single_page_order_command, single_page_order_col, wspp.getMethodNameList(), wspp.getColList()));
			sd.setSinglePageOrder(true);
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * 自行實作的排序處理類別。
	 */
	private class My_SQL_Order_ProcessByCol implements SQL_Order_Process {

		/**
		 * 排序方式 ------- ASC : 昇冪, DESC : 降冪。
		 */
		protected String orderBy = "";

		/**
		 * 排序資料依據。此值必需為數字 >= 1。
		 */
		protected int col;

		/**
		 * 建立排序參數設定物件。
		 *
		 * @param orderBy
		 * @param col
		 */
		public My_SQL_Order_ProcessByCol(String orderBy, int col) {
			this.orderBy = orderBy;
			this.col = col;
		}

		/**
		 * 處理排序語法。
		 *
		 * @see garralin.dbc.order.SQL_Order_Process#getOrderByQuery(java.lang.String, garralin.dbc.SQL_DBC, java.lang.String[], int)
		 */
		public String getOrderByQuery(String sSQL, SQL_DBC sd, String[] colNames, int dataSize) throws Exception {
			// The column is 1-based. With col 2 and colNames {"ID","NAME"}, the result is SELECT *
			// FROM (sql) t1 ORDER BY NAME ASC. An out-of-range column or a direction other than
			// exactly ASC or DESC returns the SQL unchanged.
			if (col >= 1 && col <= colNames.length && ("ASC".equals(orderBy) || "DESC".equals(orderBy))) {
				return new StringBuilder("SELECT * FROM (").append(sSQL).append(") t1 ORDER BY ").append(colNames[col-1]).append(" ").append(orderBy).toString();
			} else
				return sSQL;
		}
	}

	/**
	 * 自行實作的排序處理類別。
	 */
	private class My_SQL_Order_ProcessByBean implements SQL_Order_Process {

		/**
		 * 排序方式 ------- ASC : 昇冪, DESC : 降冪。
		 */
		protected String orderBy = "";

		/**
		 * 排序資料依據, 對應 methodNameList 中的名稱。
		 */
		protected String fieldName = "";

		/**
		 * 欄位 method 名稱集。
		 */
		protected ArrayList methodNameList = null;

		/**
		 * 欄位清單。
		 */
		protected ArrayList colList = null;

		/**
		 * 建立排序參數設定物件。
		 *
		 * @param orderBy
		 * @param fieldName
		 */
		public My_SQL_Order_ProcessByBean(String orderBy, String fieldName, ArrayList methodNameList, ArrayList colList) {
			this.orderBy = orderBy;
			this.fieldName = fieldName;
			this.methodNameList = methodNameList;
			this.colList = colList;
		}

		/**
		 * 處理排序語法。
		 *
		 * @see garralin.dbc.order.SQL_Order_Process#getOrderByQuery(java.lang.String, garralin.dbc.SQL_DBC, java.lang.String[], int)
		 */
		public String getOrderByQuery(String sSQL, SQL_DBC sd, String[] colNames, int dataSize) throws Exception {
			// The first methodNameList entry equal to fieldName selects the colList entry at the
			// same index. No match, or a bad direction, leaves the SQL unchanged.
			if ("ASC".equals(orderBy) || "DESC".equals(orderBy)) {
				for (int i=0;i<methodNameList.size();i++) {
					if (fieldName.equals(methodNameList.get(i))) {
						Object col = colList.get(i);
						// A String entry is used directly as the ORDER BY expression; any other
						// entry is treated as an Integer 1-based position into colNames.
						if ("java.lang.String".equals(col.getClass().getName()))
							return new StringBuilder("SELECT * FROM (").append(sSQL).append(") t1 ORDER BY ").append((String)col).append(" ").append(orderBy).toString();
						else
							return new StringBuilder("SELECT * FROM (").append(sSQL).append(") t1 ORDER BY ").append(colNames[((Integer)col).intValue()-1]).append(" ").append(orderBy).toString();
					}
				}
			}
			return sSQL;
		}
	}

	/**
	 * 自行實作的排序處理類別。
	 */
	private class My_SQL_Single_Page_Order_ProcessByCol extends My_SQL_Order_ProcessByCol implements SQL_Single_Page_Order_Process {

		/**
		 * 建立排序參數設定物件。
		 *
		 * @param orderBy
		 * @param col
		 */
		public My_SQL_Single_Page_Order_ProcessByCol(String orderBy, int col) {
			super(orderBy, col);
		}

		/**
		 * 處理排序語法。
		 *
		 * @see garralin.dbc.order.SQL_Single_Page_Order_Process#getSinglePageOrderByQuery(java.lang.String, garralin.dbc.SQL_DBC, java.lang.String[], int)
		 */
		public String getSinglePageOrderByQuery(String sSQL, SQL_DBC sd, String[] colNames, int dataSize) throws Exception {
			// Single-page ordering reuses the same wrapping, applied by the caller to the current
			// page's SQL.
			return getOrderByQuery(sSQL, sd, colNames, dataSize);
		}
	}

	/**
	 * 自行實作的排序處理類別。
	 */
	private class My_SQL_Single_Page_Order_ProcessByBean extends My_SQL_Order_ProcessByBean implements SQL_Single_Page_Order_Process {
		/**
		 * 建立排序參數設定物件。
		 *
		 * @param orderBy
		 * @param fieldName
		 */
		public My_SQL_Single_Page_Order_ProcessByBean(String orderBy, String fieldName, ArrayList methodNameList, ArrayList colList) {
			super(orderBy, fieldName, methodNameList, colList);
		}

		/**
		 * 處理排序語法。
		 *
		 * @see garralin.dbc.order.SQL_Single_Page_Order_Process#getSinglePageOrderByQuery(java.lang.String, garralin.dbc.SQL_DBC, java.lang.String[], int)
		 */
		public String getSinglePageOrderByQuery(String sSQL, SQL_DBC sd, String[] colNames, int dataSize) throws Exception {
			// Same as the column variant: delegates to the bean-based ORDER BY construction.
			return getOrderByQuery(sSQL, sd, colNames, dataSize);
		}
	}

	/**
	 * 分頁單一頁面資料在 request 範圍內進行排序使用的。
	 */
	private void My_Default_Page_SQL_Single_Page_Order_ProcessByBean(String orderBy, String fieldName, ArrayList list) throws Exception {
		// Any direction other than exactly ASC or DESC leaves the list in its current order.
		if ("ASC".equals(orderBy))
			SortUtil.sort(list, fieldName, true);
		else if ("DESC".equals(orderBy))
			SortUtil.sort(list, fieldName, false);
	}

	/**
	 * 將 WebAP_SQL_Page_Process 物件內的參數設定至 request 範圍中。
	 *
	 * @param wspp
	 * @param request
	 */
	private void setParameters(WebAP_SQL_Page_Process wspp, HttpServletRequest request) {
		// Each stored parameter becomes a request attribute of the same name, replacing any
		// existing value.
		String[] names = wspp.getParameterNames();
		for (int i=0;i<names.length;i++) {
			request.setAttribute(names[i], wspp.getParameter(names[i]));
		}
	}

}
