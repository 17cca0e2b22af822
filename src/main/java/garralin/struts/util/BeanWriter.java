package garralin.struts.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class stores a String value wrapped in a ValueBean as an attribute of
 * the HttpServletRequest or the HttpSession.
 */
public class BeanWriter {
	/**
	 * Save ValueBean into HttpServletRequest.
	 *
	 * @param request
	 *            HttpServletRequest
	 * @param key
	 *            String
	 * @param value
	 *            String
	 */
	public static void save(HttpServletRequest request, String key,
			String value) {
		// A new ValueBean is made on every call, so saving again under the same key replaces the
		// attribute and leaves any bean read earlier unchanged.
		ValueBean valueBean = new ValueBean();
		valueBean.setValue(value);
		request.setAttribute(key, valueBean);
	}

	/**
	 * Save ValueBean into HttpSession.
	 *
	 * @param session
	 *            HttpSession
	 * @param key
	 *            String
	 * @param value
	 *            String
	 */
	public static void save(HttpSession session, String key, String value) {
		// Same wrapping as the request overload, but the bean stays in the session until
		// removeSessionValue is called or the session ends.
		ValueBean valueBean = new ValueBean();
		valueBean.setValue(value);
		session.setAttribute(key, valueBean);
	}

	/**
	 * Remove the attribute value, so ou don't get it anymore.
	 *
	 * @param session
	 *            HttpSession
	 * @param key
	 *            String
	 */
	public static void removeSessionValue(HttpSession session, String key) {
		session.removeAttribute(key);
	}
}
