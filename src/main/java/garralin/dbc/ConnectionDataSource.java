/*
 * Obtains JDBC connections by looking up a DataSource in JNDI under the given name, and inherits
 * property storage from DefaultConnectionSource.
 */
package garralin.dbc;

import java.sql.Connection;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class ConnectionDataSource extends DefaultConnectionSource
  {
    public ConnectionDataSource()
      {
        super();
      }

    public ConnectionDataSource(Properties info)
      {
        super(info);
      }

    /**
     * Builds a new InitialContext on every call. The lookup result must be a DataSource or the
     * cast fails, and the inherited properties are not used here.
     */
    public Connection createConnection(String sourceName) throws Exception
      {
        Context ctx = new InitialContext();
        return ((DataSource) ctx.lookup(sourceName)).getConnection();
      }
  }
