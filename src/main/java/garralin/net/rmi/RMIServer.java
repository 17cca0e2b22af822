/*
 * Reads RMI server settings from a property file, creates an RMI registry on the configured port,
 * and binds an RMIServiceManager under the name RMIServiceManager for clients to look up. The
 * constructor does all process-wide setup before creating the registry: it sets the
 * java.rmi.server.hostname and disableHttp system properties and installs the global socket
 * factory. openRMIServiceManager must run before getClientCount or getAllSessionID, because it
 * creates the session map those two read. The same map is shared with the bound manager, which
 * adds and removes sessions in it.
 */
package garralin.net.rmi;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMISocketFactory;
import java.util.concurrent.ConcurrentHashMap;

import garralin.util.PropertyReader;

/**
 * <p>
 * Title: RMIServer
 * </p>
 * <p>
 * Description: 简单的RMI服务器端<br>
 * 服务程序为每一个服务器端创建一个唯一的Session号<br>
 * for client，通过Session号来识别客户端<br>
 * 一个客户端可以进行多个调用<br>
 * 默认连接Session过期时间为30分钟
 * </p>
 */
public class RMIServer
{
	//连接信息文件地址
	private File propertyPath = null;

	//服务端IP，默认是本机
	private String ip = "localhost";

	//服务端口号，默认是10000
	private int port = 10000;

	//服务器方内类临时存放路径
	private String servicePath;

	//SESSION过期时间（分钟）
	private int sessionTimeout = 30;

	//通过SESSION号，保证RMI连接唯一性的变量
	private ConcurrentHashMap sessionMap = null;

	/**
	 * Kept as text because it is copied into a system property. isDisableHttp parses it, so any
	 * value other than a case-insensitive "true" reads as false.
	 */
	private String disableHttp = "false";

	/**
	 * 构造方法
	 * @param propertyPath 连接RMI服务端Property文件的路径
	 * @throws IOException I/O错误
	 */
	public RMIServer(String propertyPath) throws IOException
	{
		this(new File(propertyPath));
	}

	/**
	 * 构造方法
	 * @param propertyPath 连接RMI服务端Property文件
	 * @throws IOException I/O错误
	 */
	public RMIServer(File propertyPath) throws IOException
	{
		this.propertyPath = propertyPath;
		// Must run first, because the system properties, socket factory and registry below all use
		// the ip, port and disableHttp values it loads.
		setProperty();
		System.setProperty("java.rmi.server.hostname", ip);
		System.setProperty("java.rmi.server.disableHttp", disableHttp);
		// RMISocketFactory.setSocketFactory may be set only once per JVM, so building a second
		// RMIServer in the same process throws here with an IOException.
		RMISocketFactory.setSocketFactory(new SMRMISocketFactory(port));
		// For a nonzero port the installed factory hands back its prebuilt ServerSocket, so the
		// registry listens on that already-bound socket.
		LocateRegistry.createRegistry(port);
	}

	/**
	 * 设定服务端参数
	 * @throws IOException I/O错误
	 * @throws NumberFormatException 数字格式错误
	 */
	private void setProperty() throws IOException, NumberFormatException
	{
		PropertyReader propertyReader = new PropertyReader(propertyPath);
		String str = propertyReader.getProperty("rmi.ip");
		// ip, port and servicePath are required. sessionTimeout and disableHttp keep their
		// defaults, 30 and "false", when missing or empty.
		if (str == null || "".equals(str)) throw new IOException("server's ip can't null");
		ip = str;
		str = propertyReader.getProperty("rmi.port");
		if (str == null || "".equals(str)) throw new IOException("server's port can't null");
		// A non-numeric port escapes as NumberFormatException rather than IOException.
		port = Integer.parseInt(str);
		str = propertyReader.getProperty("rmi.servicePath");
		if (str == null || "".equals(str)) throw new IOException("server's servicePath can't null");
		if (!(new File(str)).exists()) throw new IOException("server's servicePath is not exists");
		if (!(new File(str)).isDirectory())
			throw new IOException("server's servicePath must be Directory");
		servicePath = str;
		str = propertyReader.getProperty("rmi.sessionTimeout");
		// The value is in minutes; RMIServiceManager multiplies it into milliseconds for each
		// session timer.
		if (str != null && !"".equals(str)) sessionTimeout = Integer.parseInt(str);
		str = propertyReader.getProperty("rmi.disableHttp");
		if (str != null && !"".equals(str)) disableHttp = str;
	}

