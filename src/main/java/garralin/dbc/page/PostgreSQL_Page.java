package garralin.dbc.page;

import java.util.ArrayList;
import java.util.Arrays;

import garralin.dbc.SQL_DBC;
import garralin.dbc.query.PreparedStatementExecuteQuery;

/**
 * <p>The paging logic compatible with PostgreSQL, allows to set the time column according to the custom sequence,
 * when the time order can be set to a constant to shorten the calculation, be sure to set the required order column name.</p>
 * <p>与PostgreSQL兼容的分页逻辑,可按自定义序列的方式设定时间列,当可将时间顺序设为常量进行缩短计算时,
 * 务必设定需要使用的排序列名,</p>
 * 
 */
public class PostgreSQL_Page extends PreparedSQL_Page_Process {
	/**
	 * Null or blank means no ORDER BY is added, so row order is left to the database.
	 */
	private String orderByCol = null;

	public void setOrderByCol(String orderByCol){
		this.orderByCol = orderByCol;
	}

	public String getOrderByCol(){
		return this.orderByCol;
	}

	/**
	 * LIMIT is the row count and OFFSET the zero-based start. Page 3 of 10 rows gives LIMIT 10
	 * OFFSET 20.
	 */
	public String getStatementPageQuery(String sSQL,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception{
		String orderBy = "";
		if(orderByCol != null&&!"".equals(orderByCol.trim())){
			orderBy = new StringBuilder("ORDER BY ").append(orderByCol).toString();
		}
		return new StringBuilder()
		.append("SELECT * FROM ")
		.append("(")
		.append(sSQL)
		.append(") AS t ")
		.append(orderBy)
		.append(" LIMIT ")
		.append(rowLocation.getEndMoveRow())
		.append(" OFFSET ")
		.append(rowLocation.getStartRow())
		.toString();
	}

	/**
	 * Parameters are appended in placeholder order: the existing ones, then the limit, then the
	 * offset. The order column goes into the SQL text, as a bound value would order by a constant.
	 */
	public String getPreparedStatementPageQuery(String sSQL,PreparedStatementExecuteQuery pseq,Object[] parameters,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception{
		// A new list is always built, so the caller's array is not modified.
		ArrayList<Object> list = null;
		if(parameters == null){
			list = new ArrayList<Object>();
		}else{
			list = new ArrayList<Object>(Arrays.<Object>asList(parameters));
		}
		String orderBy = "";
		if(orderByCol != null&&!"".equals(orderByCol.trim())){
			orderBy = new StringBuilder("ORDER BY ").append(orderByCol).toString();
		}
		list.add(rowLocation.getEndMoveRow());
		list.add(rowLocation.getStartRow());
		pseq.setQueryParameters(list.toArray(new Object[list.size()]));
		return new StringBuilder()
		.append("SELECT * FROM ")
		.append("(")
		.append(sSQL)
		.append(") AS t ")
		.append(orderBy)
		.append(" LIMIT ? OFFSET ?")
		.toString();
	}
}
