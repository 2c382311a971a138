/*
 * Serializable draft of an unsent photo post. It holds topic, user, uploaded and local image
 * references, text, location, device id, size, time, pixel dimensions, coordinates, type and
 * location details. Only photoPath, description, location, longitude, latitude, type, locationBase
 * and locationInfoStr have setters; every other field is fixed once constructed. The 20-argument
 * constructor takes an explicit id, while the shorter one fixes id at 0.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 草稿箱中未发送的实景。
 */
public class Draft implements Serializable {

	private static final long serialVersionUID = -1879125465179651083L;

	/**
	 * Only a constructor sets this; no setter exists.
	 */
	private int id;
	private String subjectId; // 专题ID
	private String userName;
	private String photoPath; // 已上传的图片文件ID
	private String localPath; // 本地图片路径
	private String description;
	private String location;
	private String environmentInfo;
	private String weatherInfo;
	private String imei;
	private long size;
	private long time;
	private int width;
	private int height;
	private double longitude;
	private double latitude;
	private int type;
	private int photoExist; // 本地图片是否存在：1存在
	private String locationBase; // 定位得到的地址
	private String locationInfoStr; // 定位信息的JSON

	/**
	 * Same arguments as the full constructor minus id, which is passed on as 0.
	 */
	public Draft(String subjectId, String userName, String photoPath, String localPath,
			String description, String location, String environmentInfo, String weatherInfo,
			String imei, long size, long time, int width, int height, double longitude,
			double latitude, int type, int photoExist, String locationBase,
			String locationInfoStr) {
		this(0, subjectId, userName, photoPath, localPath, description, location, environmentInfo,
				weatherInfo, imei, size, time, width, height, longitude, latitude, type, photoExist,
				locationBase, locationInfoStr);
	}

	/**
	 * Takes longitude before latitude, the reverse of ShiJing's constructor, so copying arguments
	 * across in order swaps the coordinates.
	 */
	public Draft(int id, String subjectId, String userName, String photoPath, String localPath,
			String description, String location, String environmentInfo, String weatherInfo,
			String imei, long size, long time, int width, int height, double longitude,
			double latitude, int type, int photoExist, String locationBase,
			String locationInfoStr) {
		this.id = id;
		this.subjectId = subjectId;
		this.userName = userName;
		this.photoPath = photoPath;
		this.localPath = localPath;
		this.description = description;
		this.location = location;
		this.environmentInfo = environmentInfo;
		this.weatherInfo = weatherInfo;
		this.imei = imei;
		this.size = size;
		this.time = time;
		this.width = width;
		this.height = height;
		this.longitude = longitude;
		this.latitude = latitude;
		this.type = type;
		this.photoExist = photoExist;
		this.locationBase = locationBase;
		this.locationInfoStr = locationInfoStr;
	}

	public int getId() {
		return id;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getEnvironmentInfo() {
		return environmentInfo;
	}

	public String getWeatherInfo() {
		return weatherInfo;
	}

	public String getImei() {
		return imei;
	}

	public long getSize() {
		return size;
	}

	public long getTime() {
		return time;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPhotoExist() {
		return photoExist;
	}

	public String getLocationBase() {
		return locationBase;
	}

	public void setLocationBase(String locationBase) {
		this.locationBase = locationBase;
	}

	public String getLocationInfoStr() {
		return locationInfoStr;
	}

	public void setLocationInfoStr(String locationInfoStr) {
		this.locationInfoStr = locationInfoStr;
	}
}
