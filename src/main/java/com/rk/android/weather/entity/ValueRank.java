package com.rk.android.weather.entity;

import com.rk.android.weather.util.MathUtils;

import java.io.Serializable;

/**
 * Air readings for one place. Values are stored as floats, and every reading getter returns an int
 * through MathUtils.ceil.
 */
public class ValueRank implements Serializable {

	private static final long serialVersionUID = -6858226785420145234L;
	
	private String mn;
	private String Address;
	private float aqi;
	private float pm2_5;
	private float pm10;
	private float co;
	private float no2;
	private float so2;
	private float o3;

	public ValueRank(String mn, String address, float aqi, float pm2_5,
			float pm10, float co, float no2, float so2, float o3) {
		super();
		this.mn = mn;
		this.Address = address;
		this.aqi = aqi;
		this.pm2_5 = pm2_5;
		this.pm10 = pm10;
		this.co = co;
		this.no2 = no2;
		this.so2 = so2;
		this.o3 = o3;
	}

	/**
	 * The id accessors read and write the mn field.
	 */
	public String getId() {
		return mn;
	}

	public void setId(String id) {
		this.mn = id;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	/**
	 * The float is stored unchanged and only the getter converts it. So setAqi(x) followed by
	 * getAqi() need not give x back.
	 */
	public int getAqi() {
		return MathUtils.ceil(aqi);
	}

	public void setAqi(float aqi) {
		this.aqi = aqi;
	}

	public int getPm25() {
		return MathUtils.ceil(pm2_5);
	}

	public void setPm25(float pm25) {
		this.pm2_5 = pm25;
	}

	public int getPm10() {
		return MathUtils.ceil(pm10);
	}

	public void setPm10(float pm10) {
		this.pm10 = pm10;
	}

	public int getCo() {
		return MathUtils.ceil(co);
	}

	public void setCo(float co) {
		this.co = co;
	}

	public int getNo2() {
		return MathUtils.ceil(no2);
	}

	public void setNo2(float no2) {
		this.no2 = no2;
	}

	/**
	 * So2Comparator sorts on this int, not on the stored float.
	 */
	public int getSo2() {
		return MathUtils.ceil(so2);
	}

	public void setSo2(float so2) {
		this.so2 = so2;
	}

	public int getO3() {
		return MathUtils.ceil(o3);
	}

	public void setO3(float o3) {
		this.o3 = o3;
	}

	
	
}
