/*
 * Read-only view over a session map for checking which IDs are in use, as passed to
 * CreateSessionIDInterface.
 */
package garralin.net.socket;

import java.util.Map;

public class SessionIDContainer {

  private Map sessionMap = null;

  public SessionIDContainer(Map sessionMap) {
    this.sessionMap = sessionMap;
  }

  public boolean isExist(String sessionID) {
    // A key mapped to null counts as absent, the same as a missing key.
    if (sessionMap.get(sessionID) == null) {
      return false;
    }
    return true;
  }

  public int size() {
    return sessionMap.size();
  }

  public String[] getAllSessionID() {
    return (String[]) sessionMap.keySet().toArray(new String[sessionMap.size()]);
  }

}
