package com.rk.android.weather.entity;

import android.text.TextUtils;

import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.LoginUtil;
import com.rockontrol.env.util.AppUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * A photo record. Fields the chosen constructor does not set keep Java defaults: null strings,
 * zero numbers and false flags.
 */
public class ShiKePhoto implements Serializable {

	private static final long serialVersionUID = -7208489234832772165L;

	private String id; // 照片ID
	private long createTime; // 拍摄日期
	private String location; // 位置
	private int h; // 图高
	private int w; // 图宽
	private String fileId; // 文件ID
	private boolean isTakePhoto;
	private String key;
	private boolean isSpecialUrl; // 是否专题的图
	private int praise;

	public ShiKePhoto() {
	}

	public ShiKePhoto(String id, String location, long createTime, int height,
			int width, String fileId, boolean isTakePhoto, String key,
			boolean isSpecialUrl) {
		super();
		this.id = id;
		this.location = location;
		this.createTime = createTime;
		this.h = height;
		this.w = width;
		this.fileId = fileId;
		this.isTakePhoto = isTakePhoto;
		this.key = key;
		this.isSpecialUrl = isSpecialUrl;
	}

	public ShiKePhoto(String id, String location, long createTime, int height,
			int width, String fileId, boolean isTakePhoto, String key,
			boolean isSpecialUrl, int praise) {
		super();
		this.id = id;
		this.location = location;
		this.createTime = createTime;
		this.h = height;
		this.w = width;
		this.fileId = fileId;
		this.isTakePhoto = isTakePhoto;
		this.key = key;
		this.isSpecialUrl = isSpecialUrl;
		this.praise = praise;
	}

	public ShiKePhoto(String id, String location, long createTime, int height,
			int width, String fileId, boolean isTakePhoto, String key) {
		super();
		this.id = id;
		this.location = location;
		this.createTime = createTime;
		this.h = height;
		this.w = width;
		this.fileId = fileId;
		this.isTakePhoto = isTakePhoto;
		this.key = key;
	}

	public ShiKePhoto(String id, String location, long createTime, int height,
			int width, String fileId, boolean isTakePhoto) {
		super();
		this.id = id;
		this.location = location;
		this.createTime = createTime;
		this.h = height;
		this.w = width;
		this.fileId = fileId;
		this.isTakePhoto = isTakePhoto;
	}

	public ShiKePhoto(String id, String location, long createTime, int height,
			int width, String fileId) {
		super();
		this.id = id;
		this.location = location;
		this.createTime = createTime;
		this.h = height;
		this.w = width;
		this.fileId = fileId;
	}

	/**
	 * This constructor and the next one leave fileId null, so every URL getter on such a photo
	 * returns null.
	 */
	public ShiKePhoto(String id, String location, long createTime, int height,
			int width) {
		super();
		this.id = id;
		this.location = location;
		this.createTime = createTime;
		this.h = height;
		this.w = width;
	}

	public ShiKePhoto(String id, String location, long createTime, int height,
			int width, boolean isTakePhoto) {
		super();
		this.id = id;
		this.location = location;
		this.createTime = createTime;
		this.h = height;
		this.w = width;
		this.isTakePhoto = isTakePhoto;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getTime() {
		return createTime;
	}

	public void setTime(long time) {
		this.createTime = time;
	}

	public String getLocationDes() {
		return location;
	}

	public void setLocationDes(String locationDes) {
		location = locationDes;
	}

	public int getHeight() {
		return h;
	}

	public void setHeight(int height) {
		this.h = height;
	}

	public int getWidth() {
		return w;
	}

	public void setWidth(int width) {
		this.w = width;
	}

	/**
	 * A createTime of 0 counts as unset and gives 0. Otherwise the hour comes from Date in the
	 * device's default time zone.
	 */
	public int getHour() {
		if (createTime == 0L)
			return 0;
		else
			return new Date(createTime).getHours();
	}

	/**
	 * Same zero rule as getHour: 0 means unset, not a real minute.
	 */
	public int getMinute() {
		if (createTime == 0L)
			return 0;
		else
			return new Date(createTime).getMinutes();
	}

	public boolean isTakePhoto() {
		return isTakePhoto;
	}

	public void setTakePhoto(boolean isTakePhoto) {
		this.isTakePhoto = isTakePhoto;
	}

	/**
	 * The sign is the fileId field itself, the same value the URL getters build from.
	 */
	public String getSign() {
		return fileId;
	}

	public void setSign(String sign) {
		this.fileId = sign;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean isSpecialUrl() {
		return isSpecialUrl;
	}

	public void setSpecialUrl(boolean isSpecialUrl) {
		this.isSpecialUrl = isSpecialUrl;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	/**
	 * Returns null when fileId is null or empty. LoginUtil.init() is always called before
	 * AppUtil.getURL.
	 */
	public String getThumbnailUrl() {
		String photoUrl = null;
		if (!TextUtils.isEmpty(fileId)) {
			LoginUtil.init();
			photoUrl = AppUtil.getURL(fileId, WeatherSettings.getPhotoSize());
		}
		return photoUrl;
	}

	public String getSpecialThumbnailUrl() {
		String photoUrl = null;
		if (!TextUtils.isEmpty(fileId)) {
			LoginUtil.init();
			// Asks for 100 more than the configured photo size; a size of 200 requests 300.
			photoUrl = AppUtil.getURL(fileId,
					WeatherSettings.getPhotoSize() + 100);
		}
		return photoUrl;
	}

	public String getPhotoUrl() {
		String photoUrl = null;
		if (!TextUtils.isEmpty(fileId)) {
			LoginUtil.init();
			// No size argument, unlike the two thumbnail getters.
			photoUrl = AppUtil.getURL(fileId);
		}
		return photoUrl;
	}

}
