/*
 * Serializable account form for login or sign-up, holding user name, password and nickname. All
 * three are set in the constructor and are read-only afterward.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 登录或注册时填写的帐号信息。
 */
public class Register implements Serializable {

	private static final long serialVersionUID = 2324416974203686377L;

	private String userName;
	private String password;
	private String nickName;

	public Register(String userName, String password, String nickName) {
		this.userName = userName;
		this.password = password;
		this.nickName = nickName;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getNickName() {
		return nickName;
	}
}
