/*
 * Holds startup configuration as static state. init reads conf/service.cfg under the home
 * directory to choose the ServiceManager class and the database settings, optionally registers a
 * connection pool from conf/proxool.xml, then loads conf/service.properties for the service. The
 * getters return whatever the last init stored, so init must run first; before that they return
 * null, false or 0.
 */
package garralin.daemon.module;

import java.io.File;
import java.util.HashMap;

import garralin.daemon.ServiceManager;
import garralin.daemon.component.Properties;
import garralin.dbc.ConnectionPoolManager;
import garralin.dbc.DatabaseFactory;
import garralin.dbc.SQL_DBC;
import garralin.util.PropertyReader;
import garralin.util.Validate;

public class ResourceModule
{
  private static File app_home;
  private static Properties properties = null;

  private static ServiceManager serviceManager = null;
  private static boolean isConnectionPoolEnabled = false;

  private static String sourceName = null;
  private static String queryPageModule = null;
  private static int queryPageCount = 0;
  private static boolean isUpdateExecutedClose = false;
  private static boolean isSingleQueryStatement = false;

  public static void init(File app_home) throws Exception
  {
    ResourceModule.app_home = app_home;

    PropertyReader pr_service = new PropertyReader(app_home.getPath() + "/conf/service.cfg");
    Properties config = new Properties((HashMap)pr_service.toMap());

    // The configured name must be a class with an accessible no-argument constructor that
    // implements ServiceManager, otherwise init throws here.
    serviceManager = (ServiceManager)Class.forName((String)config.getProperty("ServiceManager")).newInstance();

    sourceName = (String)config.getProperty("SourceName");
    queryPageModule = (String)config.getProperty("QueryPageModule");

    String temp = (String)config.getProperty("QueryPageCount");
    // Kept only when numeric and above zero: "20" sets 20, while "0" or "abc" leaves the previous
    // value.
    if(temp != null && Validate.isNumeral(temp) && Integer.parseInt(temp) > 0)
    {
      queryPageCount = Integer.parseInt(temp);
    }

    temp = (String)config.getProperty("isUpdateExecutedClose");
    // Anything except exactly "false", including a missing key or "FALSE", turns the flag on.
    if(temp == null || (temp != null && !"false".equals(temp)))
    {
      isUpdateExecutedClose = true;
    }

    temp = (String)config.getProperty("isSingleQueryStatement");
    if(temp == null || (temp != null && !"false".equals(temp)))
    {
      isSingleQueryStatement = true;
    }

    // Only the exact string ENABLE turns the pool on, and only then is SourceName required and an
    // empty page module replaced by the default.
    if ("ENABLE".equals(config.getProperty("ConnectionPool")))
    {
      isConnectionPoolEnabled = true;

      if (sourceName == null || "".equals(sourceName.trim()))
      {
        throw new Exception("connection pool sourceName can not null or empty");
      }

      if (queryPageModule == null || "".equals(queryPageModule.trim()))
      {
        queryPageModule = SQL_DBC.Default_Page;
      }

      ConnectionPoolManager.addLoadXmlResource(app_home.getPath() + "/conf/proxool.xml");
    }

    // Read last, so a failure above leaves serviceManager set but properties still unloaded.
    PropertyReader pr_service_properties = new PropertyReader(app_home.getPath() + "/conf/service.properties");
    properties = new Properties((HashMap)pr_service_properties.toMap());
  }

  public static File getAppHome()
  {
    return app_home;
  }

  public static Properties getProperties()
  {
    return properties;
  }

  public static ServiceManager getServiceManager()
  {
    return serviceManager;
  }

  public static boolean isConnectionPoolEnabled()
  {
    return isConnectionPoolEnabled;
  }

  public static String getSourceName()
  {
    return sourceName;
  }

  public static String getQueryPageModule()
  {
    return queryPageModule;
  }

  public static int getQueryPageCount()
  {
    return queryPageCount;
  }

  public static boolean isUpdateExecutedClose()
  {
    return isUpdateExecutedClose;
  }

  public static boolean isSingleQueryStatement()
  {
    return isSingleQueryStatement;
  }

  public static DatabaseFactory createDatabaseFactory()
  {
    // Builds a new factory on each call from the current static settings.
    return new DatabaseFactory(sourceName,queryPageModule,queryPageCount,isUpdateExecutedClose,isSingleQueryStatement);
  }
}
