/*
 * Remote object that runs methods of server-side classes for clients, keeping one set of class
 * instances per session. Each session is a ClientThread stored in the shared sessionMap under its
 * session number. The thread only sleeps for the timeout and then removes its entry, so its
 * lifetime is the session's lifetime. Every execute call goes through request, which calls
 * checkSessionTimeout to restart that timer and carry the session's object map over. request then
 * looks up or creates the class instance via Reflection, and response pairs the session number
 * with the result for the client to unpack.
 */
package garralin.net.rmi;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import garralin.net.socket.CreateSessionIDInterface;
import garralin.net.socket.DefaultCreateSessionInterface;
import garralin.net.socket.SessionIDContainer;
import garralin.reflect.Reflection;

/**
 * <p>
 * Title: RMIServiceManager
 * </p>
 * <p>
 * Description: 简单的RMI服务程序<br>
 * 服务程序为每一个服务器端创建一个唯一的Session号<br>
 * for client,通过Session号来识别客户端<br>
 * 一个客户端可以进行多个调用
 * </p>
 */
public class RMIServiceManager extends UnicastRemoteObject implements RMIServiceManagerInterface
{
	/**
	 * 与客户端建立连接的通道线程类
	 */
	public class ClientThread extends Thread
	{
		//通道组的Map量,包含通道的有效连接信息、客户端的交互数据
		private HashMap objectMap;

		//客户端连接使用的会话号
		private String sessionID;

		/**
		 * @param sessionID 客户端连接使用的会话号
		 */
		public ClientThread(String sessionID)
		{
			this.sessionID = sessionID;
			// A brand-new session starts with no cached instances.
			objectMap = new HashMap();
		}

		/**
		 * @param sessionID 客户端连接使用的会话号
		 * @param objectMap 与客户端交互的数据
		 */
		public ClientThread(String sessionID, HashMap objectMap)
		{
			this.sessionID = sessionID;
			// Used when the timer is restarted, so the session keeps the instances it has already
			// created.
			this.objectMap = objectMap;
		}

		@Override
		public void run()
		{
			try
			{
				// sessionTimeout is in minutes: 30 gives 30*60*1000 = 1,800,000 ms. Above 35,791
				// minutes the int product overflows to a negative value, so sleep throws
				// IllegalArgumentException and the finally block removes the session at once.
				Thread.sleep(sessionTimeout * 60 * 1000);
			}
			catch (InterruptedException e)
			{
				// An interrupt is how checkSessionTimeout stops this timer before replacing it.
				e.printStackTrace();
			}
			finally
			{
				// Runs on both expiry and interrupt. checkSessionTimeout joins this thread before
				// it puts the replacement, so this removal cannot delete the new entry.
				sessionMap.remove(sessionID);
			}
		}

		/**
		 * 返回与客户端交互使用的会话号
		 * @return 会话号
		 */
		public String getSessionID()
		{
			return sessionID;
		}

		/**
		 * 返回与客户端交互的数据
		 * @return 与客户端交互的数据
		 */
		public HashMap getObjectMap()
		{
			return objectMap;
		}
	}

	//服务器方内类临时存放路径
	private String servicePath;

	//通过SESSION号,保证RMI连接唯一性的变量
	private ConcurrentHashMap sessionMap;

	//SESSION过期时间（分钟）
	private int sessionTimeout;

	//Session号建立类
	private CreateSessionIDInterface createSessionIDInterface = null;

	/**
	 * Serialises calls to createSessionID only; the new number is put into sessionMap after the
	 * lock is released.
	 */
	private Lock createSessionID_lock = new ReentrantLock(false);

	/**
	 * 构造方法
	 * @param servicePath 服务器类文件的暂存路径
	 * @param sessionTimeout 	服务器连接的Session过期时间
	 * @param sessionMap 与客户端会话交互的数据
	 * @throws RemoteException
	 */
	public RMIServiceManager(String servicePath, int sessionTimeout, ConcurrentHashMap sessionMap) throws RemoteException
	{
		// Session numbers come from DefaultCreateSessionInterface.
		this(servicePath, sessionTimeout, sessionMap, new DefaultCreateSessionInterface());
	}

