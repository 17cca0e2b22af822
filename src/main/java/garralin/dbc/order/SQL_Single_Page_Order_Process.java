package garralin.dbc.order;

import garralin.dbc.SQL_DBC;

/**
 * <p>The SQL_Single_Page_Order_Process
 * is only used to modify SQL further, so that an unused field
 * or ResultSet rows are not sorted even if page parameters are passed,
 * however, within the same page of data, sortability is ensured.</p>
 * <p>SQL_Single_Page_Order_Process只用于对SQL追加修改,使即使进行分页参数传递后也不进行未使用的字段或结果集行进行排序,
 * 但是在同一页中的数据,确保可排序性.</p>
 * 
 */
public interface SQL_Single_Page_Order_Process {
	/**
	 * 获取单页排序后的查询语句.<br>
	 * Get the single-page sorted query statement.
	 * @param sSQL SQL
	 * @param sd SQL_DBC
	 * @param colNames colNames
	 * @param dataSize dataSize
	 * @return SQL
	 * @throws Exception Exception
	 */
	public String getSinglePageOrderByQuery(String sSQL,SQL_DBC sd,String[] colNames,int dataSize) throws Exception;
}
