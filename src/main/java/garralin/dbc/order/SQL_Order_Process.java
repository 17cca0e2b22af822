package garralin.dbc.order;

import garralin.dbc.SQL_DBC;

/**
 * <p>The SQL_Order_Process
 * is only used to modify SQL further, so that an unused field
 * or ResultSet rows are not sorted even after page parameters are passed.</p>
 * <p>SQL_Order_Process只用于对SQL追加修改,使即使进行分页参数传递后也不进行未使用的字段或结果集行进行排序.</p>
 * 
 */
public interface SQL_Order_Process {
	/**
	 * <p>Get paged sorted query statement.</p>
	 * <p>获取分页排序后的查询语句.</p>
	 * @param sSQL SQL
	 * @param sd SQL_DBC
	 * @param colNames colNames
	 * @param dataSize dataSize
	 * @return SQL
	 * @throws Exception Exception
	 */
	public String getOrderByQuery(String sSQL,SQL_DBC sd,String[] colNames,int dataSize) throws Exception;
}
