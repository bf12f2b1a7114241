/*
 * Reads the session stored under TOKEN and treats it as absent once getExpirse is not after
 * System.currentTimeMillis, so expiry must be in epoch milliseconds. Both the token and the USER
 * entry are returned only while that session is valid.
 */
package com.util.http;

import com.util.common.SharedPreUtils;
import com.util.session.User;
import com.util.session.UserSession;

/**
 * The session that LOGIN and REGISTER store: valid while its token has not expired.
 */
public class TokenManager {

	private static UserSession getSession() {
		Object session = SharedPreUtils.getInstance().get("TOKEN");
		if (session instanceof UserSession && ((UserSession) session).getExpirse() > System.currentTimeMillis()) {
			return (UserSession) session;
		}
		return null;
	}

	public static String getSessionToken() {
		UserSession session = getSession();
		return session == null ? null : session.getToken();
	}

	public static User getSessionUser() {
		return getSession() == null ? null : (User) SharedPreUtils.getInstance().get("USER");
	}
}
