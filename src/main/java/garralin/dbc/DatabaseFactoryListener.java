/*
 * Hooks around DatabaseFactory. Each create method receives the freshly configured instance and
 * returns the one the factory will keep, and isWantClose, true by default, decides whether close
 * shuts an instance down.
 */
package garralin.dbc;

public abstract class DatabaseFactoryListener
  {
    public abstract SQL_DBC createSQL_DBC(final DatabaseFactory databaseFactory, final SQL_DBC sd) throws Exception;

    public abstract PreparedSQL_DBC createPreparedSQL_DBC(final DatabaseFactory databaseFactory, final PreparedSQL_DBC psd) throws Exception;

    public boolean isWantClose(final DatabaseFactory databaseFactory, final SQL_DBC sd) throws Exception
      {
        return true;
      }
  }
