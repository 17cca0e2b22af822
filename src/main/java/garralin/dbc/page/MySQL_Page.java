/*
 * Wraps the query in a derived table and appends LIMIT startRow,endMoveRow, so the database
 * returns only one page. The offset and count go into the SQL text as numbers, or as two
 * placeholders.
 */
package garralin.dbc.page;

import java.util.ArrayList;
import java.util.Arrays;

import garralin.dbc.SQL_DBC;
import garralin.dbc.query.PreparedStatementExecuteQuery;

/**
 * <p>Paging logic compatible with MySQL.</p>
 * <p>与MySQL兼容的分页逻辑</p>
 * 
 */
public class MySQL_Page extends PreparedSQL_Page_Process {
	public String getStatementPageQuery(String sSQL,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception{
		//statement
		return new StringBuilder()
		.append("SELECT * FROM (")
		.append(sSQL)
		.append(") t LIMIT ")
		.append(rowLocation.getStartRow()).append(",")
		.append(rowLocation.getEndMoveRow())
		.toString();
	}

	public String getPreparedStatementPageQuery(String sSQL,PreparedStatementExecuteQuery pseq,Object[] parameters,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception{
		// With no existing parameters the two bounds become the whole parameter array. Otherwise
		// they are appended after the query's own values, because the two placeholders come last
		// in the text. For example, {5} with startRow 20 and endMoveRow 10 becomes {5, 20, 10}.
		if(parameters == null){
			pseq.setQueryParameters(new Object[]{rowLocation.getStartRow(),rowLocation.getEndMoveRow()});
		}else{
			ArrayList<Object> list = new ArrayList<Object>(Arrays.<Object>asList(parameters));
			list.add(rowLocation.getStartRow());
			list.add(rowLocation.getEndMoveRow());
			pseq.setQueryParameters(list.toArray(new Object[list.size()]));
		}
		return new StringBuilder()
		.append("SELECT * FROM (")
		.append(sSQL)
		.append(") t LIMIT ")
		.append("?,?")
		.toString();
	}
}
