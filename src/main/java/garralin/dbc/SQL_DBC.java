/*
 * Wraps one JDBC connection, taken from a ConnectionSource, and runs updates, queued batches and
 * paged queries over it. Every query goes through select, which hands the SQL to a pluggable
 * SQL_Page_Process together with the ExecuteQueryInterface, ordering hooks and page settings. It
 * then keeps the returned result set and the page counters that next(), getStartRow, getEndRow and
 * the page-moving methods read. A SQL_Page_Listener is told after each update, select and page
 * move. The Blob and Clob helpers read columns of the current row of that result set, so a select
 * must come first.
 */
package garralin.dbc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import garralin.dbc.order.SQL_Order_Process;
import garralin.dbc.order.SQL_Single_Page_Order_Process;
import garralin.dbc.page.Default_Page;
import garralin.dbc.page.MSSQL2005_Page;
import garralin.dbc.page.MySQL_Page;
import garralin.dbc.page.Oracle_Page;
import garralin.dbc.page.PostgreSQL_Page;
import garralin.dbc.page.ResultSet_Page;
import garralin.dbc.page.RowLocation;
import garralin.dbc.page.SQL_Page_Listener;
import garralin.dbc.page.SQL_Page_Process;
import garralin.dbc.page.SQLite_Page;
import garralin.dbc.query.ExecuteQueryInterface;
import garralin.dbc.query.StatementExecuteQuery;
import garralin.serializable.GZipObjectReader;
import garralin.serializable.GZipObjectWriter;
import garralin.serializable.ObjectReader;
import garralin.serializable.ObjectWriter;
import garralin.util.StringUtil;

@SuppressWarnings("resource")
public class SQL_DBC{
	
	/**
	 * Source used to build connections; reCreateConnection overloads without a source argument
	 * reuse it.
	 */
	private ConnectionSource cs=null;
	private String sourceName;
	/**
	 * The one live connection. setConnection closes the previous value before replacing it, and
	 * close() closes it.
	 */
	private Connection dbCon=null;
	
	/**
	 * Pending batch entries: a plain SQL String, or an Object[] of {sql, parameters} added by
	 * addBatch with parameters; executeBatch picks its strategy by this mix.
	 */
	private ArrayList batch_list=new ArrayList();
	/**
	 * Result of the latest select; every column, cursor and Blob/Clob accessor below reads it, so
	 * calling them before a select dereferences null.
	 */
	private ResultSet rs=null;
	/**
	 * Only select takes this lock, so it serializes the query and the counter updates, not the
	 * cursor calls made afterwards.
	 */
	private Lock query_lock=new ReentrantLock(false);
	/**
	 * Decides how a query is paged; setInit and setSQL_Page_Process never leave it null.
	 */
	private SQL_Page_Process spp=null;
	private ExecuteQueryInterface eqi=null;
	/**
	 * Null means statements are created without a holdability argument; otherwise the value is
	 * passed to createStatement.
	 */
	private Integer resultSetHoldability=null;
	private SQL_Page_Listener spl=null;
	/**
	 * Rows per page; 0 means no paging, so the whole result counts as a single page.
	 */
	private int pageRowSize=0;
	
	/**
	 * Current page, 1-based; setPage turns anything below 1 into 0, which no range check accepts.
	 */
	private int page=1;
	/**
	 * Rows on the current page. startRow and endRow are result-set row positions that bound the
	 * page in result-set paging mode.
	 */
	private int rowSize=0;
	private int pageSize=0;
	private int startRow=0;
	private int endRow=0;
	
	private SQL_Order_Process sop=null;
	private boolean isOrder=false;
	private SQL_Single_Page_Order_Process sspop=null;
	private boolean isSinglePageOrder=false;

	/**
	 * Chooses GZip or plain object streams for Blob serialization; reading must use the same
	 * setting as writing.
	 */
	private boolean isObjectProcessByGZIP=true;
	
	/**
	 * Class names that can be passed to setSQL_Page_Process(String), which loads them by
	 * reflection.
	 */
	public static final String Default_Page=Default_Page.class.getName();
	public static final String ResultSet_Page=ResultSet_Page.class.getName();
	public static final String MySQL_Page=MySQL_Page.class.getName();
	public static final String SQLite_Page=SQLite_Page.class.getName();
	public static final String Oracle_Page=Oracle_Page.class.getName();
	public static final String PostgreSQL_Page=PostgreSQL_Page.class.getName();
	public static final String MSSQL2005_Page=MSSQL2005_Page.class.getName();
	
	public static final int TRANSACTION_NONE=Connection.TRANSACTION_NONE;
	public static final int TRANSACTION_READ_UNCOMMITTED=Connection.TRANSACTION_READ_UNCOMMITTED;
	public static final int TRANSACTION_READ_COMMITTED=Connection.TRANSACTION_READ_COMMITTED;
	public static final int TRANSACTION_REPEATABLE_READ=Connection.TRANSACTION_REPEATABLE_READ;
	public static final int TRANSACTION_SERIALIZABLE=Connection.TRANSACTION_SERIALIZABLE;

	public static final int HOLD_CURSORS_OVER_COMMIT=ResultSet.HOLD_CURSORS_OVER_COMMIT;
	public static final int CLOSE_CURSORS_AT_COMMIT=ResultSet.CLOSE_CURSORS_AT_COMMIT;
	
	/**
	 * SQL literal for a LIKE ... ESCAPE clause: a single quoted backslash for SQL Server, and a
	 * doubled one for MySQL because MySQL string literals treat backslash as an escape character.
	 */
	public static final String MSSQL_LIKE_ESCAPE="'\\'";
	public static final String MySQL_LIKE_ESCAPE="'\\\\'";
	
	/**
	 * setInit must run before the connection is made so the page process and hooks exist. Passing
	 * this.pageRowSize keeps the default 0, which means no paging.
	 */
	public SQL_DBC(String sourceName) throws Exception{
		setInit();
		setPageRowSize(this.pageRowSize);
		reCreateConnection(sourceName,new DefaultConnectionSource());
	}
	