	/**
	 * 构造方法
	 * @param servicePath 服务器类文件的暂存路径
	 * @param sessionTimeout 服务器连接的Session过期时间
	 * @param sessionMap 与客户端会话交互的数据
	 * @param createSessionIDInterface Session号建立类
	 * @throws RemoteException
	 */
	public RMIServiceManager(	String servicePath,
								int sessionTimeout,
								ConcurrentHashMap sessionMap,
								CreateSessionIDInterface createSessionIDInterface) throws RemoteException
	{
		this.servicePath = servicePath;
		this.sessionTimeout = sessionTimeout;
		// Same map RMIServer reads for its counts, so sessions added and removed here show up
		// there.
		this.sessionMap = sessionMap;
		this.createSessionIDInterface = createSessionIDInterface;
	}

	/**
	 * 建立通道时返回给客户端的会话号
	 * @return SessionID 会话号
	 * @throws RemoteException
	 */
	@Override
	public String getSessionID() throws RemoteException
	{
		// Registers the session and starts its timer before the number goes back to the client.
		return createClientThread().getSessionID();
	}

	/**
	 * @see RMIServiceManagerInterface#execute
	 */
	@Override
	public Object execute(String sessionID, String className, String methodName) throws RemoteException, ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException, InvocationTargetException, IllegalAccessException, NoSuchMethodException
	{
		// Reuses this session's existing instance of className and creates one only on first use,
		// so state kept in its fields carries across calls.
		return response(sessionID, Reflection.executeMethod(request(sessionID, className), methodName));
	}

	@Override
	public Object execute(String sessionID, String className, String methodName, boolean newInstance) throws RemoteException, ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException, InvocationTargetException, IllegalAccessException, NoSuchMethodException
	{
		// With newInstance true, the session's stored instance is replaced with a fresh one before
		// the method runs. With false, this behaves like the three-argument form.
		return response(sessionID, Reflection.executeMethod(request(sessionID, className, newInstance), methodName));
	}

	/**
	 * @see RMIServiceManagerInterface#execute
	 */
	@Override
	public Object execute(String sessionID, String className, String methodName, Object[] parameters) throws RemoteException, ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException, InvocationTargetException, IllegalAccessException, NoSuchMethodException
	{
		// parameters go straight to Reflection.executeMethod, which resolves the method against
		// them.
		return response(sessionID, Reflection.executeMethod(request(sessionID, className), methodName, parameters));
	}

	@Override
	public Object execute(String sessionID, String className, String methodName, Object[] parameters, boolean newInstance) throws RemoteException, ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException, InvocationTargetException, IllegalAccessException, NoSuchMethodException
	{
		return response(sessionID, Reflection.executeMethod(request(sessionID, className, newInstance), methodName, parameters));
	}

	/**
	 * @see RMIServiceManagerInterface#execute
	 */
	@Override
	public Object execute(	String sessionID,
							String className,
							String methodName,
							boolean[] isRefrence,
							Object[] parameters) throws RemoteException, ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException, InvocationTargetException, IllegalAccessException, NoSuchMethodException
	{
		// isRefrence and parameters are passed as given to Reflection.executeMethod.
		return response(sessionID, Reflection.executeMethod(request(sessionID, className), methodName, isRefrence, parameters));
	}

	@Override
	public Object execute(	String sessionID,
							String className,
							String methodName,
							boolean[] isRefrence,
							Object[] parameters,
							boolean newInstance) throws RemoteException, ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException, InvocationTargetException, IllegalAccessException, NoSuchMethodException
	{
		return response(sessionID, Reflection.executeMethod(request(sessionID, className, newInstance), methodName, isRefrence, parameters));
	}

