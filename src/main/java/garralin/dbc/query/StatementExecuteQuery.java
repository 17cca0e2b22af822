/*
 * Runs plain SQL on one Statement that is created on the first query and reused afterwards.
 * Holdability applies only when the statement is created, and subclasses replace stmt with their
 * own statements.
 */
package garralin.dbc.query;

import java.sql.ResultSet;
import java.sql.Statement;

import garralin.dbc.SQL_DBC;

public class StatementExecuteQuery implements ExecuteQueryInterface {

	protected Statement stmt = null;
	
	public ResultSet executeQuery(final String sSQL, final SQL_DBC sd, final Integer resultSetHoldability) throws Exception {
		if(stmt == null) {
			stmt = resultSetHoldability == null ? sd.createStatement() : sd.createStatement(resultSetHoldability.intValue());
		}
		return stmt.executeQuery(sSQL);
	}
	
	public Statement getQueryStatement() {
		return stmt;
	}
}
