/*
 * Serializable holder of one pollutant code and its hourly values. It has no setters or
 * constructor, so its fields keep their defaults unless deserialization or reflection fills them.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 一项污染物（code 为 aqi、pm25、pm10、so2、no2、co、o3）的逐时数值，键为小时序号。
 */
public class ChartView implements Serializable {

	private static final long serialVersionUID = -3686657364921622307L;

	private String code;
	private Map<Integer, Integer> valueMap;

	public String getCode() {
		return code;
	}

	public Map<Integer, Integer> getValueMap() {
		return valueMap;
	}
}
