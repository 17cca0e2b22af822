package garralin.web.framework.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import garralin.dbc.SQL_DBC;

/**
 * Login plug-in for AppletServer. It is named by the loginClassName init parameter and created by
 * reflection. The status id is passed to LoginProcess.isReLogin.
 */
public interface Login_Interface {
	/**
	 * 取得使用者登入的session物件,當登入時候setAttribute(String name,Object value),
	 * 的name值
	 * @return session屬性名稱
	 */
	public String getAuthSessionAttributeName();
	/**
	 * 取得重複登入的策略
	 * @return	0-->不允許重複登入
	 * 			1-->允許重複登入,並將之前登入者強迫登出
	 * 			2-->允許重複登入,維持以前登入者仍可登入
	 */
	public int getLoginProcessStatus_id();
	/**
	 * 驗證使用者所輸入的帳號密碼是否正確,若使用者登入不需輸入讓系統自動產生並去驗證可以將此
	 * method 為真正登入的業務邏輯
	 * @param user
	 * @param pass
	 * @param request
	 * @param response
	 * @param sd
	 * @return	true-->通過驗證
	 * 			false-->驗證不通過
	 * @throws Exception
	 */
	public boolean isAuth(String user,String pass,HttpServletRequest request,HttpServletResponse response,SQL_DBC sd)throws Exception;
	/**
	 * 使用者登入後,系統會根據其所輸入的帳號或是session中的帳號取回使用者名稱,
	 * AppletClient.getUserName()會取得此方法的回傳值
	 * @param user
	 * @return	使用者名稱,若return null,則AppletClient.getUserName()不會更新
	 */
	public String getUserName(String user);
}
