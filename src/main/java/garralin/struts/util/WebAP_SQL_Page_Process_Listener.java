package garralin.struts.util;

import java.util.ArrayList;

import garralin.dbc.DatabaseFactory;
import garralin.dbc.SQL_DBC;

/**
 * This interface can be instanced when the method of this class will be called.<br>
 * runBefore(SQL_DBC sd, DatabaseFactory databaseFactory)<br>
 * runing(SQL_DBC sd, DatabaseFactory databaseFactory, ArrayList line, Object bean)<br>
 * runAfter(SQL_DBC sd, DatabaseFactory databaseFactory, ArrayList list)<br>
 * runAfterHasData(SQL_DBC sd, DatabaseFactory databaseFactory, ArrayList list)<br>
 * runAfterHasNoData(SQL_DBC sd, DatabaseFactory databaseFactory)<br>
 */
public interface WebAP_SQL_Page_Process_Listener {
	/**
	 * Execute before first time read data from ResultSet.
	 * @param sd SQL_DBC
	 * @param databaseFactory DatabaseFactory
	 * @throws Exception
	 */
	public void runBefore(SQL_DBC sd, DatabaseFactory databaseFactory) throws Exception;

	/**
	 * Execute after every line and read data from ResultSet.
	 * @param sd SQL_DBC
	 * @param databaseFactory DatabaseFactory
	 * @param line ArrayList
	 * @param bean Object
	 * @throws Exception
	 */
	public void runing(SQL_DBC sd, DatabaseFactory databaseFactory, ArrayList line, Object bean) throws Exception;

	/**
	 * Execute after read all data from ResultSet.
	 * @param sd SQL_DBC
	 * @param databaseFactory DatabaseFactory
	 * @param list ArrayList
	 * @throws Exception
	 */
	public void runAfter(SQL_DBC sd, DatabaseFactory databaseFactory, ArrayList list) throws Exception;

	/**
	 * Execute after read all data from ResultSet when has data.
	 * @param sd SQL_DBC
	 * @param databaseFactory DatabaseFactory
	 * @param list ArrayList
	 * @throws Exception
	 */
	public void runAfterHasData(SQL_DBC sd, DatabaseFactory databaseFactory, ArrayList list) throws Exception;

	/**
	 * Execute after had no(zero) data.
	 * @param sd SQL_DBC
	 * @param databaseFactory DatabaseFactory
	 * @throws Exception
	 */
	public void runAfterHasNoData(SQL_DBC sd, DatabaseFactory databaseFactory) throws Exception;
}
