/*
 * Contract for running a query that returns a ResultSet, and for exposing the statement that
 * produced it.
 */
package garralin.dbc.query;

import java.sql.ResultSet;
import java.sql.Statement;

import garralin.dbc.SQL_DBC;

public interface ExecuteQueryInterface {
    public ResultSet executeQuery(final String sSQL, final SQL_DBC sd, final Integer resultSetHoldability) throws Exception;
    public Statement getQueryStatement();
}
