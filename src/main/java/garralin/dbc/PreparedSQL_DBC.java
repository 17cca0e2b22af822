/*
 * A SQL_DBC variant whose execution runs through a PreparedStatementExecuteQuery that every
 * constructor installs. Updates, batches and paged selects send their SQL together with parameter
 * arrays to that executor, and the update-close and single-statement flags are stored in the
 * executor rather than here. Select remembers the last parameter array, gives the executor a copy
 * and runs the inherited paged select under a lock. The paging methods share executeJumpPage and
 * then notify the page listener. Close shuts the executor before the inherited close.
 */
package garralin.dbc;

import java.io.IOException;
import java.sql.BatchUpdateException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import garralin.dbc.query.PreparedStatementExecuteQuery;

public class PreparedSQL_DBC extends SQL_DBC
  {
    private PreparedStatementExecuteQuery pseq = new PreparedStatementExecuteQuery();
    /**
     * Holds the parameters from the last select; the executeJumpPage(sSQL, page) overload reuses
     * them to repeat that query on another page.
     */
    private Object queryParameters[] = null;
    /**
     * Serializes select so the stored parameters and the query that uses them belong to the same
     * call.
     */
    private java.util.concurrent.locks.Lock query_lock = new java.util.concurrent.locks.ReentrantLock(false);

    public PreparedSQL_DBC(final String sourceName) throws Exception
      {
        super(sourceName);
        setInit();
      }

    public PreparedSQL_DBC(final String sourceName, final int pageRowSize) throws Exception
      {
        super(sourceName, pageRowSize);
        setInit();
      }

    public PreparedSQL_DBC(final String sourceName, final ConnectionSource cs) throws Exception
      {
        super(sourceName, cs);
        setInit();
      }

    public PreparedSQL_DBC(final String sourceName, final int pageRowSize, final ConnectionSource cs) throws Exception
      {
        super(sourceName, pageRowSize, cs);
        setInit();
      }

    public PreparedSQL_DBC(final String sourceName, final int resultSetHoldability, final int pageRowSize) throws Exception
      {
        // Boxing the holdability makes the call resolve to a base constructor whose second
        // parameter is not a primitive int, so it cannot be mistaken for a page size.
        super(sourceName, Integer.valueOf(resultSetHoldability), pageRowSize);
        setInit();
      }

    public PreparedSQL_DBC(final String sourceName, final int resultSetHoldability, final int pageRowSize, final ConnectionSource cs) throws Exception
      {
        super(sourceName, Integer.valueOf(resultSetHoldability), pageRowSize, cs);
        setInit();
      }

    /**
     * Every constructor calls this so that the inherited query path executes through pseq.
     */
    private void setInit()
      {
        setExecuteQueryInterface(pseq);
      }

    /**
     * Only replaces the stored array; the executor receives parameters when select runs.
     */
    public void setQueryParameters(Object queryParameters[])
      {
        this.queryParameters = queryParameters;
      }

    public Object[] getQueryParameters()
      {
        return this.queryParameters;
      }

    public void setUpdateExecutedClose(boolean isUpdateExecutedClose)
      {
        // The flag is stored in the executor, which is also given this instance.
        pseq.setUpdateExecutedClose(isUpdateExecutedClose, this);
      }

    public boolean isUpdateExecutedClose()
      {
        return pseq.isUpdateExecutedClose();
      }

    public int update(String sSQL) throws Exception
      {
        return update(sSQL, null, null);
      }

    public int update(String sSQL, Object parameters[]) throws Exception
      {
        return update(sSQL, parameters, null);
      }
      
    public int update( String sSQL, Object parameters[], int types[] ) throws Exception
      {
        // The types array may be null, as the shorter overloads pass. The changed-row count goes
        // to the page listener before it is returned.
        int changedRows = pseq.executeUpdate(sSQL, this, parameters, types);
        this.getSQL_Page_Listener().update(this, changedRows);
        return changedRows;
      }

    public void setSingleQueryStatement(boolean isSingleQueryStatement)
      {
        pseq.setSingleQueryStatement(isSingleQueryStatement, this);
      }

    public boolean isSingleQueryStatement()
      {
        return pseq.isSingleQueryStatement();
      }

    public ResultSet select(String sSQL) throws Exception
      {
        // Passing null parameters clears any array stored by an earlier select, so later page
        // moves use no parameters.
        return select(sSQL, null, getPage());
      }

    public ResultSet select(String sSQL, Object parameters[]) throws Exception
      {
        return select(sSQL, parameters, getPage());
      }

    public ResultSet select(String sSQL, int page) throws Exception
      {
        return select(sSQL, null, page);
      }

    public ResultSet select(String sSQL, Object parameters[], int page) throws Exception
      {
        query_lock.lock();
        try
          {
            // The clone is shallow: the executor gets a separate array, but the elements in it are
            // the same objects.
            this.queryParameters = parameters;
            // the query executor gets its own copy of the parameters
            pseq.setQueryParameters(parameters == null ? null : this.queryParameters.clone());
            return super.select(sSQL, page);
          }
        finally
          {
            query_lock.unlock();
          }
      }

    public boolean firstPage(String sSQL, Object parameters[]) throws Exception
      {
        boolean hasPage;
        hasPage = executeJumpPage(sSQL, parameters, 1);
        // The listener is notified after the query, whether or not a page was found.
        getSQL_Page_Listener().firstPage(this);
        return hasPage;
      }

    public boolean backPage(String sSQL, Object parameters[]) throws Exception
      {
        boolean hasPage;
        // From page 1 this requests page 0, and the result depends on the page that getPage
        // reports after the select.
        hasPage = executeJumpPage(sSQL, parameters, getPage() - 1);
        getSQL_Page_Listener().backPage(this, hasPage);
        return hasPage;
      }

    public boolean nextPage(String sSQL, Object parameters[]) throws Exception
      {
        boolean hasPage;
        hasPage = executeJumpPage(sSQL, parameters, getPage() + 1);
        getSQL_Page_Listener().nextPage(this, hasPage);
        return hasPage;
      }

    public boolean lastPage(String sSQL, Object parameters[]) throws Exception
      {
        boolean hasPage;
        // getPageSize is read before the query, so the target comes from the page count of the
        // previous select.
        hasPage = executeJumpPage(sSQL, parameters, getPageSize());
        getSQL_Page_Listener().lastPage(this);
        return hasPage;
      }

    public boolean jumpPage(String sSQL, Object parameters[], int page) throws Exception
      {
        boolean hasPage;
        hasPage = executeJumpPage(sSQL, parameters, page);
        getSQL_Page_Listener().jumpPage(this, hasPage);
        return hasPage;
      }

    protected boolean executeJumpPage(String sSQL, int page) throws Exception
      {
        return executeJumpPage(sSQL, this.queryParameters, page);
      }

    protected boolean executeJumpPage(String sSQL, Object parameters[], int page) throws Exception
      {
        boolean hasPage;
        select(sSQL, parameters, page);
        // For example, with 10 rows and a page size of 3, a current page of 4 gives false and page
        // 2 gives true; no rows always gives false.
        if (getDataSize() == 0 || !(getPage() >= 1 && getPage() <= getPageSize()))
          hasPage = false;
        else
          hasPage = true;
        return hasPage;
      }

    public int[] executeBatch(String sSQL) throws SQLException, BatchUpdateException, IOException
      {
        // Runs a batch of one null parameter row.
        return executeBatch(sSQL, 1);
      }

    public int[] executeBatch(String sSQL, int count) throws SQLException, BatchUpdateException, IOException
      {
        // A negative count is treated as 0, which gives an empty batch; a count of 3 sends three
        // null parameter rows.
        return executeBatch(sSQL, new Object[count >= 0 ? count : 0][]);
      }

    public int[] executeBatch(String sSQL, Object parameters[][]) throws SQLException, BatchUpdateException, IOException
      {
        return executeBatch(sSQL, parameters, null);
      }
      
    public int[] executeBatch(String sSQL, Object parameters[][], int types[][]) throws SQLException, BatchUpdateException, IOException
      {
        return pseq.executeBatch(sSQL, this, parameters, types);
      }

    public Map queryPreparedStatementsToMap()
      {
        return pseq.queryPreparedStatementsToMap();
      }

    public Map updatePreparedStatementsToMap()
      {
        return pseq.updatePreparedStatementsToMap();
      }

    public void close()
      {
        // The executor is closed first, then the inherited close runs.
        pseq.close(this);
        super.close();
      }
  }
