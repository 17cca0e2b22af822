package garralin.struts.util;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import garralin.dbc.DatabaseFactory;
import garralin.dbc.SQL_DBC;
import garralin.dbc.page.SQL_Page_Listener;
import garralin.dbc.page.SQL_Page_Process;

/**
 * This class can be instanced when the method of this class will be called.<br>
 * select(SQL_DBC sd)<br>
 * firstPage(SQL_DBC sd)<br>
 * backPage(SQL_DBC sd, <b>boolean</b> b)<br>
 * nextPage(SQL_DBC sd, <b>boolean</b> b)<br>
 * lastPage(SQL_DBC sd)<br>
 * jumpPage(SQL_DBC sd, <b>boolean</b> b)<br>
 * The page methods only render the rows when the SQL_DBC uses a ResultSet for
 * paging. This object can be saved in the WEB Session.
 */
public class WebAP_SQL_Page_Process implements SQL_Page_Listener {
    private HttpServletRequest request = null;
    private HttpSession session = null;
    private String requestKey = null;
    private String sSQL = null;
    private String beanName = null;
    private ArrayList methodNameList = null;
    private ArrayList colList = null;
    private String forward = null;
    private int pageRowSize = 0;
    /**
     * Starts at 1 and is overwritten from the SQL_DBC only when a page with rows is rendered.
     */
    private int page = 1;
    private int pageSize = 0;
    private String hasDataMsg = null;
    private String hasNoDataMsg = null;
    private SQL_Page_Process spp = null;
    private WebAP_SQL_Page_Process_Listener wsppl = null;
    private String order_command = null;
    private String order_col = null;
    private ArrayList requestParameterNames = new ArrayList();
    private HashMap parameters = new HashMap();
    private String formAction = null;
    private Object[] query_parameters = null;
    private DatabaseFactory databaseFactory = null;

    public WebAP_SQL_Page_Process(HttpSession session, String requestKey, String sSQL, Object bean) {
        this(session, requestKey, sSQL, bean, 0);
    }

    public WebAP_SQL_Page_Process(HttpSession session, String requestKey, String sSQL, Object bean, int pageRowSize) {
        this.session = session;
        this.requestKey = requestKey;
        this.sSQL = sSQL;
        // Only the class name is kept. execute builds a new instance per row with the no-argument
        // constructor, so the bean class needs a public one, and the object passed in is never
        // filled.
        this.beanName = bean.getClass().getName();
        this.pageRowSize = pageRowSize;
        this.methodNameList = new ArrayList();
        this.colList = new ArrayList();
        // Default listener with empty hooks, so execute can call every hook without null checks.
        // Replace it with setWebAP_SQL_Page_Process_Listener.
        this.wsppl = new WebAP_SQL_Page_Process_Listener() {
            public void runBefore(SQL_DBC sd, DatabaseFactory databaseFactory) throws java.sql.SQLException {
            }

            public void runing(SQL_DBC sd, DatabaseFactory databaseFactory, ArrayList list, Object bean) throws java.sql.SQLException {
            }

            public void runAfter(SQL_DBC sd, DatabaseFactory databaseFactory, ArrayList list) throws java.sql.SQLException {
            }

            public void runAfterHasData(SQL_DBC sd, DatabaseFactory databaseFactory, ArrayList list) throws java.sql.SQLException {
            }

            public void runAfterHasNoData(SQL_DBC sd, DatabaseFactory databaseFactory) throws java.sql.SQLException {
            }
        };
    }

    /**
     * Return the Page request key.
     *
     * @return String
     */
    public String getRequestKey() {
        return this.requestKey;
    }

    /**
     * Return the SQL String
     *
     * @return String
     */
    public String getSqlString() {
        return this.sSQL;
    }

    /**
     * Return the Page row's size.
     *
     * @return int
     */
    public int getPageRowSize() {
        return this.pageRowSize;
    }

