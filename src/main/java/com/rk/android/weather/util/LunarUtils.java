/*
 * Converts a Gregorian date to a lunar day label by counting days from a fixed starting day.
 * getLunarDate subtracts whole lunar years, then months, placing the leap month right after the
 * ordinary month of the same number. It gets the lengths from yearDays, leapDays and monthDays,
 * which all read the per-year bit fields of LUNAR_INFO. The remainder is the day, which is
 * formatted with the character arrays.
 */
package com.rk.android.weather.util;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历日期（1900-2100年）
 */
public class LunarUtils {

	/**
	 * 农历1900-2100年每年的月份信息：第4-15位为1到12月是否大月（30天），
	 * 低4位为闰月月份（0表示无闰月），第16位为闰月是否大月
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8,0x04ae0,0x0a570,0x054d5,0x0d260,0x0d950,0x16554,0x056a0,0x09ad0,0x055d2,
			0x04ae0,0x0a5b6,0x0a4d0,0x0d250,0x1d255,0x0b540,0x0d6a0,0x18da3,0x095b0,0x14977,
			0x04970,0x0a4b0,0x1b0b6,0x06a50,0x06d40,0x1ab54,0x02b60,0x09570,0x052f2,0x04970,
			0x06566,0x0d4a0,0x0ea50,0x16a95,0x05ad0,0x02b60,0x186e3,0x092e0,0x1c8d7,0x0c950,
			0x0d4a0,0x1d8a6,0x0b550,0x056a0,0x1a5b4,0x025d0,0x092d0,0x0d2b2,0x0a950,0x0b557,
			0x06ca0,0x0b550,0x15355,0x04db0,0x025b0,0x18573,0x052b0,0x0a9a8,0x0e950,0x06aa0,
			0x0aea6,0x0ab50,0x04b60,0x0aae4,0x0a570,0x05260,0x0f263,0x0d950,0x05b57,0x056a0,
			0x096d0,0x04dd5,0x04ad0,0x0a4d0,0x0d4d4,0x0d250,0x0d558,0x0b540,0x0b6a0,0x195a6,
			0x095b0,0x049b0,0x0a974,0x0a4b0,0x0b27a,0x06a50,0x06d40,0x1ad47,0x0ab60,0x09570,
			0x04af5,0x04970,0x064b0,0x074a3,0x0ea50,0x06b58,0x05ac0,0x0ab60,0x096e5,0x092e0,
			0x0c960,0x0d954,0x0d4a0,0x0da50,0x07552,0x056a0,0x0abb7,0x025d0,0x092d0,0x0cab5,
			0x0a950,0x0b4a0,0x0bca4,0x0ad50,0x055d9,0x04ba0,0x0a5b0,0x15176,0x05270,0x0a930,
			0x07954,0x06aa0,0x0ad50,0x05b52,0x04b60,0x0a6e6,0x0a4f0,0x05260,0x0ea65,0x0d520,
			0x0daa0,0x076a3,0x096d0,0x04afb,0x04ad0,0x0a4d0,0x1d0b6,0x0d250,0x0d520,0x0dd45,
			0x0b5a0,0x056d0,0x055b2,0x049b0,0x0a577,0x0a4b0,0x0aa50,0x1b255,0x06d20,0x0ada0,
			0x14b63,0x09370,0x049f8,0x04970,0x064b0,0x168a6,0x0ea50,0x06b20,0x1a6c4,0x0aae0,
			0x092e0,0x0d2e3,0x0c960,0x0d557,0x0d4a0,0x0da50,0x05d55,0x056a0,0x0a6d0,0x055d4,
			0x092d0,0x0a9b8,0x0a950,0x0b4a0,0x0b6a6,0x0ad50,0x055a0,0x0aba4,0x0a5b0,0x052b0,
			0x0b273,0x06930,0x07337,0x06aa0,0x0ad50,0x14b55,0x04b60,0x0a570,0x054e4,0x0d160,
			0x0e968,0x0d520,0x0daa0,0x16aa6,0x056d0,0x04ae0,0x0a9d4,0x0a2d0,0x0d150,0x0f252,
			0x0d520
	};

	/**
	 * Indexed by lunar month minus one; a leap month reuses its ordinary month's name with a
	 * prefix.
	 */
	private static final String[] MONTHS = { "正月", "二月", "三月", "四月", "五月", "六月",
			"七月", "八月", "九月", "十月", "冬月", "腊月" };
	private static final String[] TENS = { "初", "十", "廿" };
	private static final String[] NUMBERS = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/**
	 * 公历日期对应的农历日，如"初五"、"廿三"；初一时显示月份，如"正月"、"闰二月"
	 * @param year 公历年
	 * @param month 公历月(1-12)
	 * @param day 公历日
	 */
	public static String getLunarDate(int year, int month, int day) {
		// 公历1900年1月31日是农历1900年正月初一
		int offset = (int) ((utcMillis(year, month, day) - utcMillis(1900, 1, 31)) / 86400000L);
		// Whole years are peeled off while the remaining offset covers a full year. What remains
		// is the 0-based day within lunarYear.
		int lunarYear = 1900;
		while (offset >= yearDays(lunarYear)) {
			offset -= yearDays(lunarYear);
			lunarYear++;
		}
		int leapMonth = LUNAR_INFO[lunarYear - 1900] & 0xf;
		int lunarMonth = 1;
		boolean leap = false;
		while (true) {
			int days = leap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonth);
			if (offset < days) {
				break;
			}
			offset -= days;
			// After ordinary month m equal to leapMonth, the next pass takes leap month m and then
			// moves on to m+1. For example, leapMonth 4 steps through 4, leap 4, then 5. With no
			// leap month the value is 0, which never matches because lunarMonth starts at 1.
			if (!leap && lunarMonth == leapMonth) {
				leap = true;
			} else {
				leap = false;
				lunarMonth++;
			}
		}
		int lunarDay = offset + 1;

