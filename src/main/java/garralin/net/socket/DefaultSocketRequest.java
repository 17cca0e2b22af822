/*
 * Bundles an accepted Socket, a session id and a map of the message's named parameters. The
 * parameter getters read that map. The address and port getters ask the socket afresh on each
 * call, with the local side from getLocalAddress and the peer from getInetAddress.
 */
package garralin.net.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * One message received on a socket, with the session it belongs to.
 */
public class DefaultSocketRequest implements SocketRequest {
  private Socket socket;
  private String sessionID;
  private HashMap requestMap;

  public DefaultSocketRequest(Socket socket, String sessionID, Parameter parameter) {
    // The Parameter is turned into a map once, at construction.
    this(socket, sessionID, parameter.toHashMap());
  }

  public DefaultSocketRequest(Socket socket, String sessionID, HashMap requestMap) {
    this.socket = socket;
    this.sessionID = sessionID;
    // The map is kept as given, so later changes by the caller show through getParameter.
    this.requestMap = requestMap;
  }

  public Object getParameter(String name) {
    return requestMap.get(name);
  }

  public Map getParameterMap() {
    // A shallow clone: callers may change the returned map without affecting this request, but
    // values are shared.
    return (HashMap) requestMap.clone();
  }

  public String[] getParameterNames() {
    // The keys must be Strings for this array conversion to succeed.
    return (String[]) requestMap.keySet().toArray(new String[requestMap.size()]);
  }

  public String getSessionID() {
    return sessionID;
  }

  public Socket getSocket() {
    return socket;
  }

  public InputStream getInputStream() throws IOException {
    return socket.getInputStream();
  }

  public OutputStream getOutputStream() throws IOException {
    return socket.getOutputStream();
  }

  public String getLocalIP() {
    return socket.getLocalAddress().getHostAddress();
  }

  public String getLocalHostName() {
    // getHostName may perform a reverse DNS lookup, so it can be slower than getLocalIP.
    return socket.getLocalAddress().getHostName();
  }

  public int getLocalPort() {
    return socket.getLocalPort();
  }

  public String getIP() {
    return socket.getInetAddress().getHostAddress();
  }

  public String getHostName() {
    // The same applies to the peer's name.
    return socket.getInetAddress().getHostName();
  }

  public int getPort() {
    return socket.getPort();
  }

}
