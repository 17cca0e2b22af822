/*
 * Runs prepared SQL through an SQL_DBC, binding positional parameters chosen by the TYPE_ codes,
 * and either creates a statement for each call or caches one per SQL string. Two flags pick the
 * policy: isUpdateExecutedClose covers updates and batches, and isSingleQueryStatement covers
 * queries. Both default to a fresh statement each time. A query statement is kept in the inherited
 * stmt field so that its ResultSet stays open. Because executeQuery takes no parameters, they must
 * be set with setQueryParameters before it is called. The close methods empty the caches and also
 * close stmt.
 */
package garralin.dbc.query;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.BatchUpdateException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import garralin.dbc.SQL_DBC;

public class PreparedStatementExecuteQuery extends StatementExecuteQuery {

	/**
	 * Caches are keyed by the exact SQL string and are filled only when the matching flag is
	 * false, so text that differs only in spacing gets its own statement.
	 */
	private HashMap query_pstmt_map = new HashMap();
	private HashMap update_pstmt_map = new HashMap();
	private Object[] queryParameters = null;
	/**
	 * True means each update or batch statement is created fresh and closed before the call
	 * returns; false keeps it in update_pstmt_map for reuse.
	 */
	private boolean isUpdateExecutedClose = true;
	/**
	 * True means each query closes the previous query statement and makes a new one; false reuses
	 * one statement per SQL string from query_pstmt_map.
	 */
	private boolean isSingleQueryStatement = true;
	
	public void setQueryParameters(Object[] queryParameters) {
		this.queryParameters = queryParameters;
	}

	public Object[] getQueryParameters() {
		return queryParameters;
	}
	
	/**
	 * Switching to close-after-use first closes every cached update statement, since nothing would
	 * reuse them; the shared helper also closes and drops the current query stmt.
	 */
	public void setUpdateExecutedClose(boolean isUpdateExecutedClose, SQL_DBC sd) {
		if(isUpdateExecutedClose) {
			executeaClose(sd, update_pstmt_map);
		}
		this.isUpdateExecutedClose = isUpdateExecutedClose;
	}
	
	public boolean isUpdateExecutedClose() {
		return isUpdateExecutedClose;
	}
	
	public int executeUpdate(final String sSQL, final SQL_DBC sd, final Object[] parameters) throws Exception {
		return executeUpdate(sSQL, sd, parameters, null);
	}
	
    /**
     * The statement comes from getPreparedStatement, so it is fresh or cached according to the
     * flag. Parameters are cleared, if configured, before the outer finally closes the statement,
     * and both steps run even when execution throws.
     */
    public int executeUpdate(final String sSQL, final SQL_DBC sd, final Object[] parameters, final int[] types) throws Exception {
        PreparedStatement pstmt = getPreparedStatement(sSQL, sd, sd.getResultSetHoldability(), update_pstmt_map);
        try {
        	try {
        		setParameters(sd, pstmt, parameters, types);
        		return pstmt.executeUpdate();
        	} finally {
        		if (sd.getSQL_Page_Process().isExecuteUpdateClearParameters()) pstmt.clearParameters();
	        }
        } finally {
        	if(isUpdateExecutedClose) pstmt.close();
        }
    }

    /**
     * Turning the flag on closes the cached query statements and stmt.
     */
    public void setSingleQueryStatement(boolean isSingleQueryStatement, SQL_DBC sd) {
		if(isSingleQueryStatement) {
			executeaClose(sd, query_pstmt_map);
		}
		this.isSingleQueryStatement = isSingleQueryStatement;
	}
    
    public boolean isSingleQueryStatement() {
		return isSingleQueryStatement;
	}
    
    /**
     * This binds the queryParameters set beforehand. The statement is stored in stmt and left
     * open, because closing it would close the returned ResultSet. That ResultSet stays usable
     * until the next query in single mode or a close call.
     */
    public ResultSet executeQuery(final String sSQL, final SQL_DBC sd, final Integer resultSetHoldability) throws Exception {
    	stmt = getPreparedStatement(sSQL, sd, resultSetHoldability, query_pstmt_map);
    	try {
    		setParameters(sd, (PreparedStatement) stmt, queryParameters, null);
    		return ((PreparedStatement) stmt).executeQuery();
    	} finally {
    		if (sd.getSQL_Page_Process().isExecuteQueryClearParameters()) ((PreparedStatement) stmt).clearParameters();
        }
    }

    public int[] executeBatch(final String sSQL, final SQL_DBC sd, final Object[][] parameters) throws SQLException, BatchUpdateException, IOException {
    	return executeBatch(sSQL, sd, parameters, null);
    }
    
