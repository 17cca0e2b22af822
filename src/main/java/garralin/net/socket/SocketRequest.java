/*
 * Read side of one received message: its parameters and session ID, plus the socket, its streams,
 * and the local and remote addresses, ports and host names.
 */
package garralin.net.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;

public interface SocketRequest {

  public Object getParameter(String name);

  public Map getParameterMap();

  public String[] getParameterNames();

  public String getSessionID();

  public Socket getSocket();

  public InputStream getInputStream() throws IOException;

  public OutputStream getOutputStream() throws IOException;

  public String getLocalIP();

  public String getLocalHostName();

  public int getLocalPort();

  public String getIP();

  public String getHostName();

  public int getPort();

}
