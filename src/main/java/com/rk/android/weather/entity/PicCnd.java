/*
 * Serializable query condition with a station number and coordinates, fixed in the constructor and
 * with no accessors.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 按站点查询实景的条件。
 */
public class PicCnd implements Serializable {

	private static final long serialVersionUID = -2467241154074722850L;

	private String mn; // 站点编号
	private double x; // 纬度
	private double y; // 经度

	public PicCnd(String mn, double x, double y) {
		this.mn = mn;
		this.x = x;
		this.y = y;
	}
}
