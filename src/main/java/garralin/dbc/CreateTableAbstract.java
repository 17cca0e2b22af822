/*
 * Gives CreateTableInterface implementations permissive defaults: every yes/no hook answers true
 * and update ignores its count, so a subclass only has to supply getCreateTableSQL.
 */
package garralin.dbc;

public abstract class CreateTableAbstract implements CreateTableInterface
  {
    public boolean isExecute(String sSQL, SQL_DBC sd) throws Exception
      {
        return true;
      }

    public boolean isUseBatch(String sSQL) throws Exception
      {
        return true;
      }

    public void update(int ret) throws Exception
      {
      }

    public boolean isExecuteBatch() throws Exception
      {
        return true;
      }

    public boolean isCommit() throws Exception
      {
        return true;
      }
  }
