package garralin.framework;

/**
 * <p>Action interface.
 * 
 */
public interface Action{
	/**
	 * Execute action method.
	 * 
	 * @param request 
	 * @param response 
	 * @param props 
	 * 
	 * @return forward value
	 * 
	 * @throws Exception 
	 */
	public String execute(Request request,Response response,SystemProp props) throws Exception;
}
