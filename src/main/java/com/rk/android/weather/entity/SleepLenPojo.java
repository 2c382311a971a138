package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * Pairs a user name with a float sleep length; neither value is checked.
 */
public class SleepLenPojo implements Serializable {

	private static final long serialVersionUID = -5613695775596102487L;

	private String username;

	private float sleepLen;

	public SleepLenPojo(String username, float sleepLen) {
		this.username = username;
		this.sleepLen = sleepLen;
	}

	public String getUserName() {
		return username;
	}

	public void setUserName(String username) {
		this.username = username;
	}

	public float getSleepLen() {
		return sleepLen;
	}

	public void setSleepLen(float sleepLen) {
		this.sleepLen = sleepLen;
	}

}
