/*
 * Picks one of the two page-query builders that each subclass supplies. If the SQL_DBC's executor
 * is a PreparedStatementExecuteQuery, the builder gets that executor and its current parameters,
 * so it can bind the page bounds. Otherwise the bounds must be written into the SQL text.
 */
package garralin.dbc.page;

import garralin.dbc.SQL_DBC;
import garralin.dbc.query.PreparedStatementExecuteQuery;

/**
 * <p>PreparedSQL_Page_Process is a paging handler for working with PreparedStatementExecuteQuery, 
 * and only supports PreparedStatement parameters with "type" parameter.</p>
 * <p>PreparedSQL_Page_Process是用于实现配合PreparedStatementExecuteQuery进行分页的处理器,仅支持具有"类型"参数的PreparedStatement参数.</p>
 * 
 */
public abstract class PreparedSQL_Page_Process extends SQL_Page_Process {
	public String getPageQuery(String sSQL,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception{
		if(sd.getExecuteQueryInterface() instanceof PreparedStatementExecuteQuery){
			// The parameters passed in are read before the builder runs, so a builder that
			// replaces them with a longer array still sees the original values.
			return getPreparedStatementPageQuery(sSQL,(PreparedStatementExecuteQuery)(sd.getExecuteQueryInterface()),((PreparedStatementExecuteQuery)(sd.getExecuteQueryInterface())).getQueryParameters(),sd,rowLocation,dataSize);
		}
		// Any other executor, including null, fails the instanceof test and lands here.
		return getStatementPageQuery(sSQL,sd,rowLocation,dataSize);
	}

	public abstract String getStatementPageQuery(String sSQL,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception;
	public abstract String getPreparedStatementPageQuery(String sSQL,PreparedStatementExecuteQuery pseq,Object[] parameters,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception;
}
