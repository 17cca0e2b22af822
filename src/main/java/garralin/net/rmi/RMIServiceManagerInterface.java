package garralin.net.rmi;

import java.rmi.Remote;

import garralin.reflect.ServiceManagerInterface;

/**
 * <p>
 * Title: RMIServiceManagerInterface
 * </p>
 * <p>
 * Description: RMI连接管理器接口
 * </p>
 */
public interface RMIServiceManagerInterface extends Remote, ServiceManagerInterface
{
	/**
	 * 获取会话号
	 * @return 会话号
	 * @throws Exception
	 */
	public String getSessionID() throws Exception;
}
