/*
 * A serializable bean of four String fields (uid, username, ip and loginTime), so the session
 * holding it can be serialized; each field is null until it is set.
 */
package garralin.web.framework.util;

import java.io.Serializable;

/**
 * The logged-in user, kept in the session under "UserInfo".
 */
public class UserInfo implements Serializable {
	private String uid;
	private String username;
	private String ip;
	private String loginTime;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
}