    /**
     * Let call class to replace the default SQL_Page_Process.
     *
     * @param spp_class
     * @throws Exception
     */
    public void setSQL_Page_Process(String spp_class) throws Exception {
        this.setSQL_Page_Process((SQL_Page_Process) Class.forName(spp_class).newInstance());
    }

    /**
     * Let spp to replace the default SQL_Page_Process.
     *
     * @param spp
     */
    public void setSQL_Page_Process(SQL_Page_Process spp) {
        this.spp = spp;
    }

    /**
     * @return SQL_Page_Process.
     */
    public SQL_Page_Process getSQL_Page_Process() {
        return spp;
    }

    /**
     * @param wsppl
     */
    public void setWebAP_SQL_Page_Process_Listener(
            WebAP_SQL_Page_Process_Listener wsppl) {
        this.wsppl = wsppl;
    }

    /**
     * Set the methodName into an ArrayList inside, and prepare to execute the
     * method by order, the forwards of colIndex always auto add start from 1:
     * table field's index(1-based).
     *
     * @param methodName
     */
    public void setBean(String methodName) {
        this.executeSetBean(methodName);
        // The automatic index is the number of columns after this entry, so mixed calls can
        // surprise: setBean("a", 5) then setBean("b") maps b to column 2.
        this.colList.add(new Integer(colList.size() + 1));
    }

    /**
     * Set the methodName into an ArrayList inside, and prepare to execute the
     * method by order, the forwards of colIndex is a user defined table
     * field's index(1-based).
     *
     * @param methodName
     * @param colIndex
     */
    public void setBean(String methodName, int colIndex) {
        this.executeSetBean(methodName);
        this.colList.add(new Integer(colIndex));
    }

    /**
     * Set the methodName into an ArrayList inside, and prepare to execute the
     * method by order, the forward of colName is a user defined table field's
     * name.
     *
     * @param methodName
     * @param colName
     */
    public void setBean(String methodName, String colName) {
        this.executeSetBean(methodName);
        this.colList.add(colName);
    }

    /**
     * Save the methodName
     *
     * @param methodName
     */
    private void executeSetBean(String methodName) {
        // Every setBean adds one entry to methodNameList and one to colList, so the two lists stay
        // the same length; execute pairs them by position.
        this.methodNameList.add(methodName);
    }

    /**
     * @return ArrayList(String)
     */
    public ArrayList getMethodNameList() {
        return this.methodNameList;
    }

    /**
     * @return ArrayList(Integer or String)
     */
    public ArrayList getColList() {
        return this.colList;
    }

    /**
     * Set MSG inside
     *
     * @param hasDataMsg
     */
    public void setHasDataMsg(String hasDataMsg) {
        this.hasDataMsg = hasDataMsg;
    }

    /**
     * Set MSG inside
     *
     * @param hasNoDataMsg
     */
    public void setHasNoDataMsg(String hasNoDataMsg) {
        this.hasNoDataMsg = hasNoDataMsg;
    }

    /**
     * Set HttpServletRequest inside this class
     *
     * @param request
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    /**
     * @param forward
     */
    public void setForward(String forward) {
        this.forward = forward;
    }

    /**
     * @return String
     */
    public String getForward() {
        return forward;
    }

    /**
     * @param order_command
     */
    public void setOrder_command(String order_command) {
        this.order_command = order_command;
    }

    public String getOrder_command() {
        return this.order_command;
    }

    /**
     * @param order_col
     */
    public void setOrder_col(String order_col) {
        this.order_col = order_col;
    }

    public String getOrder_col() {
        return this.order_col;
    }

    /**
     * @param query_parameters
     */
    public void setQueryParameters(Object[] query_parameters) {
        this.query_parameters = query_parameters;
    }

    public Object[] getQueryParameters() {
        return this.query_parameters;
    }

    /**
     * Save this object into HttpSession
     */
    public void saveWebAP_SQL_Page_Process() {
        // One fixed key per session, so saving another instance replaces the previous one.
        this.session.setAttribute("db.sqlPage", this);
    }

