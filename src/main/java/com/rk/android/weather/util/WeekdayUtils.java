/*
 * Gives the MM/dd date and the Chinese weekday label of today shifted by a number of days, with
 * the calendar set to GMT+8.
 */
package com.rk.android.weather.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 星期计算
 */
public class WeekdayUtils {
	/**
	 * 获取偏移后的日期（MM/dd）
	 */
	public static String formatDateOffset(int offset) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		c.setTime(new Date());
		// add rolls into the next month or year, so January 31 plus 1 gives 02/01; negative
		// offsets go back in time.
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("MM/dd").format(c.getTime());
	}

	/**
	 * 获取偏移后的星期
	 */
	public static String weekdayOfOffset(int offset) {
		String d = null;
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		c.setTime(new Date());
		c.add(Calendar.DAY_OF_MONTH, offset);
		int week = c.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which maps to 周日 through 周六.
		if(week == 1) {
			d = "周日";
		} else if(week == 2) {
			d = "周一";
		} else if(week == 3) {
			d = "周二";
		} else if(week == 4) {
			d = "周三";
		} else if(week == 5) {
			d = "周四";
		} else if(week == 6) {
			d = "周五";
		} else if(week == 7) {
			d = "周六";
		}
		return d;
	}
}
