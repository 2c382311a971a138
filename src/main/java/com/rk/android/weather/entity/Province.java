/*
 * Serializable province id and name pair, both set once in the constructor and only read
 * afterward.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 省份。
 */
public class Province implements Serializable {

	private static final long serialVersionUID = 593301518024074528L;

	private String provinceId;
	private String provinceName;

	public Province(String provinceId, String provinceName) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}
}