	/**
	 * 重新设定Session过期时间
	 * @throws IOException I/O错误
	 */
	public void resetSessionLength() throws IOException
	{
		// Rereads only servicePath and sessionTimeout. ip, port and disableHttp stay as first
		// loaded, because the registry and system properties already use them. A manager that is
		// already bound keeps its own copies, so new values take effect only when
		// openRMIServiceManager next builds one.
		PropertyReader propertyPattern = new PropertyReader(propertyPath);
		String str = propertyPattern.getProperty("rmi.servicePath");
		if (str == null || "".equals(str)) throw new IOException("server's servicePath can't null");
		if (!(new File(str)).exists()) throw new IOException("server's servicePath is not exists");
		if (!(new File(str)).isDirectory())
			throw new IOException("server's servicePath must be Directory");
		servicePath = str;
		str = propertyPattern.getProperty("rmi.sessionTimeout");
		if (str != null && !"".equals(str)) sessionTimeout = Integer.parseInt(str);
	}

	/**
	 * 开启RMI服务器
	 * @throws RemoteException
	 * @throws MalformedURLException
	 */
	public void openRMIServiceManager() throws RemoteException, MalformedURLException
	{
		// Each call starts a fresh, empty session map and rebinds a new manager over any earlier
		// one. After that, sessions of the earlier manager are no longer counted here.
		sessionMap = new ConcurrentHashMap();
		// Binds through localhost whatever the configured ip is; the name matches the one
		// RMIClient and getRMIServiceManager look up.
		Naming.rebind("rmi://localhost:" + port + "/RMIServiceManager", new RMIServiceManager(servicePath, sessionTimeout, sessionMap));
	}

	/**
	 * 获取RMI服务器管理类
	 * @return 服务器管理类
	 * @throws RemoteException
	 * @throws NotBoundException
	 * @throws MalformedURLException
	 */
	public Remote getRMIServiceManager() throws RemoteException, MalformedURLException, NotBoundException
	{
		return Naming.lookup("rmi://localhost:" + port + "/RMIServiceManager");
	}

	/**
	 * 关闭RMI服务器
	 * @throws RemoteException
	 * @throws NotBoundException
	 * @throws MalformedURLException
	 */
	public void closeRMIServiceManager() throws RemoteException, MalformedURLException, NotBoundException
	{
		// Throws NotBoundException when nothing is bound. The registry itself stays open on the
		// port.
		Naming.unbind("rmi://localhost:" + port + "/RMIServiceManager");
	}

	/**
	 * 返回连接RMI服务的客户端总数量
	 * @return 客户端总数量
	 */
	public int getClientCount()
	{
		// Counts live sessions; an entry leaves the map when its session timer in
		// RMIServiceManager runs out.
		return sessionMap.size();
	}

	/**
	 * 返回客户端连接的不重复的Session号
	 * @return 不重复的Session号
	 */
	public String[] getAllSessionID()
	{
		// The array is a snapshot, so sessions may be added or removed while or after it is taken.
		return (String[]) sessionMap.keySet().toArray(new String[sessionMap.keySet().size()]);
	}

	public String getIP()
	{
		return ip;
	}

	public int getPort()
	{
		return port;
	}

	public String getServicePath()
	{
		return servicePath;
	}

	public int getSessionTimeout()
	{
		return sessionTimeout;
	}

	public boolean isDisableHttp()
	{
		return Boolean.parseBoolean(disableHttp);
	}
}
