/*
 * Pages a query with two nested rownum filters. The inner select numbers the rows and keeps those
 * up to startRow+endMoveRow. The outer select keeps rows numbered above startRow. Both bounds are
 * either written into the text or bound as placeholders after the query's own parameters.
 */
package garralin.dbc.page;

import java.util.ArrayList;
import java.util.Arrays;

import garralin.dbc.SQL_DBC;
import garralin.dbc.query.PreparedStatementExecuteQuery;

/**
 * <p>The pagination logic compatible with Oracle.</p>
 * <p>与Oracle兼容的分页逻辑</p>
 * 
 */
public class Oracle_Page extends PreparedSQL_Page_Process {
	/**
	 * rownum counts from 1, so "r > startRow" skips exactly startRow rows. With startRow 20 and
	 * endMoveRow 10, rows 21 to 30 remain.
	 */
	public String getStatementPageQuery(String sSQL,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception{
		//statement
		return new StringBuilder()
		.append("SELECT * FROM ")
		.append("(SELECT t1.*,rownum r FROM (")
		.append(sSQL)
		.append(") t1 WHERE rownum <= ")
		.append(rowLocation.getStartRow()+rowLocation.getEndMoveRow())
		.append(") t2 WHERE t2.r > ")
		.append(rowLocation.getStartRow())
		.toString();
	}

	public String getPreparedStatementPageQuery(String sSQL,PreparedStatementExecuteQuery pseq,Object[] parameters,SQL_DBC sd,RowLocation rowLocation,int dataSize) throws Exception{
		if(parameters == null){
			pseq.setQueryParameters(
					new Object[]{
							rowLocation.getStartRow()+rowLocation.getEndMoveRow(),
							rowLocation.getStartRow()
							}
					);
		}else{
			ArrayList<Object> list = new ArrayList<Object>(Arrays.<Object>asList(parameters));
			// The upper bound is added before the lower one because "rownum <= ?" comes before "r
			// > ?" in the text.
			list.add(rowLocation.getStartRow()+rowLocation.getEndMoveRow());
			list.add(rowLocation.getStartRow());
			pseq.setQueryParameters(list.toArray(new Object[list.size()]));
		}
		return new StringBuilder()
		.append("SELECT * FROM ")
		.append("(SELECT t1.*,rownum r FROM (")
		.append(sSQL)
		.append(") t1 WHERE rownum <= ?) t2 WHERE t2.r > ?")
		.toString();
	}
}
