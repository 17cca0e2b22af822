/*
 * A stateless static layer over Proxool's ProxoolFacade. Pools are defined from XML or properties
 * resources, or registered by URL. Listeners are attached per pool alias, and pools are inspected
 * through snapshots and statistics. Connections or whole pools are killed, removed or shut down.
 * Every call is delegated directly, so all pool state lives inside Proxool. The register methods
 * load the Proxool driver class before touching a pool.
 */
package garralin.dbc;

import java.sql.Connection;
import java.util.Properties;

import org.logicalcobwebs.proxool.ConfigurationListenerIF;
import org.logicalcobwebs.proxool.ConnectionListenerIF;
import org.logicalcobwebs.proxool.ConnectionPoolDefinitionIF;
import org.logicalcobwebs.proxool.ProxoolException;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.logicalcobwebs.proxool.ProxoolListenerIF;
import org.logicalcobwebs.proxool.StateListenerIF;
import org.logicalcobwebs.proxool.admin.SnapshotIF;
import org.logicalcobwebs.proxool.admin.StatisticsIF;
import org.logicalcobwebs.proxool.admin.StatisticsListenerIF;
import org.logicalcobwebs.proxool.configuration.JAXPConfigurator;
import org.logicalcobwebs.proxool.configuration.PropertyConfigurator;

