/*
 * Callbacks for SQL_DBC's first, back, next, last and jump page moves, for a select, and for an
 * update with its row count. The back, next and jump callbacks also receive an afterOrder flag.
 */
package garralin.dbc.page;

import garralin.dbc.SQL_DBC;

/**
 * <p>The SQL_Page_Listener is used to listen for pagination events of SQL_DBC.</p>
 * <p>SQL_Page_Listener用于对SQL_DBC的分页事件进行监听</p>
 * 
 */
public interface SQL_Page_Listener {
	public void firstPage(SQL_DBC sd) throws Exception;
	public void backPage(SQL_DBC sd,boolean afterOrder) throws Exception;
	public void nextPage(SQL_DBC sd,boolean afterOrder) throws Exception;
	public void lastPage(SQL_DBC sd) throws Exception;
	public void jumpPage(SQL_DBC sd,boolean afterOrder) throws Exception;
	public void select(SQL_DBC sd) throws Exception;
	public void update(SQL_DBC sd,int updateRow) throws Exception;
}
