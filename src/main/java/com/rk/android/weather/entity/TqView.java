/*
 * Carries one city's weather: current readings, day and night conditions, the lifestyle index
 * texts, and a list of forecasts for later days. Every field except lastUpdateTime is set through
 * the constructor, and afterward only the forecast list can be replaced. Temperatures are stored
 * as floats and returned as ints through MathUtils.ceil, while humidity, wind and the index values
 * stay as text.
 */
package com.rk.android.weather.entity;

import com.rk.android.weather.util.MathUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 当前天气、生活指数和未来几天的预报；城市表的 tqView 列以JSON保存它。
 */
public class TqView implements Serializable {

	private static final long serialVersionUID = -6817265011327440129L;

	private String shiDu; // 湿度
	private float temp; // 当前温度
	private String weather; // 天气现象
	private String fengXiang; // 风向
	private String fengLi; // 风力
	private float tempMax; // 最高温度
	private float tempMin; // 最低温度
	private String weatherDay; // 白天天气现象
	private String weatherNight; // 夜间天气现象

	private String beauty; // 化妆指数
	private String clothes; // 穿衣指数
	private String cold; // 感冒指数
	private String comfort; // 舒适度指数
	private String glass; // 太阳镜指数
	private String sports; // 运动指数
	private String travel; // 旅游指数
	private String zwx; // 紫外线强度
	private String washCar; // 洗车指数

	private List<TqYuBao> tqYuBaos; // 未来几天的预报

	/**
	 * Not a constructor argument and has no setter, so an instance built by the constructor keeps
	 * it null.
	 */
	private String lastUpdateTime; // 发布时间

	/**
	 * Arguments follow the field order above; temp, tempMax and tempMin are the only float
	 * parameters, so swapping two of the many String arguments still compiles.
	 */
	public TqView(String shiDu, float temp, String weather, String fengXiang,
			String fengLi, float tempMax, float tempMin, String weatherDay,
			String weatherNight, String beauty, String clothes, String cold,
			String comfort, String glass, String sports, String travel,
			String zwx, String washCar, List<TqYuBao> tqYuBaos) {
		this.shiDu = shiDu;
		this.temp = temp;
		this.weather = weather;
		this.fengXiang = fengXiang;
		this.fengLi = fengLi;
		this.tempMax = tempMax;
		this.tempMin = tempMin;
		this.weatherDay = weatherDay;
		this.weatherNight = weatherNight;
		this.beauty = beauty;
		this.clothes = clothes;
		this.cold = cold;
		this.comfort = comfort;
		this.glass = glass;
		this.sports = sports;
		this.travel = travel;
		this.zwx = zwx;
		this.washCar = washCar;
		this.tqYuBaos = tqYuBaos;
	}

	public String getShiDu() {
		return shiDu;
	}

	/**
	 * Temperatures are shown as whole degrees, rounded up as in TqYuBao.
	 */
	public int getTemp() {
		return MathUtils.ceil(temp);
	}

	public String getWeather() {
		return weather;
	}

	public String getFengXiang() {
		return fengXiang;
	}

	public String getFengLi() {
		return fengLi;
	}

	public int getTempMax() {
		return MathUtils.ceil(tempMax);
	}

	public int getTempMin() {
		return MathUtils.ceil(tempMin);
	}

	public String getWeatherDay() {
		return weatherDay;
	}

	public String getWeatherNight() {
		return weatherNight;
	}

	public String getBeauty() {
		return beauty;
	}

	public String getClothes() {
		return clothes;
	}

	public String getCold() {
		return cold;
	}

	public String getGlass() {
		return glass;
	}

	public String getSports() {
		return sports;
	}

	public String getTravel() {
		return travel;
	}

	public String getZwx() {
		return zwx;
	}

	public String getWashCar() {
		return washCar;
	}

	public List<TqYuBao> getTqYuBaos() {
		return tqYuBaos;
	}

	/**
	 * Replaces the whole forecast list reference; the list passed in is stored as given, not
	 * copied.
	 */
	public void setTqYuBaos(List<TqYuBao> tqYuBaos) {
		this.tqYuBaos = tqYuBaos;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
}