	/**
	 * 传入执行参数<br>
	 * 如果通道组里不存在该类，那么将新生成一个类的对象放入通道组<br>
	 * 如果通道组里存在该类，则执行该通道里的对象
	 * @param sessionID  客户端连接使用的会话号
	 * @param className  服务器端类文件的名
	 * @return 服务器方存放该类的通道组
	 * @throws RemoteException
	 * @throws ClassNotFoundException
	 * @throws MalformedURLException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 */
	private Object request(String sessionID, String className) throws RemoteException, ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException, InvocationTargetException, IllegalAccessException, NoSuchMethodException
	{
		// Restarts the session timer first, so a call that later fails in reflection still keeps
		// the session alive.
		ClientThread clientThread = checkSessionTimeout(sessionID);
		HashMap objectMap = clientThread.getObjectMap();
		Object object = objectMap.get(className);
		if (object == null)
		{
			// Built from servicePath, then cached under className for the rest of the session.
			object = Reflection.createObject(servicePath, className);
			objectMap.put(className, object);
		}
		return object;
	}

	private Object request(String sessionID, String className, boolean newInstance) throws RemoteException, ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException, InvocationTargetException, IllegalAccessException, NoSuchMethodException
	{
		ClientThread clientThread = checkSessionTimeout(sessionID);
		HashMap objectMap = clientThread.getObjectMap();
		Object object = null;
		if (newInstance)
		{
			// Always builds and stores a new instance, dropping this session's previous one for
			// the class.
			object = Reflection.createObject(servicePath, className);
			objectMap.put(className, object);
		}
		else
		{
			object = objectMap.get(className);
			if (object == null)
			{
				object = Reflection.createObject(servicePath, className);
				objectMap.put(className, object);
			}
		}
		return object;
	}

	/**
	 * 传入执行结果<br>
	 * 将会话号和执行结果打包为数组返回
	 * @param sessionID 客户端连接使用的会话号
	 * @param value 执行结果
	 * @return 数组（会话号、执行结果）
	 */
	private Object response(String sessionID, Object value)
	{
		// RMIClient.getValue reads index 0 as the session number and index 1 as the result.
		Object[] object = new Object[2];
		object[0] = sessionID;
		object[1] = value;
		return object;
	}

	/**
	 * 检查Session是否存在，对Session分配通道并重置Session有效时间
	 * @param sessionID 客户端连接使用SESSION号
	 * @return 客户端连接对应的服务器端SESSION通道
	 */
	private synchronized ClientThread checkSessionTimeout(String sessionID)
	{
		// The method is synchronized on the manager, so timer restarts for all sessions run one at
		// a time and no two calls can replace the same thread at once.
		ClientThread clientThread = (ClientThread) sessionMap.get(sessionID);
		// A timed-out session starts again empty under the same number, which is the number the
		// response hands back to the client.
		if (clientThread == null)
		{
			sessionMap.put(sessionID, clientThread = new ClientThread(sessionID));
			clientThread.start();
			return clientThread;
		}
		// Stops the current timer; the join below waits for its finally block to remove the old
		// entry.
		clientThread.interrupt();
		try
		{
			// If this thread is interrupted while joining, the exception is ignored and the
			// replacement still goes ahead.
			clientThread.join();
		}
		catch (InterruptedException e)
		{}
		// The new thread gets the same object map, so the cached instances survive the restart.
		sessionMap.put(sessionID, clientThread = new ClientThread(sessionID, clientThread.getObjectMap()));
		clientThread.start();
		return clientThread;
	}

	/**
	 * 通过配置类createSessionIDInterface自动生成一个唯一Session号
	 * @return 客户端连接对应的服务器端SESSION通道
	 */
	public ClientThread createClientThread()
	{
		String sessionID;
		createSessionID_lock.lock();
		try
		{
			// The generator sees the current sessions through SessionIDContainer and is given its
			// own configured length.
			sessionID = createSessionIDInterface.createSessionID(new SessionIDContainer(sessionMap), createSessionIDInterface.getLength());
		}
		finally
		{
			createSessionID_lock.unlock();
		}
		ClientThread clientThread = new ClientThread(sessionID);
		sessionMap.put(sessionID, clientThread);
		// The timer starts right away, so a client that makes no call within sessionTimeout
		// minutes loses the session and its instances.
		clientThread.start();
		return clientThread;
	}
}
