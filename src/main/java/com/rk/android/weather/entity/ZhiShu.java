/*
 * Flattens up to three day forecasts, plus a city name and a current temperature, into flat
 * getters that a view can bind to one by one. Getters ending in 1, 2 or 3 read ybFirst, ybSecond
 * or ybThird and return null when that forecast is null, so any of the three may be absent. Index
 * getters run the forecast value through getZS to keep only the text after a colon, while the
 * matching Des getters pass the text through unchanged. The display getters for the city and the
 * current temperature put in placeholders instead of returning null.
 */
package com.rk.android.weather.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ZhiShu implements Serializable{
	
private static final long serialVersionUID = -7244850874316662064L;

	/**
	 * Also the fallback source for getCurrentTemp when no current temperature is set.
	 */
	private TqYuBao ybFirst;
	
	private TqYuBao ybSecond;
	
	private TqYuBao ybThird;
	
	private String cityName;
	
	/**
	 * Stored without a unit; getCurrentTemp appends the degree sign.
	 */
	private String currentTemp;

	public ZhiShu(TqYuBao ybFirst, TqYuBao ybSecond, TqYuBao ybThird,
			String cityName, String currentTemp) {
		this.ybFirst = ybFirst;
		this.ybSecond = ybSecond;
		this.ybThird = ybThird;
		this.cityName = cityName;
		this.currentTemp = currentTemp;
	}

	public TqYuBao getYbFirst() {
		return ybFirst;
	}

	public void setYbFirst(TqYuBao ybFirst) {
		this.ybFirst = ybFirst;
	}

	public TqYuBao getYbSecond() {
		return ybSecond;
	}

	public void setYbSecond(TqYuBao ybSecond) {
		this.ybSecond = ybSecond;
	}

	public TqYuBao getYbThird() {
		return ybThird;
	}

	public void setYbThird(TqYuBao ybThird) {
		this.ybThird = ybThird;
	}

	public String getCityName() {
		// A null or empty city shows "--" rather than null.
		return TextUtils.isEmpty(cityName) ? "--" : cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCurrentTemp() {
		// Chooses in order: the stored value, then the first forecast's maximum, then zero. For
		// example "18" gives "18℃"; an empty value with a first-day maximum of 25 gives "25℃"; an
		// empty value with no first forecast gives "0℃".
		String temp;
		if (!TextUtils.isEmpty(currentTemp)) {
			temp = currentTemp + "℃";
		} else {
			temp = ybFirst == null ? "0℃" : (ybFirst.getTempMax() + "℃");
		}
		return temp;
	}

	public void setCurrentTemp(String currentTemp) {
		this.currentTemp = currentTemp;
	}

	/**
	 * The six sun getters pass the values through for days one to three with no reformatting.
	 */
	public String getSunBegin1() {
		return ybFirst == null ? null : ybFirst.getSunBegin();
	}

	public String getSunEnd1() {
		return ybFirst == null ? null : ybFirst.getSunEnd();
	}

	public String getSunBegin2() {
		return ybSecond == null ? null : ybSecond.getSunBegin();
	}

	public String getSunEnd2() {
		return ybSecond == null ? null : ybSecond.getSunEnd();
	}

	public String getSunBegin3() {
		return ybThird == null ? null : ybThird.getSunBegin();
	}

	public String getSunEnd3() {
		return ybThird == null ? null : ybThird.getSunEnd();
	}

	public String getWeather1() {
		return ybFirst == null ? null : ybFirst.getWeather();
	}

	public String getTemp1() {
		// Builds a range string from the minimum and maximum, so a minimum of 12 and a maximum of
		// 20 reads "12~20℃".
		return ybFirst == null ? null : (ybFirst.getTempMin() + "~" + ybFirst.getTempMax() + "℃");
	}

	public String getWeather2() {
		return ybSecond == null ? null : ybSecond.getWeather();
	}

	public String getTemp2() {
		return ybSecond == null ? null : (ybSecond.getTempMin() + "~" + ybSecond.getTempMax() + "℃");
	}

	public String getWeather3() {
		return ybThird == null ? null : ybThird.getWeather();
	}

	public String getTemp3() {
		return ybThird == null ? null : (ybThird.getTempMin() + "~" + ybThird.getTempMax() + "℃");
	}

	public String getBeauty1() {
		// Index getters go through getZS, so they can return null even when the forecast exists,
		// if its value does not split into exactly two parts with a non-empty second part.
		return ybFirst == null ? null : getZS(ybFirst.getBeauty());
	}

	public String getBeautyDes1() {
		return ybFirst == null ? null : ybFirst.getBeautyDes();
	}

	public String getClothes1() {
		return ybFirst == null ? null : getZS(ybFirst.getClothes());
	}

	public String getClothesDes1() {
		return ybFirst == null ? null : ybFirst.getClothesDes();
	}

	public String getCold1() {
		return ybFirst == null ? null : getZS(ybFirst.getCold());
	}

	public String getColdDes1() {
		return ybFirst == null ? null : ybFirst.getColdDes();
	}

	public String getGlass1() {
		return ybFirst == null ? null : getZS(ybFirst.getGlass());
	}

	public String getGlassDes1() {
		return ybFirst == null ? null : ybFirst.getGlassDes();
	}

	public String getSports1() {
		return ybFirst == null ? null : getZS(ybFirst.getSports());
	}

	public String getSportsDes1() {
		return ybFirst == null ? null : ybFirst.getSportsDes();
	}

	public String getTravel1() {
		return ybFirst == null ? null : getZS(ybFirst.getTravel());
	}

	public String getTravelDes1() {
		return ybFirst == null ? null : ybFirst.getTravelDes();
	}

	public String getZwx1() {
		return ybFirst == null ? null : getZS(ybFirst.getZwx());
	}

	public String getZwxDes1() {
		return ybFirst == null ? null : ybFirst.getZwxDes();
	}

	public String getWashCar1() {
		return ybFirst == null ? null : getZS(ybFirst.getWashCar());
	}

	public String getWashCarDes1() {
		return ybFirst == null ? null : ybFirst.getWashCarDes();
	}

	/**
	 * Same pattern for the second forecast, each getter returning null when ybSecond is null.
	 */
	public String getBeauty2() {
		return ybSecond == null ? null : getZS(ybSecond.getBeauty());
	}

	public String getBeautyDes2() {
		return ybSecond == null ? null : ybSecond.getBeautyDes();
	}

	public String getClothes2() {
		return ybSecond == null ? null : getZS(ybSecond.getClothes());
	}

	public String getClothesDes2() {
		return ybSecond == null ? null : ybSecond.getClothesDes();
	}

	public String getCold2() {
		return ybSecond == null ? null : getZS(ybSecond.getCold());
	}

	public String getColdDes2() {
		return ybSecond == null ? null : ybSecond.getColdDes();
	}

	public String getGlass2() {
		return ybSecond == null ? null : getZS(ybSecond.getGlass());
	}

	public String getGlassDes2() {
		return ybSecond == null ? null : ybSecond.getGlassDes();
	}

	public String getSports2() {
		return ybSecond == null ? null : getZS(ybSecond.getSports());
	}

	public String getSportsDes2() {
		return ybSecond == null ? null : ybSecond.getSportsDes();
	}

	public String getTravel2() {
		return ybSecond == null ? null : getZS(ybSecond.getTravel());
	}

	public String getTravelDes2() {
		return ybSecond == null ? null : ybSecond.getTravelDes();
	}

	public String getZwx2() {
		return ybSecond == null ? null : getZS(ybSecond.getZwx());
	}

	public String getZwxDes2() {
		return ybSecond == null ? null : ybSecond.getZwxDes();
	}

	public String getWashCar2() {
		return ybSecond == null ? null : getZS(ybSecond.getWashCar());
	}

	public String getWashCarDes2() {
		return ybSecond == null ? null : ybSecond.getWashCarDes();
	}

	/**
	 * Same pattern for the third forecast.
	 */
	public String getBeauty3() {
		return ybThird == null ? null : getZS(ybThird.getBeauty());
	}

	public String getBeautyDes3() {
		return ybThird == null ? null : ybThird.getBeautyDes();
	}

	public String getClothes3() {
		return ybThird == null ? null : getZS(ybThird.getClothes());
	}

	public String getClothesDes3() {
		return ybThird == null ? null : ybThird.getClothesDes();
	}

	public String getCold3() {
		return ybThird == null ? null : getZS(ybThird.getCold());
	}

	public String getColdDes3() {
		return ybThird == null ? null : ybThird.getColdDes();
	}

	public String getGlass3() {
		return ybThird == null ? null : getZS(ybThird.getGlass());
	}

	public String getGlassDes3() {
		return ybThird == null ? null : ybThird.getGlassDes();
	}

	public String getSports3() {
		return ybThird == null ? null : getZS(ybThird.getSports());
	}

	public String getSportsDes3() {
		return ybThird == null ? null : ybThird.getSportsDes();
	}

	public String getTravel3() {
		return ybThird == null ? null : getZS(ybThird.getTravel());
	}

	public String getTravelDes3() {
		return ybThird == null ? null : ybThird.getTravelDes();
	}

	public String getZwx3() {
		return ybThird == null ? null : getZS(ybThird.getZwx());
	}

	public String getZwxDes3() {
		return ybThird == null ? null : ybThird.getZwxDes();
	}

	public String getWashCar3() {
		return ybThird == null ? null : getZS(ybThird.getWashCar());
	}

	public String getWashCarDes3() {
		return ybThird == null ? null : ybThird.getWashCarDes();
	}
	
	/**
	 * Wind getters read only the forecast's day-time fields; no night values are exposed here.
	 */
	public String getFengXiang1() {
		return ybFirst == null ? null : ybFirst.getFengXiangDay();
	}
	
	public String getFengLi1() {
		return ybFirst == null ? null : ybFirst.getFengLiDay();
	}
	
	public String getFengXiang2() {
		return ybSecond == null ? null : ybSecond.getFengXiangDay();
	}
	
	public String getFengLi2() {
		return ybSecond == null ? null : ybSecond.getFengLiDay();
	}
	
	public String getFengXiang3() {
		return ybThird == null ? null : ybThird.getFengXiangDay();
	}
	
	public String getFengLi3() {
		return ybThird == null ? null : ybThird.getFengLiDay();
	}
	
	/**
	 * Returns the part after the colon only when the split yields exactly two parts and the second
	 * is non-empty. String.split drops trailing empty strings, so "a:b" gives "b" and ":b" gives
	 * "b". "a:" splits to one part and gives null, and "a:b:c" has three parts and also gives
	 * null. Null, empty or colon-free input gives null.
	 */
	private String getZS(String str) {
		if (!TextUtils.isEmpty(str)) {
			String[] split = str.split(":");
			if (split != null && split.length == 2 && !TextUtils.isEmpty(split[1])) {
				return split[1];
			}
		}
		return null;
	}
}
