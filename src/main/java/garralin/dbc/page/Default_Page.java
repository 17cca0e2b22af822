package garralin.dbc.page;

import java.sql.ResultSet;

import garralin.dbc.SQL_DBC;
import garralin.dbc.order.SQL_Order_Process;
import garralin.dbc.order.SQL_Single_Page_Order_Process;
import garralin.dbc.query.ExecuteQueryInterface;
import garralin.dbc.query.PreparedStatementExecuteQuery;

/**
 * <p>This is the default paging process, which means no processing is done.
 * (The ResultSet type and concurrency settings are invalid.)</p>
 * <p>这是默认的分页处理,意味着什么都不做.(ResultSet的类型和并发设置将无效.)</p>
 * 
 */
public class Default_Page extends PreparedSQL_Page_Process {
	/**
	 * The count from getCount is only an estimate here. Paging is computed twice: once from the
	 * estimate to build the SQL, then again from the real row count of the returned ResultSet.
	 */
	public ResultSet doQuery(String sSQL,SQL_DBC sd,ExecuteQueryInterface eqi,Integer resultSetHoldability,int pageRowSize,int page,boolean isOrder,SQL_Order_Process sop,boolean isSinglePageOrder,SQL_Single_Page_Order_Process sspop) throws Exception{
		this.sSQL = sSQL;//仅仅有用于轻量级工具,具体用于分页优化后以进行记录,实际上和getSQL同一.
		// This is the product pageRowSize*page from sd, not a COUNT query. With 20 rows per page
		// and page 3, the estimate is 60.
		int temp_dataSize = getCount(sSQL,sd,eqi,resultSetHoldability);//预估数量
		int temp_pageSize = getPageSize(pageRowSize,temp_dataSize);//预估页数量
		RowLocation temp_rowLocation = getRowLocation(pageRowSize,page,temp_pageSize,temp_dataSize);
		String[] colNames = null;
		if(isOrder){
			// colNames is assigned inside the call so the single-page step can reuse it without a
			// second metadata query.
			sSQL = sop.getOrderByQuery(sSQL,sd,colNames = getColNames(sSQL,sd,sd.getExecuteQueryInterface(),sd.getResultSetHoldability()),temp_dataSize);
		}
		sSQL = getPageQuery(sSQL,sd,temp_rowLocation,temp_dataSize);//获取查询语句
		if(isSinglePageOrder){
			sSQL = sspop.getSinglePageOrderByQuery(sSQL,sd,colNames==null?getColNames(sSQL,sd,sd.getExecuteQueryInterface(),sd.getResultSetHoldability()):colNames,temp_dataSize);
		}
		ResultSet rs = doQuery(sSQL,sd,eqi,resultSetHoldability,isOrder,isSinglePageOrder);//获取ResultSet
		// last() needs a scrollable ResultSet; on a forward-only one the JDBC driver throws.
		rs.last();
		// getRow() is 0 when the result is empty, which makes the recomputed dataSize 0.
		temp_dataSize = rs.getRow();//ResultSet的实际大小可能和正式大小不同,所以这里一次性调整到正确大小.
		// Rewind so the caller starts reading from the first row.
		rs.beforeFirst();
		pageSize = getPageSize(pageRowSize,temp_dataSize);
		dataSize = getDataSize(page,pageSize,temp_dataSize);
		rowLocation = getRowLocation(pageRowSize,page,pageSize,dataSize);
		return rs;
	}

	protected int getCount(String sSQL,SQL_DBC sd,ExecuteQueryInterface eqi,Integer resultSetHoldability) throws Exception{
		return sd.getPageRowSize()*sd.getPage();
	}

	/**
	 * Default_Page does not perform createStatement,prepareStatement,
	 * and executeQuery operations, and performs actual executeQuery operations in this interface.
	 * Default_Page不进行createStatement,prepareStatement,executeQuery操作,在此接口中进行实际的executeQuery查询操作.
	 */
	protected ResultSet doQuery(String sSQL,SQL_DBC sd,ExecuteQueryInterface eqi,Integer resultSetHoldability,boolean isOrder,boolean isSinglePageOrder) throws Exception{
		// Runs sSQL as given; the order flags are not used here.
		return eqi.executeQuery(sSQL,sd,resultSetHoldability);
	}

	/**
	 * <p>getPageQuery should not be used in Default_Page because it does not operate paging,
	 * it just implements the function of SQL_DBC.executeQuery.</p>
	 */
	public String getStatementPageQuery(String sSQL,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception{
		// Returns the SQL unchanged; no paging clause is added.
		return sSQL;
	}

	/**
	 * <p>getPageQuery should not be used in Default_Page because it does not operate paging,
	 * it just implements the function of SQL_DBC.executeQuery.</p>
	 */
	public String getPreparedStatementPageQuery(String sSQL,PreparedStatementExecuteQuery pseq,Object[] parameters,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception{
		// Returns the SQL unchanged and leaves the parameters of pseq untouched.
		return sSQL;
	}

	/**
	 * Default_Page does not make any changes, but since executeQuery will perform dataSize operational changes,
	 * ResultSet is used instead to ensure that the state is not affected by modifications to the ResultSet.
	 * Default_Page不进行任何变化,但因为executeQuery会执行dataSize的操作变化,所以使用ResultSet代替以保证状态不受ResultSet进行修改影响.
	 */
	public boolean isSQL_Page_ProcessUseResultSet(){
		// The base doQuery checks this to skip single-page ordering; this class's own doQuery does
		// not check it.
		return true;
	}
}
