package garralin.framework;

import java.util.HashMap;

/**
 * <p>flow interface.
 * 
 */
public interface FlowManagerInterface{
	/**
	 * execute action method.
	 * 
	 * @param actionID action id
	 * @param valueMap request and response storehouse
	 * @param sysMap system variable storehouse
	 * 
	 * @throws Exception
	 */
	public void executeAction(String actionID,HashMap valueMap,HashMap sysMap) throws Exception;
}