    /**
     * Each row of parameters is bound and added as one batch entry. Calling clearParameters after
     * each row stops a value from one row carrying into a later, shorter row.
     */
    public int[] executeBatch(final String sSQL, final SQL_DBC sd, Object[][] parameters, int[][] types) throws SQLException, BatchUpdateException, IOException {
    	PreparedStatement pstmt = getPreparedStatement(sSQL, sd, sd.getResultSetHoldability(), update_pstmt_map);
        try {
        	try {
	        	// With null parameters, one row of null is batched, which binds nothing and runs
	        	// the SQL once. Null types gives every row null types, so each value goes through
	        	// setObject.
	        	if(parameters == null) parameters = new Object[1][];
	        	if(types == null) types = new int[parameters.length][];
	        	for(int i=0; i < parameters.length; i++) {
	        		try {
	        			setParameters(sd, pstmt, parameters[i], types[i]);
	        			pstmt.addBatch();
	        		} finally {
	        			pstmt.clearParameters();
	        		}
	        	}
	        	return pstmt.executeBatch();
        	} finally {
	        	// The batch is cleared even on failure, so a cached statement never carries stale
	        	// entries into its next use.
	        	pstmt.clearBatch();
	        }
        } finally {
        	if(isUpdateExecutedClose) pstmt.close();
        }
    }

    // Creates a fresh statement unless statements of this kind are kept and reused per SQL string
    private PreparedStatement getPreparedStatement(final String sSQL, final SQL_DBC sd, final Integer resultSetHoldability, final HashMap pstmt_map) throws SQLException {
    	if(pstmt_map == update_pstmt_map && isUpdateExecutedClose) {
        	return createPreparedStatement(sSQL, sd, resultSetHoldability);
        } else if(pstmt_map == query_pstmt_map && isSingleQueryStatement) {
        	// Closing the previous query statement here also closes any ResultSet still open from
        	// it.
        	if(stmt != null) {
        		stmt.close();
        	}
        	return createPreparedStatement(sSQL, sd, resultSetHoldability);
        } else {
        	// A fresh statement left from single mode is closed before a cached one takes its place.
        	if(pstmt_map == query_pstmt_map && stmt != null && !pstmt_map.containsValue(stmt)) stmt.close();
        	PreparedStatement pstmt = null;
        	pstmt = (PreparedStatement) pstmt_map.get(sSQL);
            if(pstmt == null) pstmt_map.put(sSQL, pstmt = createPreparedStatement(sSQL, sd, resultSetHoldability));
            // A cached statement may still hold values or batch entries from its last use;
            // clearing them makes reuse behave like a fresh statement.
            pstmt.clearParameters();
            pstmt.clearBatch();
            return pstmt;
        }
        
    }
    
    private PreparedStatement createPreparedStatement(final String sSQL, final SQL_DBC sd, final Integer resultSetHoldability) throws SQLException {
    	// Null holdability uses SQL_DBC's plain overload; otherwise the int value is passed on.
    	return resultSetHoldability == null ? sd.createPreparedStatement(sSQL) : sd.createPreparedStatement(sSQL, resultSetHoldability.intValue());
    }
    
