package com.util.session;

import java.io.Serializable;

/**
 * The server's token and the time it is kept until, stored under "TOKEN".
 */
public class UserSession implements Serializable {
	private static final long serialVersionUID = 1L;
	private String token;
	private long expirse;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpirse() {
		return expirse;
	}

	public void setExpirse(long expirse) {
		this.expirse = expirse;
	}
}
