package garralin.struts.util;

import java.util.Locale;

import javax.servlet.http.HttpSession;

import org.apache.struts.util.MessageResources;

/**
 * This class provides the function of get User Resource Message, no matter ou
 * use Locale(Country and Language) to read server's resource and show in web
 * browser on client.
 */
public class MessageGeter {
	private HttpSession session = null;

	/**
	 * Default MessageResource's key: org.apache.struts.action.MESSAGE
	 */
	private MessageResources message = null;

	/**
	 * Create the default MessageGeter by getting the Struts's MessageResources
	 * (Application Resource) in the default key (org.apache.struts.action.MESSAGE).
	 *
	 * @param session
	 *            HttpSession
	 * @return MessageGeter
	 */
	public static MessageGeter createMessageGeter(HttpSession session) {
		// Struts keeps its default application MessageResources in the servlet context under this
		// key.
		return createMessageGeter(session, "org.apache.struts.action.MESSAGE");
	}

	/**
	 * Create and initialize the default MessageGeter by getting the Struts's
	 * MessageResources (Application Resource) in the default key
	 * (org.apache.struts.action.MESSAGE). This method will set the user locale
	 * by Language = language Country = country first, then will always
	 * show the User Resource's Message by the User Locale (Country and
	 * Language)
	 *
	 * @param session
	 *            HttpSession
	 * @param language
	 *            String
	 * @param country
	 *            String
	 * @return MessageGeter
	 */
	public static MessageGeter createMessageGeter(HttpSession session,
			String language, String country) {
		return createMessageGeter(session, "org.apache.struts.action.MESSAGE",
				language, country);
	}

	/**
	 * Create the MessageGeter by getting the Struts's MessageResources in the
	 * key
	 *
	 * @param session
	 *            HttpSession
	 * @param key
	 *            String
	 * @return MessageGeter
	 */
	public static MessageGeter createMessageGeter(HttpSession session,
			String key) {
		// The resources are read from the servlet context, not the session. If nothing is stored
		// under key, message stays null and every getMsg or getMsgByLocale call throws a
		// NullPointerException.
		return new MessageGeter(session, (MessageResources) session
				.getServletContext().getAttribute(key));
	}

	/**
	 * Create and initialize the MessageGeter by getting the Struts's
	 * MessageResources in the key. This method will set the user locale by
	 * Language = language Country = country first, then will always show
	 * the User Resource's Message by the User Locale (Country and Language)
	 *
	 * @param session
	 *            HttpSession
	 * @param key
	 *            String
	 * @param language
	 *            String
	 * @param country
	 *            String
	 * @return MessageGeter
	 */
	public static MessageGeter createMessageGeter(HttpSession session,
			String key, String language, String country) {
		return new MessageGeter(session, (MessageResources) session
				.getServletContext().getAttribute(key), language, country);
	}

	/**
	 * MessageGeter's construction method, set HttpSession and MessageResources
	 * into MessageGeter.
	 *
	 * @param session
	 *            HttpSession
	 * @param message
	 *            MessageResources
	 */
	public MessageGeter(HttpSession session, MessageResources message) {
		setResource(session, message);
	}

	/**
	 * MessageGeter's construction method, set HttpSession and MessageResources
	 * into MessageGeter. This method will set the user locale by Language =
	 * language Country = country first, then will always show the User
	 * Resource's Message by the User Locale (Country and Language)
	 *
	 * @param session
	 *            HttpSession
	 * @param message
	 *            MessageResources
	 * @param language
	 *            String
	 * @param country
	 *            String
	 */
	public MessageGeter(HttpSession session, MessageResources message,
			String language, String country) {
		setResource(session, message, language, country);
	}

	/**
	 * Will set the HttpSession and MessageResources into MessageGeter later on
	 *
	 * @param session
	 *            HttpSession
	 * @param message
	 *            MessageResources
	 */
	public void setResource(HttpSession session, MessageResources message) {
		this.session = session;
		this.message = message;
	}

	/**
	 * Will set the HttpSession and MessageResources into MessageGeter later on.
	 * This method will set the user locale by Language = language Country =
	 * country first, then will always show the User Resource's Message by
	 * the User Locale (Country and Language)
	 *
	 * @param session
	 *            HttpSession
	 * @param message
	 *            MessageResources
	 * @param language
	 *            String
	 * @param country
	 *            String
	 */
	public void setResource(HttpSession session, MessageResources message,
			String language, String country) {
		// Order matters: the session must be stored first, because setLanguageAndCountry writes
		// the locale into it.
		this.setResource(session, message);
		this.setLanguageAndCountry(language, country);
	}

	/**
	 * Will always show the User Resource's Message by the User Locale (Country
	 * and Language)
	 *
	 * @param language
	 *            String
	 * @param country
	 *            String
	 */
	public void setLanguageAndCountry(String language, String country) {
		// This is the session key Struts reads the user locale from, so it also changes other
		// Struts lookups for this session. Language is lowercased and country uppercased, e.g.
		// "EN", "us" gives en_US. Both must be non-null, or toLowerCase or toUpperCase throws.
		session.setAttribute("org.apache.struts.action.LOCALE", new Locale(language
				.toLowerCase(), country.toUpperCase()));
	}

	/**
	 * @param key
	 *            String
	 * @return String
	 */
	public String getMsgByLocale(String key) {
		// If no locale has been stored in the session, null is passed on as the locale.
		return getMsgByLocale((Locale) session
				.getAttribute("org.apache.struts.action.LOCALE"), key);
	}

	/**
	 * @param locale
	 *            Locale
	 * @param key
	 *            String
	 * @return String
	 */
	public String getMsgByLocale(Locale locale, String key) {
		return message.getMessage(locale, key);
	}

	/**
	 * @param key
	 *            String
	 * @return String
	 */
	public String getMsg(String key) {
		// Ignores any locale stored in the session and uses the resources' default locale.
		return message.getMessage(key);
	}

	/**
	 * @return MessageResources
	 */
	public MessageResources getMessageResources() {
		return message;
	}
}