    /**
     * Codes for the types array, each picking the setter for the parameter at the same index; 0
     * and any unlisted code fall back to setObject.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_BYTE = 1;
    public static final int TYPE_BYTES = 2;
    public static final int TYPE_SHORT = 3;
    public static final int TYPE_TNTEGER = 4;
    public static final int TYPE_LONG = 5;
    public static final int TYPE_FLOAT = 6;
    public static final int TYPE_DOUBLE = 7;
    public static final int TYPE_BOOLEAN = 8;
    public static final int TYPE_STRING = 9;
    public static final int TYPE_BLOB_Path = 11;
    public static final int TYPE_BLOB_File = 12;
    public static final int TYPE_BLOB_FileInputStream = 13;
    public static final int TYPE_BLOB_Object = 14;
    public static final int TYPE_BLOB_Objects = 15;
    public static final int TYPE_BLOB_InputStream = 16;
    public static final int TYPE_CLOB_Path = 21;
	public static final int TYPE_CLOB_File = 22;
	public static final int TYPE_CLOB_FileInputStream = 23;
	public static final int TYPE_CLOB_InputStream = 24;
    
	/**
	 * Null parameters binds nothing, and null types becomes all zeros, so every value uses
	 * setObject. JDBC indexes start at 1, hence i + 1. The primitive setters unbox, so their
	 * values must be non-null instances of that exact wrapper class. The types array needs at
	 * least as many entries as parameters.
	 */
	private void setParameters(SQL_DBC sd, PreparedStatement pstmt, Object[] parameters, int[] types) throws SQLException, IOException {
		if(parameters != null) {
		    if(types == null) types = new int[parameters.length];
		    for(int i=0; i < parameters.length; i++) {
		    	if(TYPE_BYTE == types[i]) {
		    		pstmt.setByte(i + 1, (Byte) parameters[i]);
		    	} else if(TYPE_BYTES == types[i]) {
		    		pstmt.setBytes(i + 1, (byte[]) parameters[i]);
		    	} else if(TYPE_SHORT == types[i]) {
		    		pstmt.setShort(i + 1, (Short) parameters[i]);
		    	} else if(TYPE_TNTEGER == types[i]) {
		    		pstmt.setInt(i + 1, (Integer) parameters[i]);
		    	} else if(TYPE_LONG == types[i]) {
		    		pstmt.setLong(i + 1, (Long) parameters[i]);
		    	} else if(TYPE_FLOAT == types[i]) {
		    		pstmt.setFloat(i + 1, (Float) parameters[i]);
		    	} else if(TYPE_DOUBLE == types[i]) {
		    		pstmt.setDouble(i + 1, (Double) parameters[i]);
		    	} else if(TYPE_BOOLEAN == types[i]) {
		    		pstmt.setBoolean(i + 1, (Boolean) parameters[i]);
		    	} else if(TYPE_STRING == types[i]) {
		    		pstmt.setString(i + 1, (String) parameters[i]);
		    	} else if(TYPE_BLOB_Path == types[i]) {
		    		// BLOB and CLOB codes hand the value to SQL_DBC, and the cast picks the
		    		// overload: a String, File, FileInputStream, Object, Object array or
		    		// InputStream.
		    		sd.setBlob(pstmt, i + 1, (String) parameters[i]);
		    	} else if(TYPE_BLOB_File == types[i]) {
		    		sd.setBlob(pstmt, i + 1, (File) parameters[i]);
		    	} else if(TYPE_BLOB_FileInputStream == types[i]) {
		    		sd.setBlob(pstmt, i + 1, (FileInputStream) parameters[i]);
				} else if(TYPE_BLOB_Object == types[i]) {
					sd.setBlob(pstmt, i + 1, parameters[i]);
		    	} else if(TYPE_BLOB_Objects == types[i]) {
		    		sd.setBlob(pstmt, i + 1, (Object[]) parameters[i]);
		    	} else if(TYPE_BLOB_InputStream == types[i]) {
		    		sd.setBlob(pstmt, i + 1, (InputStream) parameters[i]);
		    	} else if(TYPE_CLOB_Path == types[i]) {
		    		sd.setClob(pstmt, i + 1, (String) parameters[i]);
		    	} else if(TYPE_CLOB_File == types[i]) {
		    		sd.setClob(pstmt, i + 1, (File) parameters[i]);
		    	} else if(TYPE_CLOB_FileInputStream == types[i]) {
		    		sd.setClob(pstmt, i + 1, (FileInputStream) parameters[i]);
		    	} else if(TYPE_CLOB_InputStream == types[i]) {
		    		sd.setClob(pstmt, i + 1, (InputStream) parameters[i]);
		    	} else {
		    		pstmt.setObject(i + 1, parameters[i]);
		    	}
		    }
		}
	}

	/**
	 * Returns the live cache rather than a copy, so changes made through it alter what later calls
	 * reuse.
	 */
	public Map queryPreparedStatementsToMap() {
		return query_pstmt_map;
	}
	
	public Map updatePreparedStatementsToMap() {
		return update_pstmt_map;
	}
	
	/**
	 * Closes the statement cached for this SQL in both maps; a map with no entry for it is simply
	 * skipped.
	 */
	public void close(final String sSQL, final SQL_DBC sd) throws SQLException {
		executeaClose(sSQL, sd, query_pstmt_map);
		executeaClose(sSQL, sd, update_pstmt_map);
	}
	
	private void executeaClose(final String sSQL, final SQL_DBC sd, final HashMap pstmt_map) throws SQLException {
		PreparedStatement pstmt = (PreparedStatement) pstmt_map.get(sSQL);
		try {
			if(pstmt != null) {
				// Clearing stmt when it is this statement stops the leftover check in
				// getPreparedStatement from closing it again after it leaves the map.
				if(pstmt == stmt) {
					stmt = null;
				}
				pstmt.close();
			}
		} finally {
			// Removal happens in finally, so the entry is dropped even if close throws.
			pstmt_map.remove(sSQL);
		}
	}

	public void close(final SQL_DBC sd) {
		executeaClose(sd, query_pstmt_map);
		executeaClose(sd, update_pstmt_map);
	}

	/**
	 * stmt, which no map holds in single mode, is closed and forgotten whichever map is cleared.
	 * Close failures are printed and skipped so the remaining statements still get closed.
	 */
	private void executeaClose(final SQL_DBC sd, final HashMap pstmt_map) {
		try {
			if(stmt != null) {
				stmt.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		stmt = null;
		// Statements are closed during the loop and the map is cleared only afterwards, so the map
		// is never changed while its key set is being iterated.
		for (Iterator iterator = pstmt_map.keySet().iterator(); iterator.hasNext();) {
			PreparedStatement pstmt = (PreparedStatement) pstmt_map.get(iterator.next());
			try {
				if(pstmt != null) {
					pstmt.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		pstmt_map.clear();
	}

}
