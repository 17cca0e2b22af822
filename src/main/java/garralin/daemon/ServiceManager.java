/*
 * Defines how a service is started and stopped with given properties.
 */
package garralin.daemon;

import garralin.daemon.component.Properties;

public interface ServiceManager
{
  public void start(Properties properties) throws Exception;

  public void stop(Properties properties) throws Exception;
}
