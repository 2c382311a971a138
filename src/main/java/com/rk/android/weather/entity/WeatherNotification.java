/*
 * Carries the values one weather notification shows: a post id, an AQI, weather text, the current,
 * high and low temperatures, and an optional city name. Numbers are stored as floats, and each
 * numeric getter returns an int produced by MathUtils.ceil, so the stored value keeps its fraction
 * while readers see whole numbers.
 */
package com.rk.android.weather.entity;

import android.text.TextUtils;

import com.rk.android.weather.util.MathUtils;

import java.io.Serializable;

public class WeatherNotification implements Serializable{

	private static final long serialVersionUID = 4173574120265318354L;

	private String postId;
	
	private float aqi;
	
	private String weather;
	
	private float temp;
	
	private float maxTemp;
	
	private float minTemp;
	
	private String cityName;
	
	/**
	 * Leaves cityName null; use the seven-argument form or setCityName when a city is needed.
	 */
	public WeatherNotification(String postId, float aqi, String weather,
			float temp, float maxTemp, float minTemp) {
		this.postId = postId;
		this.aqi = aqi;
		this.weather = weather;
		this.temp = temp;
		this.maxTemp = maxTemp;
		this.minTemp = minTemp;
	}

	public WeatherNotification(String postId, float aqi, String weather,
			float temp, float maxTemp, float minTemp, String cityName) {
		this.postId = postId;
		this.aqi = aqi;
		this.weather = weather;
		this.temp = temp;
		this.maxTemp = maxTemp;
		this.minTemp = minTemp;
		this.cityName = cityName;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	/**
	 * Setters take floats while getters return ints, so a get-then-set round trip passes the value
	 * through MathUtils.ceil.
	 */
	public int getAqi() {
		return MathUtils.ceil(aqi);
	}

	public void setAqi(float aqi) {
		this.aqi = aqi;
	}

	public String getWeather() {
		// A null or empty weather string falls back to a fixed default text rather than returning
		// null.
		return TextUtils.isEmpty(weather) ? "晴" : weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public int getTemp() {
		return MathUtils.ceil(temp);
	}

	public void setTemp(float temp) {
		this.temp = temp;
	}

	public int getMaxTemp() {
		return MathUtils.ceil(maxTemp);
	}

	public void setMaxTemp(float maxTemp) {
		this.maxTemp = maxTemp;
	}

	public int getMinTemp() {
		return MathUtils.ceil(minTemp);
	}

	public void setMinTemp(float minTemp) {
		this.minTemp = minTemp;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
