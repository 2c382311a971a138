/*
 * Describes one monitoring station: its identity, location, owner and subscription flags, its
 * latest reading in data, and 24-hour and 7-day series for both the station and its city.
 * otherStation nests a second instance of this same class, so one station can point at its
 * counterpart and serialization follows that link. Only part of the fields have setters; the rest
 * are read-only here.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 监测站点。
 */
public class WeatherStationInfo implements Serializable {

	private static final long serialVersionUID = -1743962769470519068L;

	private int id;
	private String mn; // 站点编号
	private String address; // 站点名称
	/**
	 * Distance is kept as display text, not a number, so it must be parsed before any numeric
	 * sort.
	 */
	private String note; // 距离
	/**
	 * Coordinates are strings and must be parsed before any distance math.
	 */
	private String longitude;
	private String latitude;
	private String type;
	private String favType; // 1：自己管理的站点
	private WeatherAirRealtimeCacheData data; // 实时数据
	/**
	 * A PM2.5 value held on the station itself, independent of the pm25 fields inside data, so the
	 * two can differ.
	 */
	private float pm25;
	private String ps; // 站点密码
	private int storePwd;
	private boolean fav; // 是否收藏
	private boolean push; // 是否推送
	/**
	 * An array, returned as is by getPushTimes, so a change made through the returned array
	 * changes this object.
	 */
	private RemindTime[] pushTimes; // 推送时间
	private WeatherCity city;
	private String publishDate; // yyyyMMddHH
	private WeatherStationInfo otherStation; // 城镇或郊区的另一站点
	/**
	 * Station series and city series share the same reading type; any of the four lists stays null
	 * when not filled.
	 */
	private List<WeatherAirRealtimeCacheData> stationData24hours;
	private List<WeatherAirRealtimeCacheData> stationData7days;
	private List<WeatherAirRealtimeCacheData> cityData24hours;
	private List<WeatherAirRealtimeCacheData> cityData7days;

	public WeatherStationInfo() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMn() {
		return mn;
	}

	public void setMn(String mn) {
		this.mn = mn;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getType() {
		return type;
	}

	public String getFavType() {
		return favType;
	}

	public WeatherAirRealtimeCacheData getData() {
		return data;
	}

	public void setData(WeatherAirRealtimeCacheData data) {
		this.data = data;
	}

	public float getPm25() {
		return pm25;
	}

	public String getPs() {
		return ps;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public void setStorePwd(int storePwd) {
		this.storePwd = storePwd;
	}

	public boolean isFav() {
		return fav;
	}

	public void setFav(boolean fav) {
		this.fav = fav;
	}

	public boolean isPush() {
		return push;
	}

	public RemindTime[] getPushTimes() {
		return pushTimes;
	}

	public WeatherCity getCity() {
		return city;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public WeatherStationInfo getOtherStation() {
		return otherStation;
	}

	public List<WeatherAirRealtimeCacheData> getStationData24hours() {
		return stationData24hours;
	}

	public List<WeatherAirRealtimeCacheData> getStationData7days() {
		return stationData7days;
	}

	public List<WeatherAirRealtimeCacheData> getCityData24hours() {
		return cityData24hours;
	}

	public List<WeatherAirRealtimeCacheData> getCityData7days() {
		return cityData7days;
	}
}
