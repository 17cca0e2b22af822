package garralin.daemon;

import garralin.daemon.component.Properties;

/**
 * Implementations are created by class name from service.cfg and need a public no-argument
 * constructor.
 */
public interface ServiceManager
{
  public abstract void start(Properties properties) throws Exception;

  public abstract void stop(Properties properties) throws Exception;
}
