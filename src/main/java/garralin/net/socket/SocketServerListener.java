/*
 * Defines the callbacks a SocketServer user supplies. SocketServer.run calls serverStart before
 * the first accept and serverClose once the loop ends, and it sends failures to throwsException.
 * The other three callbacks handle individual client sessions.
 */
package garralin.net.socket;

public interface SocketServerListener {
  //Server完成起始動作後執行
  public void serverStart(SocketServer server) throws Exception;

  //當Client端與Server端連線後(物件化後), 由此Interface來歡迎當前Client端(實際透過writeBack()將Server端訊息回傳)
  //後續每次有Client端連線都會先執行歡迎動作
  public void welcomeClient(SocketServer server, SocketRequest client, SocketResponse sr) throws Exception;

  //SocketServer對於SocketClient接受訊息通知
  //由於可以操作SocketClient和SocketResponse物件, 所以可以制定互動行為
  public void acceptMsg(SocketServer server, SocketRequest client, SocketResponse sr) throws Exception;

  //當Client端與Server端關閉連線後, 由此Interface外圍取得相關訊息
  public void offLine(SocketServer server, String sessionID) throws Exception;

  //當Server端有執行close()後, 由此執行關閉前動作
  public void serverClose(SocketServer server) throws Exception;

  //事件執行發生錯誤時會給此Interface
  public void throwsException(SocketServer server, Exception e);
}
