/*
 * Holds one reading from a monitoring device, with every measurement kept as a string and a long
 * time value kept beside the string gather time. Two getters derive values instead of returning
 * the field as stored. getTemp shortens the temperature to one decimal digit and writes that back
 * into the field. getPm25LevelDesc turns the PM2.5 string into a level through getPM25Level, then
 * into a fixed text label, and caches the label in its field.
 */
package com.rk.android.weather.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class WeatherDeskRealData implements Serializable{

	private static final long serialVersionUID = -8727767941614848941L;
	
	private Integer id;
	
	private String mn;
	
	private String gatherTime;
	
	private String hcho;
	
	private String pm25;
	
	private String tvoc;
	
	private String co2;
	
	private String temp;
	
	private String humi;
	
	private String aqi;
	
	private String city;
	
	private String address;
	
	/**
	 * Primitive, so it reads 0 until setaTime is called.
	 */
	private long aTime;
	
	private String pm25LevelDesc;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMn() {
		return mn;
	}

	public void setMn(String mn) {
		this.mn = mn;
	}

	public String getGatherTime() {
		return gatherTime;
	}

	public void setGatherTime(String gatherTime) {
		this.gatherTime = gatherTime;
	}

	public String getHcho() {
		return hcho;
	}

	public void setHcho(String hcho) {
		this.hcho = hcho;
	}

	public String getPm25() {
		return pm25;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public String getTvoc() {
		return tvoc;
	}

	public void setTvoc(String tvoc) {
		this.tvoc = tvoc;
	}

	public String getCo2() {
		return co2;
	}

	public void setCo2(String co2) {
		this.co2 = co2;
	}

	public String getTemp() {
		// Truncates rather than rounds, and overwrites the field itself: "23.46" has its point at
		// index 2, so substring(0, 4) keeps "23.4". A value with no point comes back unchanged.
		if (!TextUtils.isEmpty(temp)) {
			int index = temp.indexOf(".");
			if (index != -1) {
				temp = temp.substring(0, index + 2);
			}
		}
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getHumi() {
		return humi;
	}

	public void setHumi(String humi) {
		this.humi = humi;
	}

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getaTime() {
		return aTime;
	}

	public void setaTime(long aTime) {
		this.aTime = aTime;
	}
	
	public String getPm25LevelDesc() {
		// The field is reset on each call, so a null or empty PM2.5 yields this first label.
		pm25LevelDesc = "优";
		if (!TextUtils.isEmpty(getPm25())) {
			// Throws NumberFormatException when the string is not numeric; "80" parses to 80.0,
			// which falls in level 3 and gives the third label.
			float pm25 = Float.parseFloat(getPm25());
			int level = getPM25Level(pm25);
			String desc;
			switch (level) {
			case 1:
				desc = "优";
				break;
			case 2:
				desc = "良";
				break;
			case 3:
				desc = "轻度污染";
				break;
			case 4:
				desc = "中度污染";
				break;
			case 5:
				desc = "重度污染";
				break;
			case 6:
			case 7:
				desc = "严重污染";
				break;
			case 8:
				desc = "指数爆表";
				break;
			default:
				desc = "优";
				break;
			}
			pm25LevelDesc = desc;
		}
		return pm25LevelDesc;
	}

	// Maps a PM2.5 value to a level from 1 to 8; anything outside the ranges is 8
	private int getPM25Level(float pm25) {
		// Upper bounds are inclusive, so 35 is level 1 and 35.5 is level 2; negative values and
		// NaN fail every test and reach the final branch.
		if (pm25 >= 0 && pm25 <= 35) {
			return 1;
		} else if (pm25 > 35 && pm25 <= 75) {
			return 2;
		} else if (pm25 > 75 && pm25 <= 115) {
			return 3;
		} else if (pm25 > 115 && pm25 <= 150) {
			return 4;
		} else if (pm25 > 150 && pm25 <= 250) {
			return 5;
		} else if (pm25 > 250 && pm25 <= 350) {
			return 6;
		} else if (pm25 > 350 && pm25 <= 500) {
			return 7;
		} else {
			return 8;
		}
	}
}
