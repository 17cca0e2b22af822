package garralin.framework;

import java.util.HashMap;

/**
 * <p>
 * System variable storehouse.
 * 
 */
public class SystemProp{
	/**
	 * Offers reads only, but changes made to the given map elsewhere show through.
	 */
	private HashMap sysMap=null;
	/**
	 * constructor.
	 * 
	 * @param sysMap
	 */
	public SystemProp(HashMap sysMap){
		this.sysMap=sysMap;
	}
	/**
	 * getParameter method.
	 * 
	 * @param name
	 * 
	 * @return value
	 */
	public Object getParameter(String name){
		return sysMap.get(name);
	}
	/**
	 * getAllParameterName method.
	 * 
	 * @return parameter names array
	 */
	public String[] getAllParameterName(){
		// Names come out in the map's order, which is not fixed.
		return (String[])sysMap.keySet().toArray(new String[sysMap.keySet().size()]);
	}
	/**
	 * size method.
	 * 
	 * @return size
	 */
	public int size(){
		return sysMap.size();
	}
}
