/*
 * Serializable photo waiting to be uploaded. It holds topic id, file size, pixel dimensions, local
 * path, coordinates, capture time, location, device id, environment and weather text, user name
 * and description. Every field is fixed in the constructor and exposed only through getters. Draft
 * carries each of these values, keeping path as localPath.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 待上传的实景照片。
 */
public class ShiJing implements Serializable {

	private static final long serialVersionUID = -3801505300658420490L;

	private String subjectId; // 专题ID
	private long size;
	private int width;
	private int height;
	private String path; // 本地图片路径
	private double latitude;
	private double longitude;
	private long time; // 拍摄时间
	private String location;
	private String imei;
	private String environmentInfo;
	private String weatherInfo;
	private String userName;
	private String description;

	/**
	 * Takes latitude before longitude, the reverse of Draft's constructors.
	 */
	public ShiJing(String subjectId, long size, int width, int height, String path,
			double latitude, double longitude, long time, String location, String imei,
			String environmentInfo, String weatherInfo, String userName, String description) {
		this.subjectId = subjectId;
		this.size = size;
		this.width = width;
		this.height = height;
		this.path = path;
		this.latitude = latitude;
		this.longitude = longitude;
		this.time = time;
		this.location = location;
		this.imei = imei;
		this.environmentInfo = environmentInfo;
		this.weatherInfo = weatherInfo;
		this.userName = userName;
		this.description = description;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public long getSize() {
		return size;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getPath() {
		return path;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public long getTime() {
		return time;
	}

	public String getLocation() {
		return location;
	}

	public String getImei() {
		return imei;
	}

	public String getEnvironmentInfo() {
		return environmentInfo;
	}

	public String getWeatherInfo() {
		return weatherInfo;
	}

	public String getUserName() {
		return userName;
	}

	public String getDescription() {
		return description;
	}
}
