/*
 * Serves one accepted connection on its own thread. The constructor registers the thread in the
 * shared session map under its ID and starts it. run performs the handshake and then passes each
 * incoming message to the listener until a read or the listener fails. Replies are collected in
 * responseMap through addParameter or setParameter and written by submit through the
 * SocketIOInterface. Close removes the session from the map and closes the socket.
 */
package garralin.net.socket;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ClientThread extends Thread implements SocketResponse {

  private SocketServer server = null;
  private Socket socket = null;
  private String sessionID = "";
  private ConcurrentHashMap sessionMap = null;
  private SocketIOInterface ioInterface = null;
  private SocketServerListener listener = null;
  /**
   * Holds the requested compression until the flag itself has been sent; isCompress stays false
   * until then, so the first message always goes out uncompressed.
   */
  private boolean tempIsCompress = false;
  private boolean isCompress = false;
  private SocketRequest request = null;
  private HashMap responseMap = new HashMap();

  public ClientThread(SocketServer server, Socket socket, String sessionID, ConcurrentHashMap sessionMap, SocketIOInterface ioInterface, SocketServerListener listener, boolean isCompress) {
    this.server = server;
    this.socket = socket;
    this.sessionID = sessionID;
    this.sessionMap = sessionMap;
    this.ioInterface = ioInterface;
    this.listener = listener;
    this.tempIsCompress = isCompress;
    // Registering before start makes the session visible in the map before any handshake message
    // is exchanged.
    sessionMap.put(sessionID, this);
    this.start();
  }

  public void run() {
    // Handshake: send the compression flag uncompressed, then the session ID,
    // and expect the client to echo the session ID back.
    try {
      addParameter("createConnection", String.valueOf(tempIsCompress));
      submit();
      // Switching on compression only after the first submit lets the client read the flag before
      // it knows the setting.
      isCompress = tempIsCompress;
      addParameter("createConnection", sessionID);
      submit();
      // The client must echo back the session ID sent just before; any other value sends an error
      // message and ends the handshake.
      if (!getRequestMsg().getParameter("createConnection").toString().equals(sessionID)) {
        addParameter("createConnection", "create client's sessionID fail");
        submit();
        throw new IOException(new StringBuilder("create client [ ").append(sessionID).append(" ] fail").toString());
      }
      addParameter("createConnection", "connect ok");
      submit();
    } catch (Exception e) {
      listener.throwsException(server, e);
      try {
        close();
      } catch (IOException e1) {
        listener.throwsException(server, e1);
      }
      return;
    }
    try {
      try {
        if (server.isClientFirstMsgUseWelcomeClient()) {
          listener.welcomeClient(server, request = new DefaultSocketRequest(socket, sessionID, getRequestMsg()), this);
        }
        // Loops until getRequestMsg or the listener throws; that exception is reported and the
        // finally block ends the session.
        while (true) {
          listener.acceptMsg(server, request = new DefaultSocketRequest(socket, sessionID, getRequestMsg()), this);
        }
      } catch (Exception e) {
        listener.throwsException(server, e);
      }
    } finally {
      try {
        listener.offLine(server, sessionID);
      } catch (Exception e1) {
        listener.throwsException(server, e1);
      } finally {
        try {
          close();
        } catch (IOException e1) {
          listener.throwsException(server, e1);
        }
      }
    }
  }

  private Parameter getRequestMsg() throws Exception{
    return ioInterface.getRequestMsg(socket.getInputStream(), isCompress);
  }

  public void addParameter(String name, Object value) {
    responseMap.put(name, value);
  }

  public void setParameter(Parameter parameter) {
    responseMap = parameter.toHashMap();
  }

  public void submit() throws Exception {
    try {
      submit(new Parameter(responseMap));
    } finally {
      // Clearing in finally empties the map even when writing fails, so the next reply starts
      // fresh.
      responseMap.clear();
    }
  }

  public void submit(Parameter parameter) throws Exception {
    try {
      ioInterface.submit(socket.getOutputStream(), isCompress, parameter);
    } catch (Exception e) {
      close();
      throw e;
    }
  }

  public SocketRequest getSocketRequest() {
    return request;
  }

  public String getSessionID() {
    return sessionID;
  }

  public Socket getSocket() {
    return socket;
  }

  public void close() throws IOException{
    sessionMap.remove(sessionID);
    if(socket != null){
      socket.close();
    }
  }

}
