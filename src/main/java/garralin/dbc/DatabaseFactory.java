/*
 * Builds SQL_DBC and PreparedSQL_DBC instances that share one connection source, a default source
 * name, a page module and a page row count. It remembers each instance so that one close call can
 * release them all. Every new instance passes through the DatabaseFactoryListener, which may
 * return a different object; that returned object is the one tracked and handed back. A lock
 * guards the tracking list, so creation and close can happen on different threads.
 */
package garralin.dbc;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DatabaseFactory
  {
    private String sourceName;
    private String queryPageModule;
    private int queryPageCount;
    /**
     * The default source has empty properties, so source names are used directly as DriverManager
     * URLs unless another source is set.
     */
    private ConnectionSource connectionSource = new DefaultConnectionSource();
    /**
     * This flag and the next one are copied only into prepared instances; plain SQL_DBC instances
     * never receive them.
     */
    private boolean isUpdateExecutedClose;
    private boolean isSingleQueryStatement;
    /**
     * Raw list of every instance created and not yet released by close.
     */
    private ArrayList list = new ArrayList();
    private DatabaseFactoryListener databaseFactoryListener;
    private Lock lock = new ReentrantLock(false);

    /**
     * Uses SQL_DBC.Default_Page as the page module and a page count of 0, with both flags true.
     */
    public DatabaseFactory(String sourceName)
      {
        this(sourceName, SQL_DBC.Default_Page, 0, true, true);
      }

    public DatabaseFactory(String sourceName, String queryPageModule)
      {
        this(sourceName, queryPageModule, 0, true, true);
      }

    public DatabaseFactory(String sourceName, int queryPageCount)
      {
        this(sourceName, SQL_DBC.Default_Page, queryPageCount, true, true);
      }

    public DatabaseFactory(String sourceName, String queryPageModule, int queryPageCount)
      {
        this(sourceName, queryPageModule, queryPageCount, true, true);
      }

    public DatabaseFactory(String sourceName, String queryPageModule, int queryPageCount, boolean isUpdateExecutedClose, boolean isSingleQueryStatement)
      {
        this.sourceName = sourceName;
        this.queryPageModule = queryPageModule;
        this.queryPageCount = queryPageCount;
        this.isUpdateExecutedClose = isUpdateExecutedClose;
        this.isSingleQueryStatement = isSingleQueryStatement;

        // The default listener returns each instance unchanged and inherits isWantClose, which
        // closes every tracked instance.
        this.databaseFactoryListener = new DatabaseFactoryListener()
        {
          public SQL_DBC createSQL_DBC(final DatabaseFactory databaseFactory, final SQL_DBC sd) throws Exception
            {
              return sd;
            }

          public PreparedSQL_DBC createPreparedSQL_DBC(final DatabaseFactory databaseFactory, final PreparedSQL_DBC psd) throws Exception
            {
              return psd;
            }
        };
      }

    public void setSourceName(String sourceName)
      {
        this.sourceName = sourceName;
      }

    public String getSourceName()
      {
        return this.sourceName;
      }

    public void setQueryPageModule(String queryPageModule)
      {
        this.queryPageModule = queryPageModule;
      }

    public String getQueryPageModule()
      {
        return this.queryPageModule;
      }

    public void setQueryPageCount(int queryPageCount)
      {
        this.queryPageCount = queryPageCount;
      }

    public int getQueryPageCount()
      {
        return this.queryPageCount;
      }

    /**
     * Affects only instances created afterwards, because each instance receives the source when it
     * is constructed.
     */
    public void setConnectionSource(ConnectionSource connectionSource)
      {
        this.connectionSource = connectionSource;
      }

    public ConnectionSource getConnectionSource()
      {
        return this.connectionSource;
      }

    public void setUpdateExecutedClose(boolean isUpdateExecutedClose)
      {
        this.isUpdateExecutedClose = isUpdateExecutedClose;
      }

    public boolean isUpdateExecutedClose()
      {
        return this.isUpdateExecutedClose;
      }

    public void setSingleQueryStatement(boolean isSingleQueryStatement)
      {
        this.isSingleQueryStatement = isSingleQueryStatement;
      }

    public boolean isSingleQueryStatement()
      {
        return this.isSingleQueryStatement;
      }

    public void setDatabaseFactoryListener(DatabaseFactoryListener databaseFactoryListener)
      {
        this.databaseFactoryListener = databaseFactoryListener;
      }

    public DatabaseFactoryListener getDatabaseFactoryListener()
      {
        return this.databaseFactoryListener;
      }

    /**
     * The shorter overloads fill in the missing source name or page count from the factory's
     * fields.
     */
    public SQL_DBC createSQL_DBC() throws Exception
      {
        return createSQL_DBC(this.sourceName, this.queryPageCount);
      }

    public SQL_DBC createSQL_DBC(final String sourceName) throws Exception
      {
        return createSQL_DBC(sourceName, this.queryPageCount);
      }

    public SQL_DBC createSQL_DBC(final int queryPageCount) throws Exception
      {
        return createSQL_DBC(this.sourceName, queryPageCount);
      }

    /**
     * The page module is set before the listener sees the instance. What gets recorded and
     * returned is the listener's result, not necessarily the object built here.
     */
    public SQL_DBC createSQL_DBC(String sourceName, int queryPageCount) throws Exception
      {
        SQL_DBC sd = new SQL_DBC(sourceName, queryPageCount, this.connectionSource);
        sd.setSQL_Page_Process(this.queryPageModule);
        addSQL_DBC(sd = this.databaseFactoryListener.createSQL_DBC(this, sd));
        return sd;
      }

    public PreparedSQL_DBC createPreparedSQL_DBC() throws Exception
      {
        return createPreparedSQL_DBC(this.sourceName, this.queryPageCount);
      }

    public PreparedSQL_DBC createPreparedSQL_DBC(final String sourceName) throws Exception
      {
        return createPreparedSQL_DBC(sourceName, this.queryPageCount);
      }

    public PreparedSQL_DBC createPreparedSQL_DBC(final int queryPageCount) throws Exception
      {
        return createPreparedSQL_DBC(this.sourceName, queryPageCount);
      }

    /**
     * Unlike createSQL_DBC, this also copies the update-close and single-statement flags into the
     * new instance before the listener runs.
     */
    public PreparedSQL_DBC createPreparedSQL_DBC(final String sourceName, final int queryPageCount) throws Exception
      {
        PreparedSQL_DBC psd = new PreparedSQL_DBC(sourceName, queryPageCount, this.connectionSource);
        psd.setSQL_Page_Process(this.queryPageModule);
        psd.setUpdateExecutedClose(this.isUpdateExecutedClose);
        psd.setSingleQueryStatement(this.isSingleQueryStatement);
        addSQL_DBC(psd = this.databaseFactoryListener.createPreparedSQL_DBC(this, psd));
        return psd;
      }

    private void addSQL_DBC(final SQL_DBC sd)
      {
        // Shares its lock with close, so an instance cannot be added while the list is being
        // emptied.
        this.lock.lock();
        try
          {
            this.list.add(sd);
          }
        finally
          {
            this.lock.unlock();
          }
      }

    public void close() throws Exception
      {
        this.lock.lock();
        try
          {
            SQL_DBC sd;
            boolean isWantClose;
            // Walking from the last index down lets remove(i) run without shifting entries not yet
            // visited. Each entry is removed even when the listener declines to close it, so such
            // instances are simply forgotten. If the listener or sd.close() throws, the loop
            // stops, finally releases the lock, and the remaining entries stay in the list.
            for (int i = this.list.size() - 1; i >= 0; --i)
              {
                sd = (SQL_DBC) this.list.get(i);

                isWantClose = this.databaseFactoryListener.isWantClose(this, sd);
                if (isWantClose) sd.close();
                this.list.remove(i);
              }

            System.gc();
          }
        finally
          {
            this.lock.unlock();
          }
      }
  }
