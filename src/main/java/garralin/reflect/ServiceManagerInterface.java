/*
 * The remote contract for handing out client session ids and running a named method of a named
 * class for a session. The six execute overloads differ in whether they pass arguments, a boolean
 * array isRefrence beside those arguments, and a newInstance flag. Each overload declares
 * RemoteException together with the class-loading and reflection exceptions an implementation may
 * pass back.
 */
package garralin.reflect;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Runs a method of a class of the service path for a client session. It is a remote type, so its
 * methods can be called through an RMI stub.
 */
public interface ServiceManagerInterface extends Remote
{
	/**
	 * A new session id for a client.
	 */
	public String getSessionID() throws Exception;

	/**
	 * Because the interface extends Remote, every method must declare RemoteException or a
	 * supertype of it; getSessionID does so through Exception.
	 */
	public Object execute(String sessionID, String className, String methodName) throws RemoteException, ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException;

	public Object execute(String sessionID, String className, String methodName, boolean newInstance) throws RemoteException, ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException;

	public Object execute(String sessionID, String className, String methodName, Object[] parameters) throws RemoteException, ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException;

	public Object execute(String sessionID, String className, String methodName, Object[] parameters, boolean newInstance) throws RemoteException, ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException;

	/**
	 * isRefrence is passed beside parameters, so callers give the two arrays together; how they
	 * pair is decided by the implementation.
	 */
	public Object execute(String sessionID, String className, String methodName, boolean[] isRefrence, Object[] parameters) throws RemoteException, ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException;

	public Object execute(String sessionID, String className, String methodName, boolean[] isRefrence, Object[] parameters, boolean newInstance) throws RemoteException, ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException;
}
