/*
 * Checks the daemon's start and stop path, and how ResourceModule reads service.cfg, against a
 * throwaway application home. appHome writes bin and conf folders with three configuration files.
 * The first test runs StartService from that bin folder, waits for the Recorder service, queries
 * the pooled database and then stops the service. The second test calls ResourceModule.init
 * directly with settings that are bad or missing.
 */
package garralin.daemon;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import garralin.daemon.component.Properties;
import garralin.daemon.module.ResourceModule;
import garralin.dbc.SQL_DBC;

public class StartServiceTest
{
  /**
   * Its state is static, so the test can read it from whatever instance the daemon builds from the
   * class name in service.cfg.
   */
  public static class Recorder implements ServiceManager
  {
    /**
     * Counted down once in start; the test waits on it, so start may run on another thread.
     */
    static CountDownLatch started = new CountDownLatch(1);
    static Object greeting;
    static boolean stopped;

    public void start(Properties properties) throws Exception
    {
      greeting = properties.getProperty("greeting");
      started.countDown();
    }

    public void stop(Properties properties) throws Exception
    {
      stopped = true;
    }
  }

  static File appHome(String cfg) throws Exception
  {
    File home = Files.createTempDirectory("apphome").toFile();
    new File(home, "bin").mkdir();
    new File(home, "conf").mkdir();
    // Every home gets the same service.properties and proxool.xml; only service.cfg changes from
    // test to test.
    write(new File(home, "conf/service.cfg"), cfg);
    write(new File(home, "conf/service.properties"), "greeting=hello\n");
    write(new File(home, "conf/proxool.xml"),
        "<proxool-config><proxool><alias>daemon</alias>"
        + "<driver-url>jdbc:mysql://localhost:3306/garralin</driver-url>"
        + "<driver-class>com.mysql.cj.jdbc.Driver</driver-class>"
        + "<driver-properties><property name=\"user\" value=\"garralin\"/><property name=\"password\" value=\"garralin\"/></driver-properties>"
        + "</proxool></proxool-config>");
    return home;
  }

  static void write(File file, String text) throws Exception
  {
    FileOutputStream out = new FileOutputStream(file);
    out.write(text.getBytes("UTF-8"));
    out.close();
  }

  @Test
  public void startsAndStopsTheNamedServiceWithAPooledDatabase() throws Exception
  {
    File home = appHome("ServiceManager=" + Recorder.class.getName() + "\nSourceName=proxool.daemon\n"
        + "QueryPageModule=" + SQL_DBC.MySQL_Page + "\nQueryPageCount=5\nisUpdateExecutedClose=false\n"
        + "isSingleQueryStatement=false\nConnectionPool=ENABLE\n");
    String dir = System.getProperty("user.dir");
    System.setProperty("user.dir", new File(home, "bin").getPath());
    try
    {
      StartService.main(new String[0]);
      // Fails if start has not happened within 30 seconds; user.dir is restored either way.
      assertTrue(Recorder.started.await(30, TimeUnit.SECONDS));
    }
    finally
    {
      System.setProperty("user.dir", dir);
    }
    assertEquals("hello", Recorder.greeting);
    assertEquals(5, ResourceModule.getQueryPageCount());

    SQL_DBC sd = ResourceModule.createDatabaseFactory().createSQL_DBC();
    try
    {
      sd.select("SELECT 40 + 2 AS answer");
      assertTrue(sd.next());
      assertEquals("42", String.valueOf(sd.getValue("answer")));
    }
    finally
    {
      sd.close();
    }

    StopService.main(new String[0]);
    assertTrue(Recorder.stopped);
  }

  @Test
  public void settingRules() throws Exception
  {
    String manager = "ServiceManager=" + Recorder.class.getName() + "\n";
    // abc reads as 0, and lowercase false turns isUpdateExecutedClose off, but FALSE in capitals
    // leaves isSingleQueryStatement true.
    ResourceModule.init(appHome(manager + "QueryPageCount=abc\nisUpdateExecutedClose=false\nisSingleQueryStatement=FALSE\n"));
    assertEquals(0, ResourceModule.getQueryPageCount());
    assertFalse(ResourceModule.isUpdateExecutedClose());
    assertTrue(ResourceModule.isSingleQueryStatement());

    // A negative count also reads as 0.
    ResourceModule.init(appHome(manager + "QueryPageCount=-3\n"));
    assertEquals(0, ResourceModule.getQueryPageCount());

    try
    {
      ResourceModule.init(appHome(manager + "ConnectionPool=ENABLE\nSourceName= \n"));
      fail("a blank SourceName with the pool on must fail");
    }
    catch (Exception e)
    {
      // The check is on the message text, so the word sourceName must stay in that error.
      assertTrue(e.getMessage().contains("sourceName"));
    }

    try
    {
      // Any Exception passes here. fail throws an AssertionError, which catch (Exception) does not
      // catch, so a call that does not fail is still reported.
      ResourceModule.init(appHome("SourceName=x\n"));
      fail("a missing ServiceManager must fail");
    }
    catch (Exception e)
    {
    }
  }
}
