/*
 * Pairs a user name with a body weight, both fixed in the constructor and exposed through no
 * accessor.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 保存体重。
 */
public class WeightPojo implements Serializable {

	private static final long serialVersionUID = -3600552472352384379L;

	private String username;
	private float weight;

	public WeightPojo(String username, float weight) {
		this.username = username;
		this.weight = weight;
	}
}
