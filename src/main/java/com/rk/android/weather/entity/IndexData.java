/*
 * Serializable pair of a weather object and its city, both fixed at construction.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 首页打开详情页时传递的天气和城市。
 */
public class IndexData implements Serializable {

	private static final long serialVersionUID = 3240577851181118652L;

	private Weather weather;
	private City city;

	public IndexData(Weather weather, City city) {
		this.weather = weather;
		this.city = city;
	}

	public Weather getWeather() {
		return weather;
	}

	public City getCity() {
		return city;
	}
}
