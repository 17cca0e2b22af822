/*
 * Single-method contract through which SQL_DBC instances obtain a Connection for a source name.
 */
package garralin.dbc;

import java.sql.Connection;

public interface ConnectionSource
  {
    Connection createConnection(String sourceName) throws Exception;
  }