    /**
     * Get the WebAP_SQL_Page_Process from HttpSession
     *
     * @param session
     * @return WebAP_SQL_Page_Process
     */
    public static WebAP_SQL_Page_Process getWebAP_SQL_Page_Process(HttpSession session) {
        return (WebAP_SQL_Page_Process) session.getAttribute("db.sqlPage");
    }

    /**
     * Remove WebAP_SQL_Page_Process from HttpSession
     *
     * @param session
     */
    public static void removeWebAP_SQL_Page_Process(HttpSession session) {
        session.removeAttribute("db.sqlPage");
    }

    public void update(SQL_DBC sd, int changedRow) throws SQLException {
    }

    public void select(SQL_DBC sd) throws Exception {
        // select always renders. The page moves below render only when the SQL_DBC pages through a
        // ResultSet; otherwise they write nothing to the request.
        this.execute(sd);
    }

    public void firstPage(SQL_DBC sd) throws Exception {
        if (sd.isSQL_Page_ProcessUseResultSet()) {
            this.execute(sd);
        }
    }

    public void backPage(SQL_DBC sd, boolean hasBackPage) throws Exception {
        if (sd.isSQL_Page_ProcessUseResultSet()) {
            this.execute(sd);
        }
    }

    public void nextPage(SQL_DBC sd, boolean hasNextPage) throws Exception {
        if (sd.isSQL_Page_ProcessUseResultSet()) {
            this.execute(sd);
        }
    }

    public void lastPage(SQL_DBC sd) throws Exception {
        if (sd.isSQL_Page_ProcessUseResultSet()) {
            this.execute(sd);
        }
    }

    public void jumpPage(SQL_DBC sd, boolean hasJumpPage) throws Exception {
        if (sd.isSQL_Page_ProcessUseResultSet()) {
            this.execute(sd);
        }
    }

    /**
     * @param page
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * @return int
     */
    public int getPage() {
        return page;
    }

    /**
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * @return int
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * @param formAction
     */
    public void setFormAction(String formAction) {
        this.formAction = formAction;
    }

    /**
     * @param databaseFactory
     */
    public void setDatabaseFactory(DatabaseFactory databaseFactory) {
        this.databaseFactory = databaseFactory;
    }

