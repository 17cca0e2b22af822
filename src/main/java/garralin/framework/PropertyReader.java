package garralin.framework;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * <p>
 * Properties reader class.
 * @see Properties
 *
 */
public class PropertyReader{
	private Properties props=new Properties();
	/**
	 * 
	 * @param filePath
	 * 
	 * @throws Exception
	 */
	public PropertyReader(String filePath) throws Exception{
		this(new File(filePath));
	}
	/**
	 * 
	 * @param file
	 * 
	 * @throws Exception
	 */
	public PropertyReader(File file) throws Exception{
		// The stream is closed after loading, even when loading fails.
		try(FileInputStream in=new FileInputStream(file)){
			props.load(in);
		}
	}
	/**
	 * getProperty method.
	 * 
	 * @param name
	 * 
	 * @return value
	 * 
	 * @see Properties#getProperty(String)
	 */
	public String getProperty(String name){
		return props.getProperty(name);
	}
	/**
	 * getAllParameterName method.
	 * 
	 * @return names array
	 */
	public String[] getAllParameterName(){
		// Keys loaded from a properties file are all strings, so each fits the String array.
		return props.keySet().toArray(new String[props.keySet().size()]);
	}
	/**
	 * size method.
	 * 
	 * @return size
	 */
	public int size(){
		return props.keySet().size();
	}
}