		if (lunarDay == 1) {
			return leap ? "闰" + MONTHS[lunarMonth - 1] : MONTHS[lunarMonth - 1];
		}
		if (lunarDay == 10) {
			return "初十";
		}
		if (lunarDay == 20) {
			return "二十";
		}
		if (lunarDay == 30) {
			return "三十";
		}
		// The tens digit picks 初, 十 or 廿 and the ones digit the numeral: day 5 gives 初五, 13 gives
		// 十三, 23 gives 廿三. Days 10, 20 and 30 return earlier because this formula would give 十十
		// and 廿十, and 30 would index past TENS.
		return TENS[lunarDay / 10] + NUMBERS[lunarDay % 10];
	}

	/**
	 * Working in UTC keeps daylight-saving shifts out, so the millisecond difference divides into
	 * whole days.
	 */
	private static long utcMillis(int year, int month, int day) {
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar.getTimeInMillis();
	}

	private static int yearDays(int lunarYear) {
		// 348 is twelve 29-day months. Each set month bit from 0x8000 down to 0x10 adds a day for
		// a 30-day month, and the leap month's days are added last.
		int days = 348;
		for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
			if ((LUNAR_INFO[lunarYear - 1900] & bit) != 0) {
				days++;
			}
		}
		return days + leapDays(lunarYear);
	}

	private static int leapDays(int lunarYear) {
		int info = LUNAR_INFO[lunarYear - 1900];
		if ((info & 0xf) == 0) {
			return 0;
		}
		return (info & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int lunarYear, int lunarMonth) {
		// Month 1 tests bit 0x8000 and month 12 tests 0x10, the same twelve bits yearDays walks.
		return (LUNAR_INFO[lunarYear - 1900] & (0x10000 >> lunarMonth)) != 0 ? 30 : 29;
	}
}
