/*
 * Logged-in user's name, nickname and avatar file ID; the nickname and avatar can be changed with
 * setters, and getAvatarUrl turns the avatar ID into a URL through AppUtil.
 */
package com.rk.android.weather.entity;

import android.text.TextUtils;

import com.rk.android.weather.util.LoginUtil;
import com.rockontrol.env.util.AppUtil;

import java.io.Serializable;

/**
 * 登录用户的基本资料，以JSON保存在 WeatherSettings 的 user_info 中。
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = -1164760882039904833L;

	private String userName;
	private String nickName;
	private String avatarPath; // 头像文件ID

	public UserInfo() {
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	/**
	 * Returns null when avatarPath is null or empty; otherwise LoginUtil.init() runs before every
	 * AppUtil.getURL call, and the URL is rebuilt on each call, not cached.
	 */
	public String getAvatarUrl() {
		String avatarUrl = null;
		if (!TextUtils.isEmpty(avatarPath)) {
			LoginUtil.init();
			avatarUrl = AppUtil.getURL(avatarPath);
		}
		return avatarUrl;
	}
}
