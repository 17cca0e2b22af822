/*
 * Gives the click script for each leaf row of a query-built tree.
 */
package garralin.web.framework.js;

import java.sql.SQLException;

import garralin.dbc.SQL_DBC;

public interface JsTreeListener {

    /**
     * 每個結點的JS腳本
     */
    public String javaScript(SQL_DBC sd) throws SQLException;

}
