package com.rk.android.weather.entity;

import com.rk.android.weather.util.MathUtils;

import java.io.Serializable;

/**
 * 站点或城市某一时刻的空气质量数据。
 */
public class WeatherAirRealtimeCacheData implements Serializable {

	private static final long serialVersionUID = -3820699132855427292L;

	private float aqi;
	/**
	 * pm25 and pm2_5 are separate fields that nothing here keeps equal; both are returned
	 * unrounded, unlike aqi.
	 */
	private float pm25;
	private float pm2_5;
	private float pm2_5_24h; // 24小时平均

	public WeatherAirRealtimeCacheData() {
	}

	/**
	 * AQI is shown as a whole number, rounded up as in AqiView.
	 */
	public int getAqi() {
		return MathUtils.ceil(aqi);
	}

	public void setAqi(float aqi) {
		this.aqi = aqi;
	}

	public float getPm25() {
		return pm25;
	}

	public float getPm2_5() {
		return pm2_5;
	}

	public float getPm2_5_24h() {
		return pm2_5_24h;
	}
}
