/*
 * Contract for generating a session ID of a given length, with access to the existing IDs through
 * the container.
 */
package garralin.net.socket;

public interface CreateSessionIDInterface {

  public int getLength();

  public String createSessionID(SessionIDContainer container, int length);

}
