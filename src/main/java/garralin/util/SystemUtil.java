package garralin.util;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Facts of the running program and its machine.
 */
public class SystemUtil
{
  /**
   * The working folder the program was started in.
   */
  public static File getDir()
  {
    return new File(System.getProperty("user.dir")).getAbsoluteFile();
  }

  public static String getHostAddress() throws UnknownHostException
  {
    return InetAddress.getLocalHost().getHostAddress();
  }

  public static String getHostName() throws UnknownHostException
  {
    return InetAddress.getLocalHost().getHostName();
  }
}
