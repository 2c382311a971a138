/*
 * Serializable day and month strings, set once in the constructor and only read afterward.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 发现生活列表的日期：日 和 月。
 */
public class LifeTime implements Serializable {

	private static final long serialVersionUID = 1289209497576418403L;

	private String day;
	private String month;

	public LifeTime(String day, String month) {
		this.day = day;
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public String getMonth() {
		return month;
	}
}
