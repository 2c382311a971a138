/*
 * Holds only the name of a station's city; WeatherStationInfo keeps one in its city field.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 站点所在城市。
 */
public class WeatherCity implements Serializable {

	private static final long serialVersionUID = -2080768186688292971L;

	private String city_name;

	public String getCity_name() {
		return city_name;
	}
}
