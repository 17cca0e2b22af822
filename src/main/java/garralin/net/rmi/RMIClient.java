package garralin.net.rmi;

import java.rmi.Naming;

public class RMIClient
{
	//Manager类
	private RMIServiceManagerInterface manager = null;
	//会话号
	private String sessionID;

	/**
	 * 构造方法
	 * @param ip RMI服务端的IP地址
	 * @param port RMI服务端的端口号
	 * @throws Exception
	 */
	public RMIClient(String ip, int port) throws Exception
	{
		//通过RMI协议连接到RMI服务端
		manager = (RMIServiceManagerInterface) Naming.lookup("rmi://" + ip + ":" + port + "/RMIServiceManager");
		//获得会话号
		sessionID = manager.getSessionID();
	}

	/**
	 * 获取会话号
	 * @return 会话号
	 */
	public String getSessionID()
	{
		return sessionID;
	}

	/**
	 * 获取RMI连接的Manager类
	 * @return Manager类
	 */
	public RMIServiceManagerInterface getRMIServiceManagerInterface()
	{
		return manager;
	}

	/**
	 * 运行RMI服务器端的类
	 * @param className 类名
	 * @param methodName 方法名
	 * @return 运行结果
	 * @throws Exception
	 */
	public Object remote(String className, String methodName) throws Exception
	{
		return getValue(manager.execute(sessionID, className, methodName));
	}

	public Object remote(String className, String methodName, boolean newInstance) throws Exception
	{
		return getValue(manager.execute(sessionID, className, methodName, newInstance));
	}

	/**
	 * 运行RMI服务器端的类
	 * @param className 类名
	 * @param methodName 方法名
	 * @param parameters 参数
	 * @return 运行结果
	 * @throws Exception
	 */
	public Object remote(String className, String methodName, Object[] parameters) throws Exception
	{
		return getValue(manager.execute(sessionID, className, methodName, parameters));
	}

	public Object remote(String className, String methodName, Object[] parameters, boolean newInstance) throws Exception
	{
		return getValue(manager.execute(sessionID, className, methodName, parameters, newInstance));
	}

	/**
	 * 运行RMI服务器端的类
	 * @param className 类名
	 * @param methodName 方法名
	 * @param isRefrence 引用java
	 * @param parameters 参数
	 * @return 运行结果
	 * @throws Exception
	 */
	public Object remote(String className, String methodName, boolean[] isRefrence, Object[] parameters) throws Exception
	{
		return getValue(manager.execute(sessionID, className, methodName, isRefrence, parameters));
	}

	public Object remote(	String className,
							String methodName,
							boolean[] isRefrence,
							Object[] parameters,
							boolean newInstance) throws Exception
	{
		return getValue(manager.execute(sessionID, className, methodName, isRefrence, parameters, newInstance));
	}

	/**
	 * 获取结果值，并更新会话号
	 * @param object 结果值数组（会话号、结果）
	 * @return 数组的第二个元素
	 */
	private Object getValue(Object object)
	{
		Object[] objectArray = (Object[]) object;
		sessionID = (String) objectArray[0];
		return objectArray[1];
	}
}
