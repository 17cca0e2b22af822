package garralin.dbc.page;

import java.util.ArrayList;
import java.util.Arrays;

import garralin.dbc.SQL_DBC;
import garralin.dbc.query.PreparedStatementExecuteQuery;

/**
 * <p>The paging logic compatible with MSSQL2005 allows for custom setting of chronological columns that are not used.</p>
 * <p>与MSSQL2005兼容的分页逻辑,可自定义不使用的时间序列等列的设定</p>
 * let x=pageRowSize,y=page<br>
 * ( -1 + x*y ) ≥ T > ( -1 + x*(y-1) )
 * 
 */
public class MSSQL2005_Page extends PreparedSQL_Page_Process {
	/**
	 * Null or blank means the first column of the query is used for ordering.
	 */
	private String orderByCol = null;

	public void setOrderByCol(String orderByCol){
		this.orderByCol = orderByCol;
	}

	public String getOrderByCol(){
		return this.orderByCol;
	}

	/**
	 * The fallback runs an extra metadata query (WHERE 1 = 2) on every call.
	 */
	private String getOrderByCol(String sSQL,SQL_DBC sd) throws Exception{
		if(orderByCol == null||"".equals(orderByCol.trim())){
			return getColNames(sSQL,sd,sd.getExecuteQueryInterface(),sd.getResultSetHoldability())[0];
		}
		return orderByCol;
	}

	/**
	 * ROW_NUMBER starts at 1, so the bounds are startRow+1 to startRow+endMoveRow. For startRow 20
	 * and endMoveRow 10 this gives BETWEEN 21 AND 30.
	 */
	public String getStatementPageQuery(String sSQL,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception{
		//statement
		return new StringBuilder()
		.append("SELECT * FROM ")
		.append("(")
		.append("SELECT ROW_NUMBER() OVER (ORDER BY ")
		.append(getOrderByCol(sSQL,sd))
		.append(") AS RowNum, * FROM ")
		.append("(")
		.append(sSQL)
		.append(") AS T")
		.append(") AS T ")
		.append("WHERE RowNum BETWEEN ").append(rowLocation.getStartRow()+1).append(" AND ").append(rowLocation.getStartRow()+rowLocation.getEndMoveRow())
		.toString();
	}

	/**
	 * The order column goes into the SQL text, as SQL Server refuses a bound value there; the two
	 * bounds go after the parameters of sSQL.
	 */
	public String getPreparedStatementPageQuery(String sSQL,PreparedStatementExecuteQuery pseq,Object[] parameters,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception{
		if(parameters == null){
			pseq.setQueryParameters(
					new Object[]{
							rowLocation.getStartRow()+1,
							rowLocation.getStartRow()+rowLocation.getEndMoveRow()
							}
					);
		}else{
			// Copy into an ArrayList, because the list from Arrays.asList is fixed-size and add
			// would throw.
			ArrayList<Object> list = new ArrayList<Object>(Arrays.<Object>asList(parameters));
			pseq.setQueryParameters(parameters);
			list.add(rowLocation.getStartRow()+1);
			list.add(rowLocation.getStartRow()+rowLocation.getEndMoveRow());
			pseq.setQueryParameters(list.toArray(new Object[list.size()]));
		}
		return new StringBuilder()
		.append("SELECT * FROM ")
		.append("(")
		.append("SELECT ROW_NUMBER() OVER (ORDER BY ")
		.append(getOrderByCol(sSQL,sd))
		.append(") AS RowNum, * FROM ")
		.append("(")
		.append(sSQL)
		.append(") AS T")
		.append(") AS T ")
		.append("WHERE RowNum BETWEEN ? AND ?")
		.toString();
	}
}
