/*
 * Static registry for login state, kept in three maps: paths that skip the login check, a
 * username-to-session map and the reverse session-id-to-username map. isReLogin fills both user
 * maps at login and applies the duplicate-login policy. The session and context listener callbacks
 * remove entries when sessions or the application end.
 */
package garralin.web.framework.util;

import java.util.HashMap;

import javax.servlet.ServletContextEvent;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

public class LoginProcess extends CommonListener {
	private final static HashMap allowMap = new HashMap();
	private final static HashMap userID = new HashMap();
	private final static HashMap sessionID = new HashMap();
	private static boolean isContextDestroyedClearSession = true;
	public LoginProcess(){}
	public static void addAllowPath(String allowPath){
		allowMap.put(allowPath,allowPath);
	}
	public static void removeAllowPath(String allowPath){
		allowMap.remove(allowPath);
	}
	public static void clearAllowPath(){
		allowMap.clear();
	}
	public static int getAllowPathLength(){
		return allowMap.size();
	}
	/**
	 * 判斷是否有存取ServletPath資料或是該ServletPath可允許不需判斷是否登入
	 * @param path
	 * @param request
	 * @param objectName
	 * @return
	 */
	public static boolean isAllowPath(String path,HttpServletRequest request,String objectName){
		// getSession() creates a session when the request has none, so this check always leaves
		// one behind.
		if(allowMap.get(path)==null && request.getSession().getAttribute(objectName)==null)
			return false;
		return true;
	}
	/**
	 * 禁止重複登入
	 * @param request
	 * @param username
	 * @return
	 * true:已有存在該使用者正登入中,此次登入為重複登入
	 * false:該使用者未有正在登入或該使用者未登入or已登出or登入逾時
	 */

	public static boolean isReLogin(HttpServletRequest request,String username){
		return isReLogin(request, username, 0);
	}
	/**
	 * 
	 * @param request
	 * @param username
	 * @param status_id
	 * 0:重複登入時,後者登入同於者重複登入,不允許其登入
	 * 1:重複登入時,允許使用者登入,逼迫前者使用者登出
	 * 2:重複登入時,允許後登入者登入,也允許前登入者也繼續使用.
	 * @return
	 * true:已有存在該使用者正登入中,此次登入為重複登入
	 * false:該使用者未有正在登入or該使用者未登入or已登出or登入逾時
	 */
	public static synchronized boolean isReLogin(HttpServletRequest request,String username,int status_id){
		HttpSession session=null;
		// Policy 0 invalidates the session already recorded for the user and policy 2 leaves it
		// alone; both report a duplicate without recording the new session. Any other value, such
		// as 3, records the new session over the old one and returns false.
		if((session=(HttpSession)userID.get(username))!=null){
			if(status_id==0||status_id==2){
				if(status_id==0)
					session.invalidate();
				return true;
			}else if(status_id==1){
				// The mappings are removed before invalidating, so if sessionDestroyed runs again
				// for the old session, its id maps to no user and the new login recorded below is
				// not removed.
				sessionDestroyed(session);
				session.invalidate();
			}
		}
		session=request.getSession();
		userID.put(username,session);
		sessionID.put(session.getId(),username);
		return false;
	}
	public static synchronized String getUserName(HttpServletRequest request){
		return (String)sessionID.get(request.getSession().getId());
	}
	public static synchronized HttpSession getSession(String username){
		return (HttpSession)userID.get(username);
	}
	public void sessionDestroyed(HttpSessionEvent hse){
		sessionDestroyed(hse.getSession());
	}
	private static synchronized void sessionDestroyed(HttpSession session){
		userID.remove(sessionID.get(session.getId()));
		sessionID.remove(session.getId());
	}
	public static void setContextDestroyedClearSession(boolean isContextDestroyedClearSession){
		LoginProcess.isContextDestroyedClearSession=isContextDestroyedClearSession;
	}
	public static boolean isContextDestroyedClearSession(){
		return LoginProcess.isContextDestroyedClearSession;
	}
	public void contextDestroyed(ServletContextEvent sce) {
		if(isContextDestroyedClearSession){
			// Keys are copied first because invalidating a session can call sessionDestroyed,
			// which removes entries from userID during the loop.
			Object[] key=userID.keySet().toArray(new String[userID.size()]);
			for(int i=0;i<key.length;i++){
				try{
					((HttpSession)userID.get(key[i])).invalidate();
				}catch(Exception e){}
			}
			allowMap.clear();
			userID.clear();
			sessionID.clear();
		}
	}
}
