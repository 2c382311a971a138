/*
 * Advertisement with an id, short text and picture address, filled without setters and read
 * through getters.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 广告。
 */
public class WeatherAD implements Serializable {

	private static final long serialVersionUID = -224570179671623640L;

	private long id;
	private String brief;
	private String photoUrl;

	public long getId() {
		return id;
	}

	public String getBrief() {
		return brief;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}
}
