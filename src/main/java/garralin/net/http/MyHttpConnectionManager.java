/*
 * Holds one MultiThreadedHttpConnectionManager for the whole JVM and exposes it through static
 * methods, so every HttpClient passed to addHttpConnectionManager draws connections from the same
 * pool. The other methods forward straight to that shared manager. Changing params or closing idle
 * connections here therefore affects every client attached to it.
 */
package garralin.net.http;

import org.apache.commons.httpclient.ConnectionPoolTimeoutException;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

/**
 * <p>
 * Title: MyHttpConnectionManager
 * </p>
 * <p>
 * Description:MyHttpConnectionManager的连接池，为MyHttpClient所用
 * </p>
 */
public class MyHttpConnectionManager
{
	/**
	 * Created once when the class loads and never replaced, since it is final; its pool limits are
	 * whatever params were last passed to setParams.
	 */
	private static final MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();

	public static void addHttpConnectionManager(final HttpClient httpClient)
	{
		// Replaces the client's own connection manager. Connections the client takes from then on
		// count against the shared pool and must be released back to it.
		httpClient.setHttpConnectionManager(connectionManager);
	}

	/**
	 * 获取连接池
	 * 
	 */	
	public static HttpConnectionManager getConnectionPool()
	{
		return connectionManager;
	}

	/**
	 * @see HttpConnectionManager#getConnectionsInPool()
	 */
	public static int getConnectionsInPool()
	{
		return connectionManager.getConnectionsInPool();
	}

	/**
	 * @see HttpConnectionManager#getConnection(HostConfiguration)
	 */
	public static HttpConnection getConnection(final HostConfiguration hostConfiguration)
	{
		return connectionManager.getConnection(hostConfiguration);
	}

	/**
	 * @see HttpConnectionManager#getConnectionWithTimeout(HostConfiguration,long)
	 */
	public static HttpConnection getConnectionWithTimeout(	final HostConfiguration hostConfiguration,
															final long timeout) throws ConnectionPoolTimeoutException
	{
		// Waits up to timeout milliseconds for a free pooled connection for that host, and throws
		// ConnectionPoolTimeoutException when none frees up in time.
		return connectionManager.getConnectionWithTimeout(hostConfiguration, timeout);
	}

	/**
	 * @see HttpConnectionManager#setParams(HttpConnectionManagerParams)
	 */
	public static void setParams(HttpConnectionManagerParams params)
	{
		connectionManager.setParams(params);
	}

	/**
	 * @see HttpConnectionManager#getParams()
	 */
	public static HttpConnectionManagerParams getParams()
	{
		return connectionManager.getParams();
	}

	/**
	 * @see HttpConnectionManager#releaseConnection(HttpConnection)
	 */
	public static void releaseConnection(final HttpConnection conn)
	{
		// Returns the connection to the shared pool so another client or thread can take it.
		connectionManager.releaseConnection(conn);
	}

	/**
	 * @see HttpConnectionManager#deleteClosedConnections()
	 */
	public static void deleteClosedConnections()
	{
		connectionManager.deleteClosedConnections();
	}

	/**
	 * @see HttpConnectionManager#closeIdleConnections(long)
	 */
	public static void closeIdleConnections(final long idleTimeout)
	{
		// Closes pooled connections that have been idle for longer than idleTimeout milliseconds.
		connectionManager.closeIdleConnections(idleTimeout);
	}
}
