/*
 * Callbacks a SocketClient makes: once at start, once per received message, once when the
 * connection ends, and on each error.
 */
package garralin.net.socket;

public interface SocketClientListener {

  public void clientStart(SocketClient client) throws Exception;

  public void acceptMsg(SocketClient client, SocketRequest request, SocketResponse response) throws Exception;

  public void offLine(SocketClient client) throws Exception;

  public void throwsException(SocketClient client, Exception e);

}
