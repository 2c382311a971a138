/*
 * Maps a numeric weather type to a large drawable resource, choosing night artwork for some types
 * when it is night. weatherIconRes checks the night table first and returns from it early. Types
 * with no night icon fall through to the day switch. currentWeatherIcon combines that lookup with
 * isNightTime, which reads the hour from the system clock in the default time zone.
 */
package com.rk.android.weather.util;

import com.rk.android.weather.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 天气图标
 */
public class WeatherIconUtils {
	private WeatherIconUtils() {}

	/**
	 * 获取大天气图标
	 */
	public static int weatherIconRes(boolean nightTime, int weatherType) {
		// This heavy rain icon is the result for types 5, 6 and 9, whose cases below break without
		// assigning.
		int drawable =  R.drawable.ic_heavyrain_big;
		if (nightTime) {
			// 没有夜间图标的类型使用白天图标
			switch (weatherType) {
				case 0:  
					return R.drawable.ic_nightsunny_big;
				case 1: 
					return R.drawable.ic_nightcloudy_big;
				case 6: 
				case 8: 
				case 9: 
				case 10:
				case 11: 
					return R.drawable.ic_nightrain_big;
				case 13: 
				case 14: 
				case 15: 
				case 16: 
				case 17: 
					return R.drawable.ic_nightsnow_big; 
			}
		}
		switch (weatherType) {
			case 0: drawable = R.drawable.ic_sunny_big; break;
			case 1: drawable = R.drawable.ic_cloudy_big; break;
			case 2: drawable = R.drawable.ic_overcast_big; break;
			case 3: drawable = R.drawable.tornado_day_night; break;
			case 4: drawable = R.drawable.hurricane_day_night; break;
			case 5:
			case 6:
			// At night, types 6 and 9 have already returned the night rain icon, so only daytime
			// reaches here for them.
			case 9: break;
			case 7: drawable = R.drawable.ic_thundeshower_big; break;
			case 8: drawable = R.drawable.ic_shower_big; break;
			case 10: drawable = R.drawable.ic_moderraterain_big; break;
			case 11: drawable = R.drawable.ic_lightrain_big; break;
			case 12: drawable = R.drawable.ic_sleet_big; break;
			case 13: drawable = R.drawable.ic_snow_big; break;
			case 14: drawable = R.drawable.ic_snow_big; break;
			case 15: drawable = R.drawable.ic_heavysnow_big; break;
			case 16: drawable = R.drawable.ic_snow_big; break;
			case 17: drawable = R.drawable.ic_snow_big; break;
			case 18: drawable = R.drawable.ic_sandstorm_big; break;
			case 19: drawable = R.drawable.ic_sandstorm_big; break;
			case 20: drawable = R.drawable.ic_sandstorm_big; break;
			case 21: drawable = R.drawable.ic_sandstorm_big; break;
			case 22: drawable = R.drawable.freezing_rain_day_night; break;
			case 23: drawable = R.drawable.ic_dust_big; break;
			case 24: drawable = R.drawable.ic_haze_big; break;
			// Any type outside 0 to 24 gets the default icon.
			default: drawable = R.drawable.ic_default_big; break;
		}
		return drawable;
	}

	/**
	 * 当前天气的图标
	 */
	public static int currentWeatherIcon(int type) {
		boolean night = isNightTime(System.currentTimeMillis());
		return weatherIconRes(night, type);
	}

	/**
	 * 是否夜晚
	 */
	public static boolean isNightTime(long current) {
		boolean isNightTime = false;
		// 取当前小时
		String hour = new SimpleDateFormat("HH").format(new Date(System.currentTimeMillis()));
		try {
			int hr = Integer.parseInt(hour);
			// Hours 18 through 23 and 0 through 6 count as night, so 06:59 is night and 07:00 is
			// day.
			if(hr >= 18 || hr <= 6){
				isNightTime = true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return isNightTime;
	}
}
