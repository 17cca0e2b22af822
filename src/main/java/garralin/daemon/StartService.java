/*
 * Starts the configured service on a separate thread: it loads resources from the parent of the
 * program directory, then calls start; any failure is only printed.
 */
package garralin.daemon;

import garralin.daemon.module.ResourceModule;
import garralin.util.SystemUtil;

public class StartService
{
  public static void main(String[] args)
  {
    new Thread() {
      public void run()
      {
        try
        {
          ResourceModule.init(SystemUtil.getDir().getParentFile());
          ResourceModule.getServiceManager().start(ResourceModule.getProperties());
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }.start();
  }
}
