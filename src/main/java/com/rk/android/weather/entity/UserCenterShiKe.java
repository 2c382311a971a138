/*
 * Groups the user's real-scene photos under one day, holding the day label, the weekday label and
 * that day's photos, all set in the constructor and read through getters.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心按天分组的实景。
 */
public class UserCenterShiKe implements Serializable {

	private static final long serialVersionUID = 2832046175908684552L;

	private String timeStr; // 今天 或 月.日
	private String weekStr; // 星期
	private List<ShiKePhoto> photos;

	public UserCenterShiKe(String timeStr, String weekStr, List<ShiKePhoto> photos) {
		this.timeStr = timeStr;
		this.weekStr = weekStr;
		this.photos = photos;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public String getWeekStr() {
		return weekStr;
	}

	public List<ShiKePhoto> getPhotos() {
		return photos;
	}
}
