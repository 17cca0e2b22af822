/*
 * Opens connections through DriverManager, treating the source name as a JDBC URL and passing a
 * mutable set of connection properties along with it.
 */
package garralin.dbc;

import java.sql.Connection;
import java.util.Properties;

public class DefaultConnectionSource implements ConnectionSource
  {
    protected Properties info = new Properties();

    public DefaultConnectionSource()
      {
      }

    /**
     * Keeps the caller's Properties object itself, so later changes by either side affect every
     * following connection.
     */
    public DefaultConnectionSource(Properties info)
      {
        this.info = info;
      }

    public Object setProperty(String key, String value)
      {
        return info.setProperty(key, value);
      }

    public int size()
      {
        return info.keySet().size();
      }

    /**
     * Keys added to the Properties through put as non-String objects would make toArray fail with
     * ArrayStoreException.
     */
    public String[] getKeys()
      {
        return info.keySet().toArray(new String[info.keySet().size()]);
      }

    public String getProperty(String key)
      {
        return info.getProperty(key);
      }

    public Properties getProperties()
      {
        return info;
      }

    /**
     * Settings placed in info, such as user and password, reach the driver on every call.
     */
    public Connection createConnection(String alias) throws Exception
      {
        return java.sql.DriverManager.getConnection(alias, this.info);
      }
  }