	public SQL_DBC(String sourceName, int pageRowSize) throws Exception{
		setInit();
		setPageRowSize(pageRowSize);
		reCreateConnection(sourceName,new DefaultConnectionSource());
	}

	public SQL_DBC(String sourceName,ConnectionSource cs) throws Exception{
		setInit();
		setPageRowSize(this.pageRowSize);
		reCreateConnection(sourceName,cs);
	}
	
	public SQL_DBC(String sourceName, int pageRowSize, ConnectionSource cs) throws Exception{
		setInit();
		setPageRowSize(pageRowSize);
		reCreateConnection(sourceName,cs);
	}
	
	/**
	 * Same as above, but the holdability is stored and used for statements built by update and
	 * executeBatch.
	 */
	public SQL_DBC(String sourceName, Integer resultSetHoldability, int pageRowSize) throws Exception{
		setInit();
		setPageRowSize(pageRowSize);
		reCreateConnection(sourceName, resultSetHoldability, new DefaultConnectionSource());
	}

	public SQL_DBC(String sourceName, Integer resultSetHoldability, int pageRowSize, ConnectionSource cs) throws Exception{
		setInit();
		setPageRowSize(pageRowSize);
		reCreateConnection(sourceName, resultSetHoldability, cs);
	}
	
	/**
	 * Installs defaults so select works with no setup: the Default_Page process, a plain Statement
	 * executor, a listener whose callbacks do nothing, and order processes that return the SQL
	 * unchanged.
	 */
	private void setInit(){
		this.spp=new Default_Page();
		this.eqi=new StatementExecuteQuery();
		this.spl=new SQL_Page_Listener(){

			public void update(SQL_DBC sd, int changedRows) throws SQLException{}

			public void select(SQL_DBC sd) throws SQLException, IllegalAccessException, ClassNotFoundException, InstantiationException, InvocationTargetException, NoSuchMethodException{}

			public void firstPage(SQL_DBC sd) throws SQLException, IllegalAccessException, ClassNotFoundException, InstantiationException, InvocationTargetException, NoSuchMethodException{}

			public void backPage(SQL_DBC sd, boolean hasBack) throws SQLException, IllegalAccessException, ClassNotFoundException, InstantiationException, InvocationTargetException, NoSuchMethodException{}

			public void nextPage(SQL_DBC sd, boolean hasNext) throws SQLException, IllegalAccessException, ClassNotFoundException, InstantiationException, InvocationTargetException, NoSuchMethodException{}

			public void lastPage(SQL_DBC sd) throws SQLException, IllegalAccessException, ClassNotFoundException, InstantiationException, InvocationTargetException, NoSuchMethodException{}

			public void jumpPage(SQL_DBC sd, boolean hasPage) throws SQLException, IllegalAccessException, ClassNotFoundException, InstantiationException, InvocationTargetException, NoSuchMethodException{}

		};
		this.sop=new SQL_Order_Process(){

			public String getOrderByQuery(String sSQL, SQL_DBC sd, String[] colNames, int dataSize) throws Exception{return sSQL;}
			
		};
		this.sspop=new SQL_Single_Page_Order_Process(){

			public String getSinglePageOrderByQuery(String sSQL, SQL_DBC sd, String[] colNames, int dataSize) throws Exception{return sSQL;}
			
		};
	}
	
	/**
	 * Zero or negative sizes both become 0, so page arithmetic never divides by a negative row
	 * count.
	 */
	public void setPageRowSize(int pageRowSize){
		if(pageRowSize>0){
			this.pageRowSize=pageRowSize;
		}else{
			this.pageRowSize=0;
		}
	}
	
	public int getPageRowSize(){
		return this.pageRowSize;
	}
	
	public void cancelPageRowSize(){
		this.setPageRowSize(0);
	}
	
	/**
	 * Rebuilds the connection from the stored source name and source; the holdability already set
	 * is kept through setConnection(Connection).
	 */
	public void reCreateConnection() throws Exception{
		reCreateConnection(this.sourceName,this.cs);
	}
	
	public void reCreateConnection(Integer resultSetHoldability) throws Exception{
		reCreateConnection(this.sourceName, resultSetHoldability, this.cs);
	}
	
	public void reCreateConnection(String sourceName) throws Exception{
		reCreateConnection(sourceName,this.cs);
	}
	
	public void reCreateConnection(String sourceName,Integer resultSetHoldability) throws Exception{
		reCreateConnection(sourceName, resultSetHoldability, this.cs);
	}
	
	public void reCreateConnection(ConnectionSource cs) throws Exception{
		reCreateConnection(this.sourceName,cs);
	}
	
	public void reCreateConnection(ConnectionSource cs,Integer resultSetHoldability) throws Exception{
		reCreateConnection(this.sourceName, resultSetHoldability, cs);
	}
	
	/**
	 * The source and name are stored before createConnection runs. If it throws, they are already
	 * replaced while the old connection stays open and in use.
	 */
	public void reCreateConnection(String sourceName,ConnectionSource cs) throws Exception{
		this.cs=cs;
		this.sourceName=sourceName;
		this.setConnection(cs.createConnection(sourceName));
	}
	
	public void reCreateConnection(String sourceName, Integer resultSetHoldability, ConnectionSource cs) throws Exception{
		this.cs=cs;
		this.sourceName=sourceName;
		this.setConnection(cs.createConnection(sourceName), resultSetHoldability);
	}
	
	public void setConnection(Connection dbCon) throws Exception{
		this.setConnection(dbCon, this.resultSetHoldability);
	}

	/**
	 * A failure to close the old connection is only printed, so replacing the connection goes
	 * ahead. The holdability argument overwrites the stored one, even when it is null.
	 */
	public void setConnection(Connection dbCon, Integer resultSetHoldability) throws Exception{
		if(this.dbCon!=null){
			try{
				this.dbCon.close();
			}catch(SQLException e){
				e.printStackTrace();
			}
		}
		this.dbCon=dbCon;
		this.setResultSetHoldability(resultSetHoldability);
	}

	public String getSourceName(){
		return this.sourceName;
	}
	
	public ConnectionSource getConnectionSource(){
		return this.cs;
	}
	public Connection getConnection(){
		return this.dbCon;
	}
	
