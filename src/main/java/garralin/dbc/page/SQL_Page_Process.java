package garralin.dbc.page;

import java.sql.ResultSet;

import garralin.dbc.SQL_DBC;
import garralin.dbc.order.SQL_Order_Process;
import garralin.dbc.order.SQL_Single_Page_Order_Process;
import garralin.dbc.query.ExecuteQueryInterface;

/**
 * <p>SQL_Page_Process是SQL_DBC中用来执行分页和排序等处理的抽象分页处理器.</p>
 * <p>SQL_Page_Process is an abstract paging and sorting processor used to perform page and sort operations in SQL_DBC.</p>
 * 
 */

public abstract class SQL_Page_Process {
	/**
	 * These fields are overwritten by every doQuery, so an instance shared between concurrent
	 * queries mixes their state.
	 */
	protected String sSQL = null;//取得SQL
	protected int pageSize = 0;//取得页大小
	protected int dataSize = 0;//取得数据大小
	protected RowLocation rowLocation = new RowLocation();

	/**
	 * <p>doQuery用于表示doQuery以分页处理进行处理.</p>
	 * <p>doQuery is used to perform paging</p>
	 * @param sSQL SQL
	 * @param sd SQL_DBC
	 * @param eqi ExecuteQueryInterface
	 * @param resultSetHoldability resultSetHoldability
	 * @param pageRowSize pageRowSize
	 * @param page page
	 * @param isOrder isOrder
	 * @param sop SQL_Order_Process
	 * @param isSinglePageOrder isSinglePageOrder
	 * @param sspop SQL_Single_Page_Order_Process
	 * @return ResultSet
	 * @throws Exception Exception
	 */
	public ResultSet doQuery(String sSQL,SQL_DBC sd,ExecuteQueryInterface eqi,Integer resultSetHoldability,int pageRowSize/*每页行数*/,int page/*所指定的页*/,boolean isOrder,SQL_Order_Process sop,boolean isSinglePageOrder,SQL_Single_Page_Order_Process sspop) throws Exception{
		// The count runs on the unpaged SQL. The full ordering wraps the SQL before paging, so
		// pages are cut from the ordered set; the single-page ordering wraps the paged SQL and
		// sorts only within the page.
		int temp_dataSize = getCount(sSQL,sd,eqi,resultSetHoldability);//実際数量
		this.sSQL = sSQL;//仅仅有用于轻量级工具,具体用于分页优化后以进行记录,实际上和getSQL同一.
		pageSize = getPageSize(pageRowSize,temp_dataSize);//页数量
		// A page beyond the last one gives dataSize 0 and an empty RowLocation.
		dataSize = getDataSize(page,pageSize,temp_dataSize);//数据数量
		rowLocation = getRowLocation(pageRowSize,page,pageSize,dataSize);//行取得地点
		String[] colNames = null;
		if(isOrder){
			colNames = getColNames(sSQL,sd,eqi,resultSetHoldability);
			sSQL = sop.getOrderByQuery(sSQL,sd,colNames,dataSize);
		}//order整体
		sSQL = getPageQuery(sSQL,sd,rowLocation,dataSize);//ペジング
		// Skipped when paging is done on the ResultSet, since the SQL would then sort every row.
		if(isSinglePageOrder && !isSQL_Page_ProcessUseResultSet()){
			if(colNames == null){
				// Without a full ordering, the column names are read from the paged SQL.
				colNames = getColNames(sSQL,sd,eqi,resultSetHoldability);
			}
			sSQL = sspop.getSinglePageOrderByQuery(sSQL,sd,colNames,dataSize);
		}//page内order
		return eqi.executeQuery(sSQL,sd,resultSetHoldability);
	}

	protected int getCount(String sSQL,SQL_DBC sd,ExecuteQueryInterface eqi,Integer resultSetHoldability) throws Exception{
		// This is an extra round trip; the alias DataSize is the column read below.
		ResultSet rs = eqi.executeQuery(new StringBuilder().append("SELECT COUNT(*) DataSize FROM (").append(sSQL).append(") t").toString(),sd,resultSetHoldability);
		rs.next();
		// The count is read as a long and cast to int, so counts above Integer.MAX_VALUE wrap.
		return (int)rs.getLong("DataSize");//MySQL返回的是long
	}

	protected int getPageSize(int pageRowSize,int dataSize){
		return SQL_DBC.getPageSize(pageRowSize,dataSize);
	}

	protected int getDataSize(int page,int pageSize,int dataSize){
		// Only a page past the end is zeroed; a page below 1 keeps dataSize but gets an empty
		// RowLocation.
		if(page > pageSize){
			dataSize = 0;
		}
		return dataSize;
	}

	protected RowLocation getRowLocation(int pageRowSize,int page,int pageSize,int dataSize){
		return RowLocation.createRowLocation(pageRowSize,page,pageSize,dataSize);
	}

	protected String[] getColNames(String sSQL,SQL_DBC sd,ExecuteQueryInterface eqi,Integer resultSetHoldability) throws Exception{
		// WHERE 1 = 2 returns no rows, only the column metadata.
		ResultSet temp_rs = eqi.executeQuery(new StringBuilder().append("SELECT * FROM (").append(sSQL).append(") t WHERE 1 = 2").toString(),sd,resultSetHoldability);//只取列信息,不取行
		return sd.getColNames(temp_rs);
	}

	/**
	 * <p>Gets the query statement after paging updates.</p>
	 * <p>获取分页更新后的查询语句.</p>
	 * @param sSQL SQL
	 * @param sd SQL_DBC
	 * @param rowLocation RowLocation
	 * @param dataSize dataSize
	 * @return SQL
	 * @throws Exception Exception
	 */
	public abstract String getPageQuery(String sSQL,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception;

	public String getSQL(){
		return sSQL;
	}

	public int getPageSize(){
		return pageSize;
	}

	public int getDataSize(){
		return dataSize;
	}

	public RowLocation getRowLocation(){
		return rowLocation;
	}

	/**
	 * <p>Whether paging is done on the ResultSet instead of in the SQL.</p>
	 * <p>是否在ResultSet上进行分页而不是在SQL中</p>
	 * @return boolean
	 */
	public boolean isSQL_Page_ProcessUseResultSet(){
		// The default is false: paging is written into the SQL.
		return false;
	}

	/**
	 * <p>If this handler needs to use Statement,
	 * then the SQL_DBC state will change from prepareStatement
	 * to the old state before it prepares Statement.</p>
	 * <p>如果本处理器需要使用Statement,则SQL_DBC将从prepareStatement状态更改为以前使用了createStatement方法的状态.</p>
	 * @return boolean
	 */
	public boolean isUseDefaultStatementType(){
		return true;
	}

	/**
	 * <p>Should internal executeUpdateClearParameters methods need to be cleared after they are called on the child class?</p>
	 * <p>内部executeUpdateClearParameters方法被子类调用后是否需要清除.</p>
	 * @return boolean
	 */
	public boolean isExecuteUpdateClearParameters(){
		return true;
	}

	/**
	 * <p>Should the internal executeQueryClearParameters method be cleared after the child class is invoked?</p>
	 * <p>内部executeQueryClearParameters方法被子类调用后是否需要清除</p>
	 * @return boolean
	 */
	public boolean isExecuteQueryClearParameters(){
		return true;
	}
}
