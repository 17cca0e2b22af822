/*
 * Connects to a server, performs the client side of the handshake and then runs a thread that
 * passes each incoming message to a SocketClientListener. The constructors only create an
 * unconnected plain or SSL socket. startClient connects, reads the compression flag and the
 * session ID, echoes the ID, and starts the thread only after the server answers "connect ok".
 * Replies are collected in responseMap and written by submit, and close stops the read loop and
 * closes the socket.
 */
package garralin.net.socket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.HashMap;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

public class SocketClient extends Thread implements SocketResponse {

  private SocketAddress socketAddress = null;
  private Socket socket = null;
  private boolean isStart = true;
  private SocketIOInterface ioInterface = null;
  private SocketClientListener listener = null;
  private boolean isCompress = false;
  private String sessionID = "";
  private SocketRequest request = null;
  private HashMap responseMap = new HashMap();

  public SocketClient(String ip, int port, SocketIOInterface ioInterface, SocketClientListener listener) throws Exception{
    this.socketAddress = new InetSocketAddress(ip, port);
    this.ioInterface=ioInterface;
    this.listener=listener;
    SocketFactory factory = SocketFactory.getDefault();
    socket = factory.createSocket();
  }

  public SocketClient(String ip, int port, SocketIOInterface ioInterface, SocketClientListener listener, String trustStorePath) throws Exception{
    this.socketAddress = new InetSocketAddress(ip, port);
    this.ioInterface = ioInterface;
    this.listener = listener;
    // Sets a process-wide system property, visible to all code in the JVM, naming the trust store
    // for the default SSL factory obtained below.
    System.setProperty("javax.net.ssl.trustStore", trustStorePath);
    SocketFactory factory = SSLSocketFactory.getDefault();
    socket = factory.createSocket();
  }

  public SocketClient(String ip, int port, SocketIOInterface ioInterface, SocketClientListener listener, String keyStorePath, String keyStorePass, String trustStorePath) throws Exception{
    this.socketAddress = new InetSocketAddress(ip, port);
    this.ioInterface = ioInterface;
    this.listener = listener;
    System.setProperty("javax.net.ssl.keyStore", keyStorePath);
    System.setProperty("javax.net.ssl.keyStorePassword", keyStorePass);
    System.setProperty("javax.net.ssl.trustStore", trustStorePath);
    SocketFactory factory = SSLSocketFactory.getDefault();
    socket = factory.createSocket();
  }

  public void startClient() throws Exception {
    // A null timeout makes startClient call connect without a timeout.
    startClient(null);
  }

  public void startClient(Integer timeout) throws Exception {
    try {
      if (timeout == null) {
        socket.connect(socketAddress);
      } else {
        socket.connect(socketAddress, timeout);
      }
      // Handshake: read the compression flag, then the session ID, echo it back
      // and wait for the server's confirmation.
      isCompress = Boolean.parseBoolean(getRequestMsg().getParameter("createConnection").toString());
      sessionID = getRequestMsg().getParameter("createConnection").toString();
      addParameter("createConnection", sessionID);
      submit();
      String msg = getRequestMsg().getParameter("createConnection").toString();
      if (msg.equals("connect ok")) {
        // super.start is needed because start is overridden below to run the handshake; calling it
        // here would recurse.
        super.start();
      } else {
        throw new IOException(msg);
      }
    } catch (Exception e) {
      // Any failure, including a server reply other than "connect ok", closes the socket before
      // rethrowing.
      close();
      throw e;
    }
  }

  /**
   * Overridden so that start performs the handshake; errors are printed rather than thrown, and
   * the thread then never starts.
   */
  public void start() {
    try {
      startClient();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void run() {
    try {
      try {
        listener.clientStart(this);
        // close clears isStart, but the loop only sees it after the current read returns or
        // throws.
        while (isStart) {
          listener.acceptMsg(this, request = new DefaultSocketRequest(socket, sessionID, getRequestMsg()), this);
        }
      } catch (Exception e) {
        listener.throwsException(this, e);
      }
    } finally {
      try {
        listener.offLine(this);
      } catch (Exception e) {
        listener.throwsException(this, e);
      } finally {
        try {
          close();
        } catch (IOException e) {
          listener.throwsException(this, e);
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
    isStart = false;
    if(socket != null){
      socket.close();
    }
  }

}
