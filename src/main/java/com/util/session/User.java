/*
 * Holds the signed-in user's nickname, image string, login name and password as plain fields; the
 * fixed serialVersionUID lets a stored copy read back after compatible class changes.
 */
package com.util.session;

import java.io.Serializable;

/**
 * The signed-in user, kept by SharedPreUtils under "USER".
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nickName;
	private String img;
	private String loginName;
	private String loginPwd;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
}
