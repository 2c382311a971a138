package com.rk.android.weather.entity;

import android.text.TextUtils;

import com.rk.android.weather.util.LoginUtil;
import com.rockontrol.env.util.AppUtil;

import java.io.Serializable;
import java.util.List;

/**
 * A user profile: name, nickname, avatar path, photo count and photo lists.
 */
public class UserCenter implements Serializable {

	private static final long serialVersionUID = -2286915962473219072L;

	private String username;

	private String nickName;

	private String headPath;

	/**
	 * Kept apart from picList, so getPhotoCount need not equal the size of getPhotos.
	 */
	private long num;

	private List<ShiKePhoto> picList;

	private List<UserCenterShiKe> userCenterShiKes;

	/**
	 * Leaves both lists null; callers must check before iterating.
	 */
	public UserCenter() {
	}

	public UserCenter(String username, String nickName, String headPath) {
		this.username = username;
		this.nickName = nickName;
		this.headPath = headPath;
	}

	public UserCenter(String username, String nickName, String headPath,
			long num, List<ShiKePhoto> picList) {
		this.username = username;
		this.nickName = nickName;
		this.headPath = headPath;
		this.num = num;
		this.picList = picList;
	}

	public UserCenter(String username, String nickName, String headPath,
			long num, List<ShiKePhoto> picList,
			List<UserCenterShiKe> userCenterShiKes) {
		this.username = username;
		this.nickName = nickName;
		this.headPath = headPath;
		this.num = num;
		this.picList = picList;
		this.userCenterShiKes = userCenterShiKes;
	}

	public String getUserName() {
		return username;
	}

	public void setUserName(String username) {
		this.username = username;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public long getPhotoCount() {
		return num;
	}

	public void setPhotoCount(long num) {
		this.num = num;
	}

	public List<ShiKePhoto> getPhotos() {
		return picList;
	}

	public void setPhotos(List<ShiKePhoto> picList) {
		this.picList = picList;
	}

	public List<UserCenterShiKe> getUserCenterShiKes() {
		return userCenterShiKes;
	}

	public void setUserCenterShiKes(List<UserCenterShiKe> userCenterShiKes) {
		this.userCenterShiKes = userCenterShiKes;
	}

	/**
	 * Returns null when headPath is null or empty. LoginUtil.init() is called before
	 * AppUtil.getURL, as in ShiKePhoto, and no size is passed.
	 */
	public String getAvatarUrl() {
		String headPhotoUrl = null;
		if (!TextUtils.isEmpty(headPath)) {
			LoginUtil.init();
			headPhotoUrl = AppUtil.getURL(headPath);
		}
		return headPhotoUrl;
	}

}
