package garralin.daemon.component;

import java.util.HashMap;

/**
 * Read-only view of the settings read from a property file, as handed to a ServiceManager.
 */
public class Properties
{
  private HashMap map;

  public Properties(HashMap map)
  {
    this.map = map;
  }

  /**
   * Gives null for a key the file does not hold.
   */
  public Object getProperty(String key)
  {
    return map.get(key);
  }
}