	public DatabaseMetaData getDatabaseMetaData() throws SQLException{
		return dbCon.getMetaData();
	}
	
	public void setResultSetHoldability(Integer resultSetHoldability){
		this.resultSetHoldability=resultSetHoldability;
	}
	
	public Integer getResultSetHoldability(){
		return this.resultSetHoldability;
	}
	
	/**
	 * Runs a set of DDL statements as one transaction. Auto-commit is switched off for the run and
	 * the caller's setting is restored in the outer finally. Each statement the interface accepts
	 * is either queued with addBatch or executed at once, with its count reported back. Any
	 * exception rolls back and is rethrown. The returned array is empty unless the interface asks
	 * for the batch to run. Queued entries stay in batch_list when isExecuteBatch is false.
	 */
	public int[] createTable(CreateTableInterface createTableInterface) throws Exception{
		boolean autoCommit=getAutoCommit();
		setAutoCommit(false);
		try{
			try{
			String[] sql=createTableInterface.getCreateTableSQL();
				// Statements run in array order, so a later statement can rely on tables made by
				// an earlier immediate update. It cannot rely on one still waiting in the batch.
				for(int i=0;i<sql.length;i++){
					if(createTableInterface.isExecute(sql[i], this)){
						if(createTableInterface.isUseBatch(sql[i])){
							addBatch(sql[i]);
						}else{
							createTableInterface.update(update(sql[i]));
						}
					}
				}
				int[] update_sucess_count=new int[0];
				if(createTableInterface.isExecuteBatch()){
					update_sucess_count=executeBatch();
				}
				if(createTableInterface.isCommit()){
					commit();
				}
				return update_sucess_count;
			}catch(Exception e){
				rollback();
				throw e;
			}finally{
				if(createTableInterface.isExecuteBatch()){
					clearBatch();
				}
			}
		}finally{
			setAutoCommit(autoCommit);
		}
	}

	public String[] getDataBaseTables() throws SQLException{
		return getDataBaseTables(null);
	}
	
	/**
	 * A null or empty schema lists tables of every schema; only the type TABLE is asked for, so
	 * views are not returned. The metadata result set is closed even when reading it fails.
	 */
	public String[] getDataBaseTables(String schema) throws SQLException{
		DatabaseMetaData dbmd=dbCon.getMetaData();
		ResultSet rs;
		if(schema==null||"".equals(schema)){
			rs=dbmd.getTables(null, null, null, new String[]{"TABLE"});
		}else{
			rs=dbmd.getTables(null, schema, null, new String[]{"TABLE"});
		}
		ArrayList tableList=new ArrayList();
		try{
		while(rs.next()){
			tableList.add(rs.getString("TABLE_NAME"));
		}
		}finally{
			rs.close();
		}
		return (String[])tableList.toArray(new String[tableList.size()]);
	}
	
	/**
	 * Turns a null from the driver into a NullPointerException with a message, instead of a
	 * failure at a later call.
	 */
	private Statement checkStatement(Statement stmt) throws NullPointerException{
		if(stmt==null) throw new NullPointerException("created statement is null");
		return stmt;
	}
	
