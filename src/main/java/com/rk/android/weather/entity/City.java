/*
 * Serializable record of a city the user added. It holds the city's identity and search spellings,
 * last refresh time, pollutant readings, quality text, ranking and parsed weather. Equality
 * depends only on postID, so two City objects with different names but the same postID count as
 * the same city.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 已添加的城市，对应 tmpcity 表的一行；tqView 列保存天气的JSON。
 */
public class City implements Serializable {

	private static final long serialVersionUID = 4587768838830471905L;

	private String name;
	private String postID;
	private String province;
	private String city;
	private String pinyin; // 城市库的全拼，搜索用
	private String py; // 城市库的拼音首字母，搜索用
	private long refreshTime;
	private boolean isLocation; // 是否定位城市
	/**
	 * Pollutant readings are whole numbers and stay 0 until set.
	 */
	private int aqi;
	private int pm25;
	private int pm10;
	private int no2;
	private int so2;
	private int co;
	private int o3;
	private String quality;
	private int ranking;
	private TqView tqView;

	public City() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPostID() {
		return postID;
	}

	public void setPostID(String postID) {
		this.postID = postID;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}

	public boolean getIsLocation() {
		return isLocation;
	}

	public void setIsLocation(boolean isLocation) {
		this.isLocation = isLocation;
	}

	public int getAqi() {
		return aqi;
	}

	public void setAqi(int aqi) {
		this.aqi = aqi;
	}

	public int getPm25() {
		return pm25;
	}

	public void setPm25(int pm25) {
		this.pm25 = pm25;
	}

	public int getPm10() {
		return pm10;
	}

	public void setPm10(int pm10) {
		this.pm10 = pm10;
	}

	public int getNo2() {
		return no2;
	}

	public void setNo2(int no2) {
		this.no2 = no2;
	}

	public int getSo2() {
		return so2;
	}

	public void setSo2(int so2) {
		this.so2 = so2;
	}

	public int getCo() {
		return co;
	}

	public void setCo(int co) {
		this.co = co;
	}

	public int getO3() {
		return o3;
	}

	public void setO3(int o3) {
		this.o3 = o3;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public TqView getTqView() {
		return tqView;
	}

	public void setTqView(TqView tqView) {
		this.tqView = tqView;
	}

	/** 同一城市编号(postID)即同一城市：已添加城市的判断(contains/indexOf)靠它 */
	@Override
	public boolean equals(Object o) {
		// A City whose postID is null equals no City at all, even one with matching name and
		// province.
		return o instanceof City && postID != null && postID.equals(((City) o).postID);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: cities with the same postID hash alike, so they collapse to one
		// entry in hash sets and map keys.
		return postID == null ? 0 : postID.hashCode();
	}
}
