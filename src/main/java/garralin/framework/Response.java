package garralin.framework;

import java.util.HashMap;

/**
 * <p>response class
 * 
 */
public class Response{
	private HashMap valueMap=null;
	/**
	 * constructor method.
	 * 
	 * @param valueMap
	 */
	public Response(HashMap valueMap){
		this.valueMap=valueMap;
	}
	/**
	 * setParameter method.
	 * 
	 * @param name
	 * @param value
	 */
	public void setParameter(String name,Object value){
		// Writes straight into the shared map; a repeated name replaces the earlier value.
		valueMap.put(name,value);
	}
}
