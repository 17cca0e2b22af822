/*
 * Returns the SQL unchanged from both builders and reports that paging is done on the ResultSet
 * instead of in the SQL.
 */
package garralin.dbc.page;

import garralin.dbc.SQL_DBC;
import garralin.dbc.query.PreparedStatementExecuteQuery;

/**
 * <p>The paging logic tied to ResultSet actually makes no changes.</p>
 * <p>与ResultSet结合的分页逻辑,实际上不进行任何变更.</p>
 * 
 */
public class ResultSet_Page extends PreparedSQL_Page_Process {
	public String getStatementPageQuery(String sSQL,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception{
		return sSQL;
	}

	public String getPreparedStatementPageQuery(String sSQL,PreparedStatementExecuteQuery pseq,Object[] parameters,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception{
		return sSQL;
	}

	/**
	 * Returning true makes SQL_Page_Process.doQuery skip its single-page ordering step.
	 */
	public boolean isSQL_Page_ProcessUseResultSet(){
		return true;
	}
}
