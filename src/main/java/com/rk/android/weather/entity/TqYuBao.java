package com.rk.android.weather.entity;

import android.text.TextUtils;

import com.rk.android.weather.util.MathUtils;

import java.io.Serializable;

/**
 * One forecast day: day and night weather, temperatures and wind, lifestyle index text with
 * advice, and sunrise and sunset strings.
 */
public class TqYuBao implements Serializable {

	private static final long serialVersionUID = -2039882406707065097L;

	private String day_weather; // 白天天气现象
	private String night_weather; // 夜间天气现象
	private float day_WD; // 白天温度
	private float night_WD; // 夜间温度
	private String day_FX; // 白天风向
	private String night_FX; // 夜间风向
	private String day_FL; // 白天风力
	private String night_FL; // 夜间风力

	private String beauty;// 美容指数
	private String clothes;// 穿衣指数
	private String cold;// 感冒指数
	private String comfort;// 舒适度指数
	private String glass;// 太阳镜指数
	private String sports;// 运动指数
	private String travel;// 旅游指数
	private String uv;// 紫外线强度
	private String wash_car;// 洗车指数

	private String beauty_desc;// 美容指数建议
	private String clothes_desc;// 穿衣指数建议
	private String cold_desc;// 感冒指数建议
	private String comfort_desc;// 舒适度指数建议
	private String glass_desc;// 太阳镜指数建议
	private String sports_desc;// 运动指数建议
	private String travel_desc;// 旅游指数建议
	private String uv_desc;// 紫外线强度建议
	private String wash_car_desc;// 洗车指数建议

	/**
	 * currentTemp and week are set only through setters; no constructor takes them.
	 */
	private String currentTemp; // 当前温度

	private String week; // 本周几？

	private String sun_begin;// 日出时间
	private String sun_end;// 日落时间

	/**
	 * Sets only the two temperatures. The weather getters then return "--", and the other string
	 * getters return null.
	 */
	public TqYuBao(float day_WD, float night_WD) {
		this.day_WD = day_WD;
		this.night_WD = night_WD;
	}

	public TqYuBao(String day_weather, String night_weather, float day_WD,
			float night_WD, String day_FX, String night_FX, String day_FL,
			String night_FL, String sun_begin, String sun_end) {
		this.day_weather = day_weather;
		this.night_weather = night_weather;
		this.day_WD = day_WD;
		this.night_WD = night_WD;
		this.day_FX = day_FX;
		this.night_FX = night_FX;
		this.day_FL = day_FL;
		this.night_FL = night_FL;
		this.sun_begin = sun_begin;
		this.sun_end = sun_end;
	}

	/**
	 * A long positional list of Strings. Swapping two arguments still compiles, so the order must
	 * match the field order exactly.
	 */
	public TqYuBao(String day_weather, String night_weather, float day_WD,
			float night_WD, String day_FX, String night_FX, String day_FL,
			String night_FL, String beauty, String clothes, String cold,
			String comfort, String glass, String sports, String travel,
			String uv, String wash_car, String beauty_desc,
			String clothes_desc, String cold_desc, String comfort_desc,
			String glass_desc, String sports_desc, String travel_desc,
			String uv_desc, String wash_car_desc, String sun_begin,
			String sun_end) {
		this.day_weather = day_weather;
		this.night_weather = night_weather;
		this.day_WD = day_WD;
		this.night_WD = night_WD;
		this.day_FX = day_FX;
		this.night_FX = night_FX;
		this.day_FL = day_FL;
		this.night_FL = night_FL;
		this.beauty = beauty;
		this.clothes = clothes;
		this.cold = cold;
		this.comfort = comfort;
		this.glass = glass;
		this.sports = sports;
		this.travel = travel;
		this.uv = uv;
		this.wash_car = wash_car;
		this.beauty_desc = beauty_desc;
		this.clothes_desc = clothes_desc;
		this.cold_desc = cold_desc;
		this.comfort_desc = comfort_desc;
		this.glass_desc = glass_desc;
		this.sports_desc = sports_desc;
		this.travel_desc = travel_desc;
		this.uv_desc = uv_desc;
		this.wash_car_desc = wash_car_desc;
		this.sun_begin = sun_begin;
		this.sun_end = sun_end;
	}

	/**
	 * If both parts are empty, returns "--". If one is empty, returns the other. Equal parts are
	 * shown once. Different parts are joined, e.g. "晴" and "多云" give "晴转多云".
	 */
	public String getWeather() {
		if (TextUtils.isEmpty(day_weather) && TextUtils.isEmpty(night_weather)) {
			return "--";
		} else if (TextUtils.isEmpty(day_weather)) {
			return night_weather;
		} else if (TextUtils.isEmpty(night_weather)) {
			return day_weather;
		} else {
			if (!day_weather.equals(night_weather)) {
				return day_weather + "转" + night_weather;
			} else {
				return day_weather;
			}
		}
	}

	public String getWeatherDay() {
		return TextUtils.isEmpty(day_weather) ? "--" : day_weather;
	}

