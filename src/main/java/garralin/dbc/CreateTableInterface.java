/*
 * Contract that supplies table-creation SQL statements, together with yes/no hooks per statement
 * and per batch, plus an update callback that receives an int result.
 */
package garralin.dbc;

public interface CreateTableInterface
  {
    String[] getCreateTableSQL() throws Exception;

    boolean isExecute(String sSQL, SQL_DBC sd) throws Exception;

    boolean isUseBatch(String sSQL) throws Exception;

    void update(int ret) throws Exception;

    boolean isExecuteBatch() throws Exception;

    boolean isCommit() throws Exception;
  }