    /**
     * Execute the JavaBean render: one bean per row, filled by its setters,
     * and the list and page info saved into the HttpServletRequest.
     */
    private void execute(SQL_DBC sd) throws Exception {
        ArrayList list = new ArrayList();
        try {
            this.wsppl.runBefore(sd, databaseFactory);
            while (sd.next()) {
                // A fresh bean is made for every row from the stored class name.
                Object bean = Class.forName(beanName).newInstance();
                Class cls = bean.getClass();
                for (int i = 0; i < methodNameList.size(); i++) {
                    Object col = colList.get(i);
                    String methodName = (String) methodNameList.get(i);
                    // The first letter is uppercased, e.g. "userName" gives "setUserName". An
                    // empty name throws StringIndexOutOfBoundsException.
                    methodName = "set" + methodName.substring(0, 1).toUpperCase()
                            + methodName.substring(1);
                    Method method = null;
                    // Methods are matched by name only, so with overloads the last match in
                    // getMethods order wins, and that order is not fixed.
                    Method[] methods = cls.getMethods();
                    for (int j = 0; j < methods.length; j++) {
                        if (methods[j].getName().equals(methodName)) {
                            method = methods[j];
                        }
                    }
                    if (method == null) {
                        // The stored page process is dropped before throwing, so a later
                        // getWebAP_SQL_Page_Process for this session returns null.
                        WebAP_SQL_Page_Process.removeWebAP_SQL_Page_Process(this.session);
                        throw new NoSuchMethodException("can not find "
                                + cls.getName() + "." + methodName);
                    }
                    Object value = null;
                    // A String entry is a column name. Anything else is cast to an Integer 1-based
                    // index, and other types throw ClassCastException.
                    if ("java.lang.String".equals(col.getClass().getName())) {
                        value = sd.getValue((String) col);
                    }
                    else {
                        value = sd.getValue(((Integer) col).intValue());
                    }
                    // The first parameter type picks the conversion. Primitives get 0 or false for
                    // SQL null and are parsed from the value's string form, so "12.0" into an int
                    // setter throws NumberFormatException, and "1" into a boolean setter gives
                    // false. Every other type is passed a String, "" for null.
                    String type = method.getParameterTypes()[0].getName();
                    if ("byte".equals(type)) {
                        method.invoke(bean, value == null ? (byte) 0
                                : Byte.parseByte(value.toString()));
                    }
                    else if ("short".equals(type)) {
                        method.invoke(bean, value == null ? (short) 0
                                : Short.parseShort(value.toString()));
                    }
                    else if ("int".equals(type)) {
                        method.invoke(bean, value == null ? 0 : Integer
                                .parseInt(value.toString()));
                    }
                    else if ("long".equals(type)) {
                        method.invoke(bean, value == null ? 0L : Long
                                .parseLong(value.toString()));
                    }
                    else if ("float".equals(type)) {
                        method.invoke(bean, value == null ? 0F : Float
                                .parseFloat(value.toString()));
                    }
                    else if ("double".equals(type)) {
                        method.invoke(bean, value == null ? 0D : Double
                                .parseDouble(value.toString()));
                    }
                    else if ("boolean".equals(type)) {
                        method.invoke(bean, value == null ? false
                                : Boolean.parseBoolean(value.toString()));
                    }
                    else {
                        method.invoke(bean, value == null ? "" : value
                                .toString());
                    }
                }
                // runing sees the list before this row's bean is added, so list.size() is the
                // zero-based row index.
                this.wsppl.runing(sd, databaseFactory, list, bean);
                list.add(bean);
            }
            this.wsppl.runAfter(sd, databaseFactory, list);
            // Page data is written only when there are rows. On an empty result only db.msg is
            // set, and page keeps its previous value.
            if (list.size() > 0) {
                this.page = sd.getPage();
                // setRequest must have been called with the current request before any page call,
                // or this throws a NullPointerException.
                this.request.setAttribute(this.requestKey, list);
                // Numbers are stored as Strings, e.g. page 3 becomes "3".
                this.request.setAttribute("db.pageSize", sd.getPageSize()
                        + "");
                this.request.setAttribute("db.dataSize", sd.getDataSize()
                        + "");
                this.request.setAttribute("db.page", this.page + "");
                this.request.setAttribute("db.action", this.formAction);
                this.request.setAttribute("db.msg", this.hasDataMsg);
                this.wsppl.runAfterHasData(sd, databaseFactory, list);
            }
            else {
                this.request.setAttribute("db.msg", this.hasNoDataMsg);
                this.wsppl.runAfterHasNoData(sd, databaseFactory);
            }
        }
        catch (Exception e) {
            // Any failure, including one from a listener hook, removes the stored page process
            // from the session and is rethrown unchanged.
            WebAP_SQL_Page_Process.removeWebAP_SQL_Page_Process(this.session);
            throw e;
        }
    }

    /**
     * Add a request parameter name
     *
     * @param name
     */
    public void addRequestParameter(String name) {
        this.requestParameterNames.add(name);
    }

    /**
     * @return String[] forward request parameter names.
     */
    public String[] getRequestParameterNames() {
        return (String[]) requestParameterNames
                .toArray(new String[this.requestParameterNames.size()]);
    }

    /**
     * Store a named parameter in this object.
     *
     * @param name
     * @param value
     */
    public void addParameter(String name, Object value) {
        this.parameters.put(name, value);
    }

    /**
     * @return String []
     */
    public String[] getParameterNames() {
        // The names come from a HashMap, so their order is not fixed.
        return (String[]) parameters.keySet().toArray(
                new String[parameters.keySet().size()]);
    }

    /**
     * @param name
     * @return Object
     */
    public Object getParameter(String name) {
        return this.parameters.get(name);
    }
}