public class ConnectionPoolManager
  {
    /**
     * Configures without validation, exactly as calling the two-argument form with false.
     */
    public static void addLoadXmlResource(String resource) throws ProxoolException
      {
        addLoadXmlResource(resource, false);
      }

    /**
     * Hands the resource to Proxool's JAXP-based configurator, which defines the pools the XML
     * describes; validate turns on validation of the document by the parser.
     */
    public static void addLoadXmlResource(String resource, boolean validate)
            throws ProxoolException
      {
        JAXPConfigurator.configure(resource, validate);
      }

    /**
     * Defines pools from a properties resource through Proxool's PropertyConfigurator instead of
     * XML.
     */
    public static void addLoadPropertiesResource(String resource)
            throws ProxoolException
      {
        PropertyConfigurator.configure(resource);
      }

    /**
     * This and the other alias-taking add methods bind a listener to one named pool, and report
     * failures as ProxoolException.
     */
    public static void addConfigurationListener(String alias,
            ConfigurationListenerIF configurationListener) throws ProxoolException
      {
        ProxoolFacade.addConfigurationListener(alias, configurationListener);
      }

    public static void addConnectionListener(String alias, ConnectionListenerIF connectionListener) throws ProxoolException
      {
        ProxoolFacade.addConnectionListener(alias, connectionListener);
      }

    /**
     * Unlike the alias-based listeners, this one is registered with Proxool as a whole and
     * declares no checked exception.
     */
    public static void addProxoolListener(ProxoolListenerIF proxoolListener)
      {
        ProxoolFacade.addProxoolListener(proxoolListener);
      }

    public static void addStateListener(String alias, StateListenerIF stateListener) throws ProxoolException
      {
        ProxoolFacade.addStateListener(alias, stateListener);
      }

    public static void addStatisticsListener(String alias,
            StatisticsListenerIF statisticsListener) throws ProxoolException
      {
        ProxoolFacade.addStatisticsListener(alias, statisticsListener);
      }

    /**
     * Maps a connection handed out by a pool back to the alias of that pool.
     */
    public static String getAlias(Connection connection) throws ProxoolException
      {
        return ProxoolFacade.getAlias(connection);
      }

    public static String[] getAliases()
      {
        return ProxoolFacade.getAliases();
      }

    public static ConnectionPoolDefinitionIF getConnectionPoolDefinition(String alias) throws ProxoolException
      {
        return ProxoolFacade.getConnectionPoolDefinition(alias);
      }

    /**
     * The returned id identifies the connection within its pool and can be passed to
     * killConnecton(alias, id, merciful).
     */
    public static long getId(Connection connection) throws ProxoolException
      {
        return ProxoolFacade.getId(connection);
      }

    public static SnapshotIF getSnapshot(String alias) throws ProxoolException
      {
        return ProxoolFacade.getSnapshot(alias);
      }

    /**
     * The detail flag asks Proxool to include per-connection information in the snapshot.
     */
    public static SnapshotIF getSnapshot(String alias, boolean detail) throws ProxoolException
      {
        return ProxoolFacade.getSnapshot(alias, detail);
      }

    public static StatisticsIF[] getStatistics(String alias) throws ProxoolException
      {
        return ProxoolFacade.getStatistics(alias);
      }

    /**
     * The token picks one statistics period out of those that getStatistics(alias) returns as an
     * array.
     */
    public static StatisticsIF getStatistics(String alias, String token) throws ProxoolException
      {
        return ProxoolFacade.getStatistics(alias, token);
      }

    public static void killAllConnections(String alias, String reason) throws ProxoolException
      {
        ProxoolFacade.killAllConnections(alias, reason);
      }

    /**
     * With merciful true, Proxool spares connections that are in use instead of closing them at
     * once.
     */
    public static void killAllConnections(String alias, String reason, boolean merciful) throws ProxoolException
      {
        ProxoolFacade.killAllConnections(alias, reason, merciful);
      }

    /**
     * The boolean result reports whether Proxool actually killed the connection.
     */
    public static boolean killConnecton(Connection connection, boolean merciful) throws ProxoolException
      {
        return ProxoolFacade.killConnecton(connection, merciful);
      }

    public static boolean killConnecton(String alias, long id, boolean merciful) throws ProxoolException
      {
        return ProxoolFacade.killConnecton(alias, id, merciful);
      }

    public static void redefineConnectionPool(String url, Properties info) throws ProxoolException
      {
        ProxoolFacade.redefineConnectionPool(url, info);
      }

    /**
     * Loading ProxoolDriver by name lets it register itself with DriverManager, as JDBC drivers do
     * when their class loads, so that proxool URLs resolve. A missing Proxool library shows up as
     * ClassNotFoundException before any pool is touched.
     */
    public static void registerConnectionPool(String url) throws ClassNotFoundException, ProxoolException
      {
        Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
        ProxoolFacade.registerConnectionPool(url);
      }

    /**
     * Same driver loading as the one-argument form; info carries the pool settings, and the alias
     * Proxool assigned is returned.
     */
    public static String registerConnectionPool(String url, Properties info) throws ClassNotFoundException, ProxoolException
      {
        Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
        return ProxoolFacade.registerConnectionPool(url, info);
      }

    public static boolean removeConfigurationListener(String alias, ConfigurationListenerIF configurationListener) throws ProxoolException
      {
        return ProxoolFacade.removeConfigurationListener(alias, configurationListener);
      }

    public static boolean removeConnectionListener(String alias, ConnectionListenerIF connectionListener) throws ProxoolException
      {
        return ProxoolFacade.removeConnectionListener(alias, connectionListener);
      }

    public static void removeConnectionPool(String alias) throws ProxoolException
      {
        ProxoolFacade.removeConnectionPool(alias);
      }

    public static void removeConnectionPool(String alias, int delay) throws ProxoolException
      {
        ProxoolFacade.removeConnectionPool(alias, delay);
      }

    public static boolean removeProxoolListener(ProxoolListenerIF proxoolListener)
      {
        return ProxoolFacade.removeProxoolListener(proxoolListener);
      }

    public boolean removeStateListener(String alias, StateListenerIF stateListener) throws ProxoolException
      {
        return ProxoolFacade.removeStateListener(alias, stateListener);
      }

    /**
     * Stops every Proxool pool in the process, not just one alias.
     */
    public static void shutdown()
      {
        ProxoolFacade.shutdown();
      }

    public static void shutdown(int delay)
      {
        ProxoolFacade.shutdown(delay);
      }

    public static void updateConnectionPool(String url, Properties info) throws ProxoolException
      {
        ProxoolFacade.updateConnectionPool(url, info);
      }
  }
