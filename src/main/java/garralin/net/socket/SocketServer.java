/*
 * Runs a plain or TLS socket server whose accept loop runs on its own thread: each accepted socket
 * gets a session ID and is handed to a ClientThread, and that client is kept in a shared
 * concurrent map. The constructors only bind the socket, and nothing is accepted until
 * startServer() starts the thread. The loop reports start, errors and shutdown through the
 * listener. The submit, lookup and close methods all reach clients by session ID through that map.
 * close() clears the loop flag and closes the server socket, and closing the socket is what
 * unblocks an accept() that is waiting.
 */
package garralin.net.socket;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class SocketServer extends Thread{

  /*********** 屬性定義 ***********/
  //伺服器端Socket
  private ServerSocket server=null;

  //是否服務啟動中, 做為是否繼續讓伺服器端持續接受Client連線的標識(TRUE=持續運作, FALSE=停止運作)
  private boolean isStart=true;

  //伺服器端Socket來源/寫入 資訊之標準定義
  //後續伺服器端Socket針對Client端的來源/寫入 皆是使用於此指定的SocketIOInterface
  private SocketIOInterface ioInterface=null;

  //Server來源監聽
  private SocketServerListener listener=null;

  //在Server端是否主動將傳輸訊息dump, 從Byte Stream轉換成Gzip Compress輸出; 但如果再使用IOUtil將其中資訊抽換出來時,
  //也是需要再先做Gziop解壓縮動作, 否則無法取得正確資訊
  private boolean isCompress=false;

  //Client端連線後, Server端管理Client端相關資掊的空間(Key=Server產生連線代碼, Value=ClientThread)
  private ConcurrentHashMap sessionMap=new ConcurrentHashMap();

  //此Server在執行與PC作為Client端連線的過程裡, 由何種實作去產生Session ID
  private CreateSessionIDInterface createSessionIDInterface=null;

  //在產生SessionID時需要對此設定Lock
  private Lock createSessionID_lock=new ReentrantLock(false);

  //與Client端第一次資訊往來, 是否使用welcomeClient()事件去做Server端回應給Client端的內容
  private boolean isClientFirstMsgUseWelcomeClient=true;


  /*********** 建構式定義 ***********/
  public SocketServer(int port, SocketIOInterface ioInterface, SocketServerListener listener) throws IOException{
    // Compression defaults to off here. The chained constructor then also supplies
    // DefaultCreateSessionInterface as the session ID generator.
    this(port, ioInterface, listener, false);
  }

  public SocketServer(int port, SocketIOInterface ioInterface, SocketServerListener listener, CreateSessionIDInterface createSessionIDInterface) throws IOException{
    this(port, ioInterface, listener, false, createSessionIDInterface);
  }

  public SocketServer(int port, SocketIOInterface ioInterface, SocketServerListener listener, boolean isCompress) throws IOException{
    // When no generator is given, DefaultCreateSessionInterface produces the session IDs.
    this(port, ioInterface, listener, isCompress, new DefaultCreateSessionInterface());
  }

  public SocketServer(int port, SocketIOInterface ioInterface, SocketServerListener listener, boolean isCompress, CreateSessionIDInterface createSessionIDInterface) throws IOException{
    this.ioInterface=ioInterface;
    this.listener=listener;

    this.isCompress=isCompress;

    this.createSessionIDInterface=createSessionIDInterface;

    // The port is bound here, inside the constructor, so a port already in use fails with
    // IOException before any listener callback runs. A plain ServerSocket with only a port listens
    // on all local addresses.
    this.server=new ServerSocket(port);
  }

  //加入SSL; 此時Client端連線到Server端時, 會先由JSSE偵測加密金鑰是否正確, 若不正確就不予以連線, 避免進入Server端程式
  //使用SSL無法讓Server端自動驗證Client端, 所以在Client端透過各自的Code進行取得
  public SocketServer(int port, SocketIOInterface ioInterface, SocketServerListener listener, String keyStorePath, String keyStorePass,
                      String keyStoreAliasPass, String SSLType) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, KeyManagementException{
    // The keystore variants chain the same defaults as the plain ones (no compression, default ID
    // generator) but build the socket through createSSLServerSocket.
    this(port, ioInterface, listener, false, keyStorePath, keyStorePass, keyStoreAliasPass, SSLType);
  }

  public SocketServer(int port, SocketIOInterface ioInterface, SocketServerListener listener, String keyStorePath, String keyStorePass,
                      String keyStoreAliasPass, String SSLType, CreateSessionIDInterface createSessionIDInterface) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, KeyManagementException{
    this(port, ioInterface, listener, false, keyStorePath, keyStorePass, keyStoreAliasPass, SSLType, createSessionIDInterface);
  }

  public SocketServer(int port, SocketIOInterface ioInterface, SocketServerListener listener, boolean isCompress, String keyStorePath,
                      String keyStorePass, String keyStoreAliasPass, String SSLType) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, KeyManagementException{
    this(port, ioInterface, listener, isCompress, keyStorePath, keyStorePass, keyStoreAliasPass, SSLType, new DefaultCreateSessionInterface());
  }

  public SocketServer(int port, SocketIOInterface ioInterface, SocketServerListener listener, boolean isCompress, String keyStorePath,
          String keyStorePass, String keyStoreAliasPass, String SSLType, CreateSessionIDInterface createSessionIDInterface) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, KeyManagementException{
    this.ioInterface=ioInterface;
    this.listener=listener;

    this.isCompress=isCompress;

    this.createSessionIDInterface=createSessionIDInterface;

    // Only the server's own key material is loaded, so clients are not asked for certificates on
    // this path.
    server=createSSLServerSocket(port, keyStorePath, keyStorePass, keyStoreAliasPass, SSLType);
  }

  /*
   * 加入SSL; 此時Client端連線到Server端時, 會先由JSSE偵測加密金鑰是否正確, 若不正確就不予以連線, 避免進入Server端程式
   * 使用SSL無法讓Server端自動驗證Client端, 所以在Client端透過各自的Code進行取得
   * 另外, 實驗上有著可以驗證ClientSocket端的動作, 既透過trustStore建構SSLServerSocket, 接下來可制訂Client端必須自行提供憑證庫的資訊做為認證
   */
  public SocketServer(int port, SocketIOInterface ioInterface, SocketServerListener listener, String keyStorePath, String keyStorePass,
                      String keyStoreAliasPass, String SSLType, String trustStorePath) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, KeyManagementException{
    // These overloads add a trust store path, which the final constructor uses to require client
    // certificates.
    this(port, ioInterface, listener, false, keyStorePath, keyStorePass, keyStoreAliasPass, SSLType, trustStorePath);
  }

  public SocketServer(int port, SocketIOInterface ioInterface, SocketServerListener listener, String keyStorePath, String keyStorePass,
                      String keyStoreAliasPass, String SSLType, String trustStorePath, CreateSessionIDInterface createSessionIDInterface) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, KeyManagementException{
    this(port, ioInterface, listener, false, keyStorePath, keyStorePass, keyStoreAliasPass, SSLType, trustStorePath, createSessionIDInterface);
  }

  public SocketServer(int port, SocketIOInterface ioInterface, SocketServerListener listener, boolean isCompress, String keyStorePath,
                      String keyStorePass, String keyStoreAliasPass, String SSLType, String trustStorePath) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, KeyManagementException{
    this(port, ioInterface, listener, isCompress, keyStorePath, keyStorePass, keyStoreAliasPass, SSLType, trustStorePath, new DefaultCreateSessionInterface());
  }

  public SocketServer(int port, SocketIOInterface ioInterface, SocketServerListener listener, boolean isCompress, String keyStorePath,
          String keyStorePass, String keyStoreAliasPass, String SSLType, String trustStorePath, CreateSessionIDInterface createSessionIDInterface) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, KeyManagementException{
    this.ioInterface=ioInterface;
    this.listener=listener;

    this.isCompress=isCompress;

    this.createSessionIDInterface=createSessionIDInterface;

    // This is a JVM-wide system property, so it also affects other TLS code in the same process.
    // It is set before the context is built so that the default trust managers chosen by
    // ctx.init(..., null, ...) can read it.
    System.setProperty("javax.net.ssl.trustStore", trustStorePath);
    // setNeedClientAuth makes the TLS handshake fail for any client that does not present a
    // certificate trusted through the store set above.
    server=createSSLServerSocket(port, keyStorePath, keyStorePass, keyStoreAliasPass, SSLType);
    ((SSLServerSocket)server).setNeedClientAuth(true);
  }

  /**
   * The keyStorePass unlocks the JKS file and keyStoreAliasPass unlocks the private key inside it,
   * and the two may differ. SSLType is the protocol name given to SSLContext.getInstance, for
   * example "TLS". A wrong password or a missing file throws before any socket is bound.
   */
  private ServerSocket createSSLServerSocket(int port, String keyStorePath, String keyStorePass,
          String keyStoreAliasPass, String SSLType) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, KeyManagementException{
    //1-1.JKS是java.security.KeyStore默认支援的“私钥”储存方式;
    //1-2.使用ks.load(FileInputStream-讀取檔案, passWord-載入指定的金鑰庫)
    KeyStore ks=KeyStore.getInstance("JKS");
    FileInputStream keyStore = new FileInputStream(keyStorePath);
    // try/finally closes the file even when load() rejects the password or the format.
    try {
      ks.load(keyStore, keyStorePass.toCharArray());
    } finally {
      keyStore.close();
    }

    //2-1.由KeyManagerFactory來管理
    //2-2.要透過KeyManagerFactory的init()將証書加入
    KeyManagerFactory kmf=KeyManagerFactory.getInstance("SunX509");
    kmf.init(ks, keyStoreAliasPass.toCharArray());

    //3-1.透過kmf.getKeyManagers()將金鑰庫取回, 指定給SSLContext使用;
    //最下面的TrustManager和SecureRandom可直接交由預設;
    SSLContext ctx=SSLContext.getInstance(SSLType);
    // Passing null trust managers and null randomness makes the JSSE provider use its defaults for
    // both.
    ctx.init(kmf.getKeyManagers(), null, null);

    //回抽SSLServerSocket
    return ctx.getServerSocketFactory().createServerSocket(port);
  }


  /*********** 一般方法定義 ***********/
  /*
   * 伺服器端Socket啟動
   */
  public void startServer(){
    // This is Thread.start(), so run() executes on the new thread. A second call throws
    // IllegalThreadStateException.
    this.start();
  }

  public void run(){
    try{
      // serverStart runs on the server thread before the first accept. If it throws, the loop is
      // skipped and the finally block shuts the server down.
      listener.serverStart(this);

      //如果沒有主動停止Server端動作(close), 則持續等待Client端連線
      while(isStart){
        //accept()為阻塞式事件, 如果沒有Client端連線, 則一直卡在此
        Socket client=server.accept();

        // Sessions are created one at a time on this thread, so a slow ID generator delays the
        // next accept.
        createSession(client);
      }
    }catch(Exception e){
      // Closing the server socket while accept() is blocked makes accept throw, so a normal
      // close() also ends up here and is reported as an exception.
      listener.throwsException(this, e);
    }finally{
      try{
        // serverClose and close() are wrapped separately so that a listener failure still lets the
        // socket and the clients get closed.
        listener.serverClose(this);
      }catch(Exception e){
        listener.throwsException(this, e);
      }finally{
        try{
          // When close() was already called from outside, this runs it a second time. By then the
          // map is empty and the socket is already closed.
          this.close();
        }catch(IOException e){
          listener.throwsException(this, e);
        }
      }
    }
  }

  /*
   * 若有任何事件需要使用CreateSessionIDInterface, 必須透過此Method取得
   */
  public CreateSessionIDInterface getCreateSessionIDInterface(){
    return this.createSessionIDInterface;
  }

  /*
   * Client端連線時, 透過此事件實現針對Client端做Session管理;
   * 每當有Client端連線時就做Lock的Session產生動作
   */
  private void createSession(Socket client){
    String connectNo=null;

    createSessionID_lock.lock();
    try{
      // The generator gets a view of the session map so it can avoid IDs already in use. The ID is
      // not in the map yet, because ClientThread inserts it after the lock is released.
      connectNo=createSessionIDInterface.createSessionID(new SessionIDContainer(this.sessionMap), createSessionIDInterface.getLength());
    }finally{
      // The lock covers only ID generation. Building the ClientThread happens outside it.
      createSessionID_lock.unlock();
    }

    //sessionMap的新增, 已經在ClientThread的建構式裡實現
    new ClientThread(this, client, connectNo, this.sessionMap, ioInterface, listener, isCompress);
  }

  /*
   * 取得目前已連線到伺服器端的Client物件數
   */
  public int getClientCount(){
    return sessionMap.size();
  }

  /*
   * 是否使用Gzip Compress功能
   */
  public boolean isCompress(){
    return isCompress;
  }

  /*
   * 設定與Client端第一次資訊往來時, 是否使用welcomeClient()事件去做Server端回應給Client端的內容
   */
  public void setClientFirstMsgUseWelcomeClient(boolean isClientFirstMsgUseWelcomeClient){
    this.isClientFirstMsgUseWelcomeClient=isClientFirstMsgUseWelcomeClient;
  }

  /*
   * 取得與Client端第一次資訊往來, 是否使用welcomeClient()事件去做Server端回應給Client端的內容
   */
  public boolean isClientFirstMsgUseWelcomeClient(){
    return this.isClientFirstMsgUseWelcomeClient;
  }

  /*
   * 單一提交方式(包含異常)
   */
  public boolean submit(String sessionID, String name, Object value) throws Exception{
    // The result is true only when the array of failed IDs comes back empty.
    return this.submit(new String[]{sessionID}, name, value).length==0;
  }

  /*
   * 單一提交方式(包含異常)
   */
  public boolean submit(String sessionID, Parameter parameter) throws Exception{
    return this.submit(new String[]{sessionID}, parameter).length==0;
  }

  /*
   * 指定提交方式
   */
  public String[] submit(String[] sessionID, String name, Object value) throws Exception{
    // Wraps the single name/value pair in a Parameter so every send goes through one code path.
    Parameter parameter=new Parameter();
    parameter.addParameter(name, value);

    return this.submit(sessionID, parameter);
  }

  /*
   * 指定提交方式
   */
  public String[] submit(String[] sessionID, Parameter parameter) throws Exception{
    return this.submit(sessionID, parameter, false);
  }

  /*
   * 指定提交方式
   */
  public String[] submit(String[] sessionID, Parameter parameter, boolean isExceptionStop) throws Exception{
    // Collects the IDs whose send threw. For example, with IDs {"A","B"} where only B fails, the
    // result is {"B"}.
    ArrayList exception_list=new ArrayList();

    for (int i = 0; i < sessionID.length; i++) {
      // An ID that is not in the map gets null from get(), so calling submit on it throws and that
      // ID is recorded as failed like any other error.
      try{
        ((ClientThread)this.sessionMap.get(sessionID[i])).submit(parameter);
      }catch(Exception e){
        exception_list.add(sessionID[i]);
        e.printStackTrace();

        if(isExceptionStop){
          // With isExceptionStop set, the loop ends at the first failure and rethrows it. Sends
          // already made to earlier IDs are not undone.
          throw e;
        }
      }
    }

    return (String[])exception_list.toArray(new String[exception_list.size()]);
  }

  /*
   * 提交事件給所有Client端, 不包含Exception資事件
   */
  public void submitToAllClient(String name, Object value) throws Exception{
    // The array of failed IDs is discarded here, so failures are only visible through the printed
    // stack traces.
    submit(getAllSessionID(), name, value);
  }

  /*
   * 提交事件給所有Client端, 不包含Exception資事件
   */
  public void submitToAllClient(Parameter parameter) throws Exception{
    submit(getAllSessionID(), parameter);
  }

  /*
   * 中止指定Client端通訊
   */
  public void closeClient(String sessionID) throws IOException{
    ((ClientThread)this.sessionMap.get(sessionID)).close();
  }

  /*
   * 中止指定Client端通訊
   */
  public void closeClients(String[] sessionID) throws IOException{
    for(int i=0;i<sessionID.length;i++){
      this.closeClient(sessionID[i]);
    }
  }

  /*
   * 中止所有Client端通訊
   */
  public void closeAllClient() throws IOException{
    // Works from a snapshot of the IDs, so clients that connect during the call are not closed.
    this.closeClients(getAllSessionID());
  }

  /*
   * 取得指定連線代碼的Client通訊物件
   */
  public ClientThread getClientThread(String connectionCode){
    // Returns null when no session has this code.
    return (ClientThread)this.sessionMap.get(connectionCode);
  }

  /*
   * 取得所有連線代碼的Client通訊物件
   */
  public ClientThread[] getClientThreads(String[] sessionID){
    ArrayList list=new ArrayList();

    for(int i=0;i<sessionID.length;i++){
      // Unknown IDs add null, so the returned array can hold null entries in the same positions as
      // the input.
      list.add(this.sessionMap.get(sessionID[i]));
    }

    return (ClientThread[])list.toArray(new ClientThread[list.size()]);
  }

  /*
   * 取得所有連線代碼的Client通訊物件
   */
  public ClientThread[] getAllClientThread(){
    return this.getClientThreads(getAllSessionID());
  }

  /*
   * 取得目前當前所有Client端Session的資訊
   */
  public String[] getAllSessionID(){
    // Because the map is concurrent, the key set can change between size() and toArray(). toArray
    // allocates a larger array if it needs one.
    return (String[])this.sessionMap.keySet().toArray(new String[this.sessionMap.size()]);
  }

  public ServerSocket getServerSocket(){
    return this.server;
  }

  /*
   * 取得Server端IP
   */
  public String getLocalIP(){
    // A socket bound with only a port reports the wildcard address here, not a specific interface.
    return this.server.getInetAddress().getHostAddress();
  }

  /*
   * 取得Server端HostName
   */
  public String getLocalHostName(){
    return this.server.getInetAddress().getHostName();
  }

  /*
   * 取得Server端Port
   */
  public int getLocalPort(){
    return this.server.getLocalPort();
  }

  /*
   * 關閉ServerSocket(中止伺服器動作)
   */
  public void close() throws IOException{
    // The flag alone does not wake a blocked accept(). It is closing the server socket below that
    // does.
    this.isStart=false;
    // Each client is closed, which also drops it from the map.
    Object[] clients = this.sessionMap.values().toArray();
    for (int i = 0; i < clients.length; i++)
      ((ClientThread)clients[i]).close();
    // Clearing afterwards empties any entries that are still in the map, including sessions added
    // while the loop above was running.
    this.sessionMap.clear();

    if(this.server!=null){
      this.server.close();
    }
  }
}
