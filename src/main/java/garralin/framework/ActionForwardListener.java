package garralin.framework;

import java.util.HashMap;

/**
 * <p>
 * Action forward listener interface.
 * 
 */
public interface ActionForwardListener{
	/**
	 * Action fail method.
	 * 
	 * @param actionID action id
	 * @param valueMap request and response storehouse
	 * @param sysMap system parameter storehouse
	 * 
	 * @throws Exception
	 */
	public void actionFail(String actionID,HashMap valueMap,HashMap sysMap) throws Exception;
	/**
	 * Action forward method.
	 * 
	 * @param forward forward
	 * @param valueMap request and response storehouse
	 * @param sysMap system parameter storehouse
	 * 
	 * @return whether to go on to the next action.
	 * 
	 * @throws Exception
	 */
	public boolean forward(String forward,HashMap valueMap,HashMap sysMap) throws Exception;
	/**
	 * Action forward fail method.
	 * 
	 * @param actionID action id
	 * @param forward forward
	 * @param valueMap request and response storehouse
	 * @param sysMap system parameter storehouse
	 * 
	 * @throws Exception 
	 */
	public void forwardFail(String actionID,String forward,HashMap valueMap,HashMap sysMap) throws Exception;
}
