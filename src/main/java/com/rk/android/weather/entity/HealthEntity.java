/*
 * Serializable health reminder with a title, description and time. It has no setters or
 * constructor, so its fields stay at their defaults unless deserialization or reflection fills
 * them.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 健康提醒。
 */
public class HealthEntity implements Serializable {

	private static final long serialVersionUID = 4333018487044482771L;

	private String title;
	private String description;
	private long time;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public long getTime() {
		return time;
	}
}
