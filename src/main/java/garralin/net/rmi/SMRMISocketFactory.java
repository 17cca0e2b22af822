package garralin.net.rmi;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

/**
 * <p>Title: 订制Socket创建工厂（专用于RMI连接）</p>
 * <p>Description: 主要是创建连接固定端口的Socket连接</p>
 */
public class SMRMISocketFactory extends RMISocketFactory
{
	//预先创建的固定端口ServerSocket
	private ServerSocket server = null;

	/**
	 * 构造方法
	 * @param port 需要连接的Socket端口
	 * @throws IOException
	 */
	public SMRMISocketFactory(int port) throws IOException
	{
		server = new ServerSocket(port);
	}

	/**
	 * 创建ServerSocket
	 * @param port 端口号，为0时新建一个匿名端口的ServerSocket，否则返回固定端口的ServerSocket
	 * @return ServerSocket
	 */
	@Override
	public ServerSocket createServerSocket(int port) throws IOException
	{
		if (port == 0) return new ServerSocket(port);
		return server;
	}

	/**
	 * 创建Socket
	 * @param host 地址
	 * @param port 端口号
	 * @return Socket
	 */
	@Override
	public Socket createSocket(String host, int port) throws IOException
	{
		return new Socket(host, port);
	}
}