	public void setWeatherDay(String weatherDay) {
		day_weather = weatherDay;
	}

	public String getWeatherNight() {
		return TextUtils.isEmpty(night_weather) ? "--" : night_weather;
	}

	public void setWeatherNight(String weatherNight) {
		night_weather = weatherNight;
	}

	/**
	 * day_WD acts as the maximum and night_WD as the minimum. Both are turned into ints by
	 * MathUtils.ceil.
	 */
	public int getTempMaxInt() {
		return MathUtils.ceil(day_WD);
	}

	public String getTempMax() {
		return String.valueOf(getTempMaxInt());

	}

	/**
	 * Writes the daytime temperature field, the one getTempMaxInt reads.
	 */
	public void setTempMax(float tempMax) {
		day_WD = tempMax;
	}

	public int getTempMinInt() {
		return MathUtils.ceil(night_WD);
	}

	public String getTempMin() {
		return String.valueOf(getTempMinInt());
	}

	/**
	 * Writes the night temperature field, the one getTempMinInt reads.
	 */
	public void setTempMin(float tempMin) {
		night_WD = tempMin;
	}

	/**
	 * The wind getters return raw values, possibly null, with no "--" fallback.
	 */
	public String getFengXiangDay() {
		return day_FX;
	}

	public void setFengXiangDay(String fengXiangDay) {
		day_FX = fengXiangDay;
	}

	public String getFengXiangNight() {
		return night_FX;
	}

	public void setFengXiangNight(String fengXiangNight) {
		night_FX = fengXiangNight;
	}

	public String getFengLiDay() {
		return day_FL;
	}

	public void setFengLiDay(String fengLiDay) {
		day_FL = fengLiDay;
	}

	public String getFengLiNight() {
		return night_FL;
	}

	public void setFengLiNight(String fengLiNight) {
		night_FL = fengLiNight;
	}

	public String getBeauty() {
		return beauty;
	}

	public void setBeauty(String beauty) {
		this.beauty = beauty;
	}

	public String getClothes() {
		return clothes;
	}

	public void setClothes(String clothes) {
		this.clothes = clothes;
	}

	public String getCold() {
		return cold;
	}

	public void setCold(String cold) {
		this.cold = cold;
	}

	public String getComfort() {
		return comfort;
	}

	public void setComfort(String comfort) {
		this.comfort = comfort;
	}

	public String getGlass() {
		return glass;
	}

	public void setGlass(String glass) {
		this.glass = glass;
	}

	public String getSports() {
		return sports;
	}

	public void setSports(String sports) {
		this.sports = sports;
	}

	public String getTravel() {
		return travel;
	}

	public void setTravel(String travel) {
		this.travel = travel;
	}

	/**
	 * The Zwx accessors read and write the uv field.
	 */
	public String getZwx() {
		return uv;
	}

	public void setZwx(String zwx) {
		uv = zwx;
	}

	public String getWashCar() {
		return wash_car;
	}

	public void setWashCar(String washCar) {
		wash_car = washCar;
	}

	public String getBeautyDes() {
		return beauty_desc;
	}

	public void setBeautyDes(String beautyDes) {
		beauty_desc = beautyDes;
	}

	public String getClothesDes() {
		return clothes_desc;
	}

	public void setClothesDes(String clothesDes) {
		clothes_desc = clothesDes;
	}

	public String getColdDes() {
		return cold_desc;
	}

	public void setColdDes(String coldDes) {
		cold_desc = coldDes;
	}

	public String getComfortDes() {
		return comfort_desc;
	}

	public void setComfortDes(String comfortDes) {
		comfort_desc = comfortDes;
	}

	public String getGlassDes() {
		return glass_desc;
	}

	public void setGlassDes(String glassDes) {
		glass_desc = glassDes;
	}

	public String getSportsDes() {
		return sports_desc;
	}

	public void setSportsDes(String sportsDes) {
		sports_desc = sportsDes;
	}

	public String getTravelDes() {
		return travel_desc;
	}

	public void setTravelDes(String travelDes) {
		travel_desc = travelDes;
	}

	public String getZwxDes() {
		return uv_desc;
	}

	public void setZwxDes(String zwxDes) {
		uv_desc = zwxDes;
	}

	public String getWashCarDes() {
		return wash_car_desc;
	}

	public void setWashCarDes(String washCarDes) {
		wash_car_desc = washCarDes;
	}

	/**
	 * Falls back to a single "-", unlike the "--" used by the weather getters.
	 */
	public String getWeek() {
		return TextUtils.isEmpty(week) ? "-" : week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	/**
	 * Returned raw and null until setCurrentTemp is called.
	 */
	public String getCurrentTemp() {
		return currentTemp;
	}

	public void setCurrentTemp(String currentTemp) {
		this.currentTemp = currentTemp;
	}

	public String getSunBegin() {
		return sun_begin;
	}

	public void setSunBegin(String sunBegin) {
		sun_begin = sunBegin;
	}

	public String getSunEnd() {
		return sun_end;
	}

	public void setSunEnd(String sunEnd) {
		sun_end = sunEnd;
	}

}