	/**
	 * When the page process asks for the default statement type, the result sets are scrollable
	 * and updatable, which the absolute and beforeFirst cursor moves need. Otherwise they are
	 * forward-only and read-only.
	 */
	public Statement createStatement() throws SQLException{
		if(spp.isUseDefaultStatementType()){
			return checkStatement(this.dbCon.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE));
		}else{
			return checkStatement(this.dbCon.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY));
		}
	}
	
	public Statement createStatement(int resultSetHoldability) throws SQLException{
		if(spp.isUseDefaultStatementType()){
			return checkStatement(this.dbCon.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE, resultSetHoldability));
		}else{
			return checkStatement(this.dbCon.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, resultSetHoldability));
		}
	}
	
	/**
	 * Uses the stored holdability when one is set; for example, with HOLD_CURSORS_OVER_COMMIT the
	 * statement is created with that third argument.
	 */
	private Statement createUpdateStatement() throws SQLException{
		if(this.resultSetHoldability==null){
			return createStatement();
		}else{
			return createStatement(this.resultSetHoldability.intValue());
		}
	}
	
	/**
	 * The listener is called before the statement closes. If the listener throws, the statement is
	 * still closed and the exception propagates.
	 */
	public int update(String sSQL) throws Exception{
		int changedRows=-1;
		Statement stmt=createUpdateStatement();
		try{
			changedRows=stmt.executeUpdate(sSQL);
			spl.update(this, changedRows);
		}finally{
			stmt.close();
		}
		return changedRows;
	}
	
	/**
	 * The ? marks of sSQL take the parameters in order.
	 */
	public int update(String sSQL,Object[] parameters) throws Exception{
		int changedRows=executeUpdate(sSQL,parameters);
		spl.update(this, changedRows);
		return changedRows;
	}
	
	/**
	 * Parameters bind to 1-based JDBC indexes, so parameters[0] fills the first ?. A plain
	 * prepareStatement is used, without the page process's statement type or the stored
	 * holdability.
	 */
	private int executeUpdate(String sSQL,Object[] parameters) throws SQLException{
		PreparedStatement pstmt=dbCon.prepareStatement(sSQL);
		try{
			for(int i=0 ; i<parameters.length ; i++){
				pstmt.setObject(i+1, parameters[i]);
			}
			return pstmt.executeUpdate();
		}finally{
			pstmt.close();
		}
	}
	
	public Statement getQueryStatement() throws SQLException{
		return eqi.getQueryStatement();
	}
	
	/**
	 * Re-runs the query on the current page; after setPage(3) this is select(sSQL, 3).
	 */
	public ResultSet select(String sSQL) throws Exception{
		return select(sSQL,this.page);
	}
	
	/**
	 * The counters are reset before the query, so a failing doQuery leaves rowSize, startRow and
	 * endRow at 0. In result-set paging mode rowSize is the full data size and setRowLocation
	 * places the cursor. Otherwise the returned rows are the page itself. For example, with 23
	 * rows and 10 per page, pages 1 and 2 have 10 rows and page 3 has 23 % 10 = 3. With 30 rows
	 * the remainder is 0 and page 3 keeps 10. A page outside 1..pageSize leaves rowSize and endRow
	 * at 0.
	 */
	public ResultSet select(String sSQL,int page) throws Exception{
		query_lock.lock();
		try {
			setPage(page);
			rs=null;
			rowSize=0;
			startRow=0;
			endRow=0;
			rs=spp.doQuery(sSQL, this, eqi, resultSetHoldability, this.pageRowSize,this.page,isOrder,sop,isSinglePageOrder,sspop);
			pageSize=spp.getPageSize();
			if(isSQL_Page_ProcessUseResultSet()){
				this.rowSize=getDataSize();
				setRowLocation(spp.getRowLocation(), this.page);
			}else{
				if(this.page>=1&&this.page<=pageSize){
					if(this.pageRowSize==0){
						this.rowSize=getDataSize();
					}else{
						this.rowSize=this.pageRowSize;
						if(this.page==pageSize){
							int Remainder=getDataSize()%this.pageRowSize;
							if(Remainder!=0){
								this.rowSize=Remainder;
							}
						}
					}
					// startRow stays 0 here, so getStartRow reports 1 whenever the page has rows.
					this.endRow=this.rowSize;
				}
			}
			// The listener runs while the lock is still held, so it sees the counters of this
			// select.
			spl.select(this);
		}
		finally {
			query_lock.unlock();
		}
		return rs;
	}
	
	/**
	 * Places the cursor just before the page's first row, so that next() lands on it. With
	 * startRow 10 and endMoveRow 10, endRow is 20: the cursor sits on row 10, next() walks rows 11
	 * to 20, and getStartRow gives 11. A page past pageSize forces endRow and then startRow to 0,
	 * which moves the cursor before the first row.
	 */
	protected void setRowLocation(RowLocation rowLocation,int page) throws SQLException{
		startRow=rowLocation.getStartRow();
		endRow=startRow+rowLocation.getEndMoveRow();
		if(page>this.pageSize){
			endRow=0;
		}
		if(endRow==0){
			startRow=0;
		}
		if(startRow==0){
			this.moveBeforeFirstRow();
		}else{
			this.moveRow(startRow);
		}
	}
	
	/**
	 * 1-based number of the page's first row, or 0 when the page is empty (endRow 0).
	 */
	public int getStartRow(){
		return (endRow==0)?startRow:(startRow+1);
	}
	
	public int getEndRow(){
		return endRow;
	}
	
	/**
	 * Needs a public no-argument constructor; the class-name constants above can be passed here.
	 */
	public void setSQL_Page_Process(String className) throws Exception{
		setSQL_Page_Process((SQL_Page_Process)Class.forName(className).newInstance());
	}
	
	/**
	 * Null restores the Default_Page process rather than leaving the field empty.
	 */
	public void setSQL_Page_Process(SQL_Page_Process spp){
		if(spp==null){
			this.spp=new Default_Page();
		}else{
			this.spp=spp;
		}
	}
	
	public SQL_Page_Process getSQL_Page_Process(){
		return this.spp;
	}
	
	/**
	 * Chooses between the two counting branches in select, and whether next() stops at endRow.
	 */
	public boolean isSQL_Page_ProcessUseResultSet(){
		return this.spp.isSQL_Page_ProcessUseResultSet();
	}
	
	public void setExecuteQueryInterface(ExecuteQueryInterface eqi){
		this.eqi=eqi;
	}
	
	public ExecuteQueryInterface getExecuteQueryInterface(){
		return this.eqi;
	}
	
	public void setSQL_Page_Listener(SQL_Page_Listener spl){
		this.spl=spl;
	}
	
	public SQL_Page_Listener getSQL_Page_Listener(){
		return this.spl;
	}
	
	public ResultSet getResultSet(){
		return this.rs;
	}
	
	public ResultSetMetaData getResultSetMetaData() throws SQLException{
		return this.rs.getMetaData();
	}
	
	public int getColSize() throws SQLException{
		return this.rs.getMetaData().getColumnCount();
	}
	
	public String getColName(int col) throws SQLException{
		return this.rs.getMetaData().getColumnName(col);
	}
	
	public String[] getColNames() throws SQLException
	{
		return getColNames(this.rs);
	}
	
	/**
	 * JDBC column indexes start at 1, so index i+1 fills array slot i.
	 */
	public String[] getColNames(ResultSet rs) throws SQLException
	{
		ResultSetMetaData rsmd=rs.getMetaData();
		String[] colNames=new String[rsmd.getColumnCount()];
		for(int i=0;i<colNames.length;i++){
			colNames[i]=rsmd.getColumnName(i+1);
		}
		return colNames;
	}
	
	public String getColTypeName(int col) throws SQLException{
		return this.rs.getMetaData().getColumnTypeName(col);
	}
	
	/**
	 * Row count reported by the page process for the last doQuery; select treats it as the total
	 * across all pages.
	 */
	public int getDataSize(){
		return this.spp.getDataSize();
	}
	
	public int getRowSize(){
		return rowSize;
	}
	
	public int getRow() throws SQLException{
		return this.rs.getRow();
	}
	
	/**
	 * In result-set paging mode the shared result set holds every row, so next() returns false
	 * once the cursor passes endRow. With endRow 20, reaching row 21 returns false, and the cursor
	 * has already moved onto row 21.
	 */
	public boolean next() throws SQLException{
		if(this.rs.next()){
			if(isSQL_Page_ProcessUseResultSet()){
				if(getRow()<=endRow){
					return true;
				}else{
					return false;
				}
			}
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Cursor moves other than next need a scrollable result set; JDBC throws SQLException for them
	 * on a forward-only one.
	 */
	public void moveBeforeFirstRow() throws SQLException{
		rs.beforeFirst();
	}
	
	public void moveFirstRow() throws SQLException{
		rs.first();
	}
	
	public void moveLastRow() throws SQLException{
		rs.last();
	}
	
	public void moveAfterLastRow() throws SQLException{
		rs.afterLast();
	}
	
	public boolean moveRow(int row) throws SQLException{
		return rs.absolute(row);
	}
	
	/**
	 * Overwritten by the next select, which copies the page count from the page process.
	 */
	public void setPageSize(int pageSize){
		this.pageSize=pageSize;
	}
	
	public int getPageSize(){
		return this.pageSize;
	}
	
	/**
	 * Ceiling division: 23 rows at 10 per page gives 2 plus 1 for the remainder, so 3. A
	 * pageRowSize of 0 means one page holding all rows, so (0, 23) gives 1. Zero rows, or a
	 * negative row count, gives 0.
	 */
	public static int getPageSize(int pageRowSize,int dataSize){
		int pageSize=0;
		if(pageRowSize==0){
			pageRowSize=dataSize;
		}
		if(pageRowSize>0&&dataSize>0){
			pageSize=dataSize/pageRowSize;
			if(dataSize%pageRowSize!=0){
				pageSize++;
			}
		}
		return pageSize;
	}
	
	/**
	 * Values at or below 0 become 0, which executeJumpPage treats as an out-of-range page.
	 */
	public void setPage(int page){
		this.page=page<=0?0:page;
	}
	
	public int getPage(){
		return this.page;
	}
	
	/**
	 * Each page move runs a full select and then tells the listener; the boolean says whether the
	 * target page exists.
	 */
	public boolean firstPage(String sSQL) throws Exception{
		boolean hasPage=executeJumpPage(sSQL, 1);
		spl.firstPage(this);
		return hasPage;
	}
	
	public boolean backPage(String sSQL) throws Exception{
		// From page 1 this asks for page 0, which returns false.
		boolean hasPage=executeJumpPage(sSQL, page-1);
		spl.backPage(this,hasPage);
		return hasPage;
	}
	
	public boolean nextPage(String sSQL) throws Exception{
		boolean hasPage=executeJumpPage(sSQL, page+1);
		spl.nextPage(this,hasPage);
		return hasPage;
	}
	
	public boolean lastPage(String sSQL) throws Exception{
		// The target is the pageSize of the previous select; before any select it is 0, so the
		// call returns false.
		boolean hasPage=executeJumpPage(sSQL, pageSize);
		spl.lastPage(this);
		return hasPage;
	}
	
	public boolean jumpPage(String sSQL,int page) throws Exception{
		boolean hasPage=executeJumpPage(sSQL, page);
		spl.jumpPage(this,hasPage);
		return hasPage;
	}
	
	/**
	 * True only when there is data and the clamped page lies within 1..pageSize. For example, page
	 * 4 of 3 runs the query but returns false.
	 */
	protected boolean executeJumpPage(String sSQL,int page) throws Exception{
		select(sSQL, page);
		if(getDataSize()==0||(this.page<1||this.page>pageSize)){
			return false;
		}else{
			return true;
		}
	}
	
	public void setSQL_Order_Process(SQL_Order_Process sop){
		this.sop=sop;
	}
	
	public SQL_Order_Process getSQL_Order_Process(){
		return this.sop;
	}
	
	/**
	 * When true, select hands sop to doQuery as the ordering hook.
	 */
	public void setOrder(boolean isOrder){
		this.isOrder=isOrder;
	}
	
	public boolean isOrder(){
		return this.isOrder;
	}
	
	public void setSQL_Single_Page_Order_Process(SQL_Single_Page_Order_Process sspop){
		this.sspop=sspop;
	}
	
	public SQL_Single_Page_Order_Process getSQL_Single_Page_Order_Process(){
		return this.sspop;
	}
	
	/**
	 * When true, select hands sspop to doQuery as the ordering hook for a single page.
	 */
	public void setSinglePageOrder(boolean isSinglePageOrder){
		this.isSinglePageOrder=isSinglePageOrder;
	}
	
	public boolean isSinglePageOrder(){
		return this.isSinglePageOrder;
	}
	
	/**
	 * Each close step catches and prints its own failure, so a failing result set close still lets
	 * the statement and connection close. The fields are not cleared.
	 */
	public void close(){
		try{
			if(this.rs!=null){
				this.rs.close();
			}
		}catch(SQLException e){
			e.printStackTrace();
		}
		try{
			if(this.eqi.getQueryStatement()!=null){
				this.eqi.getQueryStatement().close();
			}
		}catch(SQLException e){
			e.printStackTrace();
		}
		this.batch_list.clear();
		try{
			if(this.dbCon!=null){
				this.dbCon.close();
			}
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads from the row the cursor is on in the latest result set.
	 */
	public Object getValue(int col) throws SQLException{
		return this.rs.getObject(col);
	}
	
	public Object getValue(String colName) throws SQLException{
		return this.rs.getObject(colName);
	}
	
	public void BlobToFile(int col,String path) throws SQLException,IOException{
		BlobToFile(rs.getBlob(col), new File(path), false);
	}
	
	public void BlobToFile(String colName,String path) throws SQLException,IOException{
		BlobToFile(rs.getBlob(colName), new File(path), false);
	}
	
	public void BlobToFile(int col,File file) throws SQLException,IOException{
		BlobToFile(rs.getBlob(col), file, false);
	}
	
	public void BlobToFile(String colName,File file) throws SQLException,IOException{
		BlobToFile(rs.getBlob(colName), file, false);
	}
	
	public void BlobToFile(int col,String path,boolean append) throws SQLException,IOException{
		BlobToFile(rs.getBlob(col), new File(path), append);
	}
	
	public void BlobToFile(String colName,String path,boolean append) throws SQLException,IOException{
		BlobToFile(rs.getBlob(colName), new File(path), append);
	}
	
	public void BlobToFile(int col,File file,boolean append) throws SQLException,IOException{
		BlobToFile(rs.getBlob(col), file, append);
	}
	
	public void BlobToFile(String colName,File file,boolean append) throws SQLException,IOException{
		BlobToFile(rs.getBlob(colName), file, append);
	}
	
	/**
	 * Reads the whole value into memory with one getBytes call from position 1, because JDBC Blob
	 * positions start at 1. With append false, an existing file is truncated.
	 */
	public void BlobToFile(Blob blob,File file,boolean append) throws SQLException,IOException{
		BufferedOutputStream output=new BufferedOutputStream(new FileOutputStream(file,append));
		try{
			output.write(blob.getBytes(1L, (int)blob.length()));
			output.flush();
		}finally{
			output.close();
		}
	}
	
	public void BlobToFile(int col,String path,String encoding) throws SQLException,IOException{
		BlobToFile(rs.getBlob(col), new File(path), encoding,false);
	}
	
	public void BlobToFile(String colName,String path,String encoding) throws SQLException,IOException{
		BlobToFile(rs.getBlob(colName), new File(path), encoding,false);
	}
	
	public void BlobToFile(int col,File file,String encoding) throws SQLException,IOException{
		BlobToFile(rs.getBlob(col), file, encoding,false);
	}
	
	public void BlobToFile(String colName,File file,String encoding) throws SQLException,IOException{
		BlobToFile(rs.getBlob(colName), file, encoding,false);
	}
	
	public void BlobToFile(int col,String path,String encoding,boolean append) throws SQLException,IOException{
		BlobToFile(rs.getBlob(col), new File(path), encoding,append);
	}
	
	public void BlobToFile(String colName,String path,String encoding,boolean append) throws SQLException,IOException{
		BlobToFile(rs.getBlob(colName), new File(path), encoding,append);
	}
	
	public void BlobToFile(int col,File file,String encoding,boolean append) throws SQLException,IOException{
		BlobToFile(rs.getBlob(col), file, encoding,append);
	}
	
	public void BlobToFile(String colName,File file,String encoding,boolean append) throws SQLException,IOException{
		BlobToFile(rs.getBlob(colName), file, encoding,append);
	}
	
	/**
	 * Passes the raw bytes and encoding through StringUtil.characterDecoding and writes the result
	 * with the same encoding.
	 */
	public void BlobToFile(Blob blob,File file,String encoding,boolean append) throws SQLException,IOException{
		BufferedWriter writer=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file,append),encoding));
		try{
			writer.write(StringUtil.characterDecoding(blob.getBytes(1L, (int)blob.length()), encoding));
			writer.flush();
		}finally{
			writer.close();
		}
	}
	
	/**
	 * ClobToFile overloads without an encoding write UTF-8, and those without append overwrite the
	 * file.
	 */
	public void ClobToFile(int col,String path) throws SQLException,IOException{
		ClobToFile(rs.getClob(col), new File(path), "UTF-8",false);
	}
	
	public void ClobToFile(String colName,String path) throws SQLException,IOException{
		ClobToFile(rs.getClob(colName), new File(path),"UTF-8", false);
	}
	
	public void ClobToFile(int col,String path,String encoding) throws SQLException,IOException{
		ClobToFile(rs.getClob(col), new File(path), encoding,false);
	}
	
	public void ClobToFile(String colName,String path,String encoding) throws SQLException,IOException{
		ClobToFile(rs.getClob(colName), new File(path),encoding, false);
	}
	
	public void ClobToFile(int col,File file) throws SQLException,IOException{
		ClobToFile(rs.getClob(col), file, "UTF-8",false);
	}
	
	public void ClobToFile(String colName,File file) throws SQLException,IOException{
		ClobToFile(rs.getClob(colName), file,"UTF-8", false);
	}
	
	public void ClobToFile(int col,File file,String encoding) throws SQLException,IOException{
		ClobToFile(rs.getClob(col), file, encoding,false);
	}
	
	public void ClobToFile(String colName,File file,String encoding) throws SQLException,IOException{
		ClobToFile(rs.getClob(colName), file,encoding, false);
	}
	
	public void ClobToFile(int col,String path,boolean append) throws SQLException,IOException{
		ClobToFile(rs.getClob(col), new File(path), "UTF-8",append);
	}
	
	public void ClobToFile(String colName,String path,boolean append) throws SQLException,IOException{
		ClobToFile(rs.getClob(colName), new File(path), "UTF-8",append);
	}
	
	public void ClobToFile(int col,String path,String encoding,boolean append) throws SQLException,IOException{
		ClobToFile(rs.getClob(col), new File(path), encoding,append);
	}
	
	public void ClobToFile(String colName,String path,String encoding,boolean append) throws SQLException,IOException{
		ClobToFile(rs.getClob(colName), new File(path),encoding, append);
	}
	
	public void ClobToFile(int col,File file,boolean append) throws SQLException,IOException{
		ClobToFile(rs.getClob(col), file,"UTF-8", append);
	}
	
	public void ClobToFile(String colName,File file,boolean append) throws SQLException,IOException{
		ClobToFile(rs.getClob(colName), file,"UTF-8", append);
	}
	
	public void ClobToFile(int col,File file,String encoding,boolean append) throws SQLException,IOException{
		ClobToFile(rs.getClob(col), file, encoding,append);
	}
	
	public void ClobToFile(String colName,File file,String encoding,boolean append) throws SQLException,IOException{
		ClobToFile(rs.getClob(colName), file,encoding, append);
	}
	
	/**
	 * Reads the whole Clob in one getSubString call from position 1 and writes it in the given
	 * encoding.
	 */
	public void ClobToFile(Clob clob,File file,String encoding,boolean append) throws SQLException,IOException{
		BufferedWriter writer=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file,append),encoding));
		try{
			writer.write(clob.getSubString(1L, (int)clob.length()));
			writer.flush();
		}finally{
			writer.close();
		}
	}
	
	/**
	 * Deserializes a value written by setBlob(Object). The same GZIP setting must be used, since
	 * createObjectReader picks the reader type from it.
	 */
	public Object getObjectByBlob(int col) throws SQLException,IOException,ClassNotFoundException{
		return getObjectByBlob(rs.getBlob(col));
	}
	
	public Object getObjectByBlob(String colName) throws SQLException,IOException,ClassNotFoundException{
		return getObjectByBlob(rs.getBlob(colName));
	}
	
	/**
	 * The reader is closed in finally, even when readObject throws.
	 */
	private Object getObjectByBlob(Blob blob) throws SQLException,IOException,ClassNotFoundException{
		ObjectReader objectReader=null;
		try{
			objectReader=createObjectReader(blob.getBytes(1L, (int)blob.length()));
			return objectReader.readObject();
		}finally{
			if(objectReader!=null){
				objectReader.close();
			}
		}
	}
	
	public Object[] getObjectsByBlob(int col) throws SQLException,IOException,ClassNotFoundException{
		return getObjectsByBlob(rs.getBlob(col));
	}
	
	public Object[] getObjectsByBlob(String colName) throws SQLException,IOException,ClassNotFoundException{
		return getObjectsByBlob(rs.getBlob(colName));
	}
	
	/**
	 * Pairs with setBlob(Object[]), which writes each element in turn with one writer.
	 */
	private Object[] getObjectsByBlob(Blob blob) throws SQLException,IOException,ClassNotFoundException{
		ObjectReader objectReader=null;
		try{
			objectReader=createObjectReader(blob.getBytes(1L, (int)blob.length()));
			return objectReader.getObjects();
		}finally{
			if(objectReader!=null){
				objectReader.close();
			}
		}
	}
	
	/**
	 * The caller owns the returned reader and must close it; the Blob bytes are already copied
	 * into memory.
	 */
	public ObjectReader getObjectStreamByBlob(int col) throws SQLException,IOException{
		Blob blob=rs.getBlob(col);
		return createObjectReader(blob.getBytes(1L, (int)blob.length()));
	}
	
	public ObjectReader getObjectStreamByBlob(String colName) throws SQLException,IOException{
		Blob blob=rs.getBlob(colName);
		return createObjectReader(blob.getBytes(1L, (int)blob.length()));
	}
	
	public byte[] getBytesByBlob(int col) throws SQLException{
		Blob blob=rs.getBlob(col);
		return blob.getBytes(1L, (int)blob.length());
	}
	
	public byte[] getBytesByBlob(String colName) throws SQLException{
		Blob blob=rs.getBlob(colName);
		return blob.getBytes(1L, (int)blob.length());
	}
	
	public String getStringByClob(int col) throws SQLException{
		Clob clob=rs.getClob(col);
		return clob.getSubString(1L, (int)clob.length());
	}
	
	public String getStringByClob(String colName) throws SQLException{
		Clob clob=rs.getClob(colName);
		return clob.getSubString(1L, (int)clob.length());
	}
	
	/**
	 * Unlike getBytesByBlob, the value is not loaded here; it is read through the driver's stream.
	 */
	public InputStream getInputStreamByBlob(int col) throws SQLException{
		return rs.getBlob(col).getBinaryStream();
	}
	
	public InputStream getInputStreamByBlob(String colName) throws SQLException{
		return rs.getBlob(colName).getBinaryStream();
	}
	
	public Reader getReaderByClob(int col) throws SQLException{
		return rs.getClob(col).getCharacterStream();
	}
	
	public Reader getReaderByClob(String colName) throws SQLException{
		return rs.getClob(colName).getCharacterStream();
	}
	
	/**
	 * Accepts the TRANSACTION_ constants above, which are the JDBC Connection values.
	 */
	public void setTransactionIsolation(int transactionMode) throws SQLException{
		dbCon.setTransactionIsolation(transactionMode);
	}
	
	public int getTransactionIsolation() throws SQLException{
		return dbCon.getTransactionIsolation();
	}
	
	public void setAutoCommit(boolean autoCommit) throws SQLException{
		this.dbCon.setAutoCommit(autoCommit);
	}
	
	public boolean getAutoCommit() throws SQLException{
		return dbCon.getAutoCommit();
	}
	
	/**
	 * Only queued locally; nothing reaches the driver until executeBatch.
	 */
	public void addBatch(String sSQL) throws SQLException{
		batch_list.add(sSQL);
	}
	
	/**
	 * The ? marks of sSQL take the parameters in order.
	 */
	public void addBatch(String sSQL,Object[] parameters) throws SQLException{
		batch_list.add(new Object[]{sSQL,parameters});
	}
	
	/**
	 * The queue is cleared in finally, so a failed batch is not retried by the next call. A close
	 * failure is only printed, so the batch result or its exception still propagates. A queue that
	 * holds statements with parameters runs one statement at a time, in order.
	 */
	public int[] executeBatch() throws Exception{
		// Built like update statements, with the stored holdability when one is set.
		Statement stmt=createUpdateStatement();
		try{
		for(int i=0 ; i<batch_list.size() ; i++){
			// The first parameterized entry abandons the driver batch and hands the whole queue,
			// including strings already added, to executeBatchInTurn.
			if(batch_list.get(i) instanceof Object[]) return executeBatchInTurn(stmt);
			stmt.addBatch((String)batch_list.get(i));
		}
		return stmt.executeBatch();
		}finally{
			try{
				stmt.close();
			}catch(SQLException e){
				e.printStackTrace();
			}
			clearBatch();
		}
	}
	
	/**
	 * The driver batch is cleared first so that strings already added are not also sent as a
	 * batch. Results keep queue order. For the queue [A, B with parameters, C], A and C run on
	 * stmt, B runs on its own PreparedStatement, and three counts come back.
	 */
	private int[] executeBatchInTurn(Statement stmt) throws SQLException{
		stmt.clearBatch();
		int[] changedRows=new int[batch_list.size()];
		for(int i=0 ; i<changedRows.length ; i++){
			if(batch_list.get(i) instanceof Object[]){
				Object[] entry=(Object[])batch_list.get(i);
				changedRows[i]=executeUpdate((String)entry[0],(Object[])entry[1]);
			}else{
				changedRows[i]=stmt.executeUpdate((String)batch_list.get(i));
			}
		}
		return changedRows;
	}
	
	/**
	 * Clears only the local queue; statements already handed to a driver batch are not touched.
	 */
	public void clearBatch() throws SQLException{
		batch_list.clear();
	}
	
	public void commit() throws SQLException{
		dbCon.commit();
	}
	
	public void rollback() throws SQLException{
		dbCon.rollback();
	}
	
	/**
	 * Same statement-type rule as createStatement; the caller closes the returned statement.
	 */
	public PreparedStatement createPreparedStatement(String sSQL) throws SQLException{
		if(spp.isUseDefaultStatementType()){
			return (PreparedStatement)checkStatement(dbCon.prepareStatement(sSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE));
		}else{
			return (PreparedStatement)checkStatement(dbCon.prepareStatement(sSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY));
		}
	}
	
	public PreparedStatement createPreparedStatement(String sSQL,int resultSetHoldability) throws SQLException{
		if(spp.isUseDefaultStatementType()){
			return (PreparedStatement)checkStatement(dbCon.prepareStatement(sSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE, resultSetHoldability));
		}else{
			return (PreparedStatement)checkStatement(dbCon.prepareStatement(sSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, resultSetHoldability));
		}
	}
	
	public void setBlob(PreparedStatement pstmt,int i,String path) throws SQLException,IOException{
		setBlob(pstmt,i,new File(path));
	}
	
	/**
	 * The file is read whole and closed here, so nothing is left open for the statement.
	 */
	public void setBlob(PreparedStatement pstmt,int i,File file) throws SQLException,IOException{
		setBlob(pstmt,i,new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
	}
	
	/**
	 * The stream is wrapped for buffering; it is closed here only when binding fails.
	 */
	public void setBlob(PreparedStatement pstmt,int i,FileInputStream input) throws SQLException,IOException{
		setBlob(pstmt, i, new BufferedInputStream(input));
	}
	
	/**
	 * Java picks the most specific overload, so an argument whose static type is String, File,
	 * InputStream or Object[] never reaches this serializing overload. The object is written and
	 * the writer closed before getBytes, and those bytes are bound.
	 */
	public void setBlob(PreparedStatement pstmt,int i,Object object) throws SQLException,IOException{
		ObjectWriter objectWriter=createObjectWriter();
		try{
			objectWriter.writeObject(object);
		}finally{
			objectWriter.close();
		}
		this.setBlob(pstmt, i, new ByteArrayInputStream(objectWriter.getBytes()));
	}
	
	/**
	 * Each element is written in array order to one writer, so a reader sees them in that same
	 * order.
	 */
	public void setBlob(PreparedStatement pstmt,int i,Object[] objects) throws SQLException,IOException{
		ObjectWriter objectWriter=createObjectWriter();
		try{
			for(int id=0;id<objects.length;id++){
				objectWriter.writeObject(objects[id]);
			}
		}finally{
			objectWriter.close();
		}
		this.setBlob(pstmt, i, new ByteArrayInputStream(objectWriter.getBytes()));
	}
	
	/**
	 * The length sent to the driver is input.available(); for the ByteArrayInputStream the File
	 * and object overloads pass, that is the full byte count. On success the stream is left open.
	 */
	public void setBlob(PreparedStatement pstmt,int i,InputStream input) throws SQLException,IOException{
		try{
			pstmt.setBinaryStream(i, input, input.available());
		}catch(SQLException e){
			input.close();
			throw e;
		}catch(IOException e){
			input.close();
			throw e;
		}
	}
	
	public void setClob(PreparedStatement pstmt,int i,String path) throws SQLException,IOException{
		setClob(pstmt,i,new File(path));
	}
	
	/**
	 * The file is read whole and closed here, so nothing is left open for the statement.
	 */
	public void setClob(PreparedStatement pstmt,int i,File file) throws SQLException,IOException{
		setClob(pstmt,i,new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
	}
	
	public void setClob(PreparedStatement pstmt,int i,FileInputStream input) throws SQLException,IOException{
		setClob(pstmt, i, new BufferedInputStream(input));
	}
	
	/**
	 * The bytes are bound with setAsciiStream, using available() as the length; the stream is
	 * closed only when binding fails.
	 */
	public void setClob(PreparedStatement pstmt,int i,InputStream input) throws SQLException,IOException{
		try{
			pstmt.setAsciiStream(i, input, input.available());
		}catch(SQLException e){
			input.close();
			throw e;
		}catch(IOException e){
			input.close();
			throw e;
		}
	}
	
	/**
	 * Same statement-type rule as createStatement, applied to stored procedure calls.
	 */
	public CallableStatement createCallableStatement(String sSQL) throws SQLException{
		if(spp.isUseDefaultStatementType()){
			return (CallableStatement)checkStatement(dbCon.prepareCall(sSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE));
		}else{
			return (CallableStatement)checkStatement(dbCon.prepareCall(sSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY));
		}
	}
	
	public CallableStatement createCallableStatement(String sSQL,int resultSetHoldability) throws SQLException{
		if(spp.isUseDefaultStatementType()){
			return (CallableStatement)checkStatement(dbCon.prepareCall(sSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE, resultSetHoldability));
		}else{
			return (CallableStatement)checkStatement(dbCon.prepareCall(sSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, resultSetHoldability));
		}
	}
	
	/**
	 * Reads an OUT parameter or column from a callable statement after it has run.
	 */
	public Object getValue(CallableStatement cstmt,int col) throws SQLException{
		return cstmt.getObject(col);
	}
	
	public Object getValue(CallableStatement cstmt,String colName) throws SQLException{
		return cstmt.getObject(colName);
	}
	
	public void setObjectProcessByGZIP(boolean isObjectProcessByGZIP){
		this.isObjectProcessByGZIP=isObjectProcessByGZIP;
	}
	
	public boolean isObjectProcessByGZIP(){
		return isObjectProcessByGZIP;
	}
	
	/**
	 * The choice must match the writer used by setBlob; reading plain bytes with the GZip reader,
	 * or the reverse, fails in deserialization.
	 */
	private ObjectReader createObjectReader(byte[] objectBytes) throws IOException{
		if(this.isObjectProcessByGZIP){
			return new GZipObjectReader(objectBytes);
		}else{
			return new ObjectReader(objectBytes);
		}
	}
	
	private ObjectWriter createObjectWriter() throws IOException{
		if(this.isObjectProcessByGZIP){
			return new GZipObjectWriter();
		}else{
			return new ObjectWriter();
		}
	}
}
