package garralin.framework;

import java.util.HashMap;

/**
 * <p>request class
 * 
 */
public class Request{
	/**
	 * Holds the given map itself, so values later set through a Response on the same map are
	 * visible.
	 */
	private HashMap valueMap=null;
	/**
	 * constructor method.
	 * 
	 * @param valueMap
	 */
	public Request(HashMap valueMap){
		this.valueMap=valueMap;
	}
	/**
	 * getParameter method.
	 * 
	 * @param name
	 * 
	 * @return value
	 */
	public Object getParameter(String name){
		return valueMap.get(name);
	}
	/**
	 * getAllParameterName method.
	 * 
	 * @return names array
	 */
	public String[] getAllParameterName(){
		// Names come out in the map's order, which is not fixed.
		return (String[])valueMap.keySet().toArray(new String[valueMap.keySet().size()]);
	}
	/**
	 * size method.
	 * 
	 * @return size
	 */
	public int size(){
		return valueMap.size();
	}
}
