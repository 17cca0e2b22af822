/*
 * Calls stop on ResourceModule's service manager, passing its properties.
 */
package garralin.daemon;

import garralin.daemon.module.ResourceModule;

public class StopService
{
  public static void main(String[] args)
      throws Exception
  {
    ResourceModule.getServiceManager().stop(ResourceModule.getProperties());
  }
}
