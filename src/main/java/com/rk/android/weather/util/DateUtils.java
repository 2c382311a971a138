/*
 * Converts between date strings, epoch milliseconds and display labels, many of them Chinese
 * relative labels such as 刚刚, 昨天 or 前天. Many methods build a new SimpleDateFormat in the default
 * time zone on each call. formatRelativeTime is different: it uses the shared static
 * dateTimeFormat and cnDateTimeFormat. formatFriendlyTime also keeps state between calls, reusing
 * cachedCalendar and three formats that are created on first use. convertIsoToDateTime and
 * relativeDayLabel turn their input into milliseconds and hand it to formatRelativeTime, which
 * uses parseDateTimeToMillis to find midnights. On a parse failure most methods print the stack
 * trace and return null, the input text or 0.
 */
package com.rk.android.weather.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.LifeTime;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
	/**
	 * 星期
	 */
	public static final String weekLabel = "星期";
	/**
	 * 周
	 */
	public static final String weekChar = "周";
	/**
	 * Patterns for the two shared formats that formatRelativeTime slices by character position, so
	 * the fixed field widths matter.
	 */
	private static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
	private static String cnDateTimePattern = "yyyy年MM月dd日 HH:mm:ss";
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(dateTimePattern);
	private static SimpleDateFormat cnDateTimeFormat = new SimpleDateFormat(cnDateTimePattern);
	/**
	 * msPerDay works out to 86,400,000 and is used both to step one day back and to count whole
	 * days between midnights.
	 */
	private static int msPerMinute = 60 * 1000;
	private static int msPerHour = msPerMinute * 60;
	public static int msPerDay = msPerHour * 24;
	/**
	 * Reused by formatFriendlyTime across calls; each cached format keeps the pattern it was first
	 * built with.
	 */
	private static Calendar cachedCalendar = null;
	private static SimpleDateFormat cachedTimeFormat = null;
	private static SimpleDateFormat cachedDateFormat = null;
	private static SimpleDateFormat cachedYearFormat = null;

	public static String formatTimestamp(Timestamp date)
	{
		// A null Timestamp gives null rather than an exception.
		if (date == null)
			return null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	public static String formatParsedDate(String date)
	{
		if (TextUtils.isEmpty(date))
			return null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Date.parse returns milliseconds as a long, which SimpleDateFormat.format accepts as a
		// Number.
		return format.format(Date.parse(date));
	}

	public static String convertIsoToDateTime(String date)
	{
		if (TextUtils.isEmpty(date))
			return null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		try {
			// The 'T' pattern ignores anything after the seconds, and the resulting millis go
			// through the relative-label logic.
			return formatRelativeTime(format.parse(date).getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after a parse failure, so the caller gets its input back unchanged.
		return date;
	}

	public static String formatRelativeTime(long millis)
	{
		// Going through text first lets the rest of the method work on fixed substrings at second
		// precision.
		String date = formatDateTime(millis);
		if (TextUtils.isEmpty(date))
			return null;

		try {
			String result = null;
			Date today = new Date();
			String curDate = dateTimeFormat.format(today);
			Date parsed = dateTimeFormat.parse(date);

			// For 2023-03-05 08:07:00, cnDateTimeFormat gives "2023年03月05日 08:07:00", so
			// dateDayStr is "03月05日 " and dateStr is "2023年03月05日 ".
			String dateDayStr = cnDateTimeFormat.format(parsed).substring(5, 12);
			String dateStr = cnDateTimeFormat.format(parsed).substring(0, 12);
			// dateReapeat holds the month and dateMinute holds the day, taken from the two-digit
			// slots of dateDayStr.
			int dateReapeat = Integer.valueOf(dateDayStr.substring(0, 2));
			int dateMinute = Integer.valueOf(dateDayStr.substring(3, 5));
			// Leading zeros are cut by position: if both are below 10, "03月05日 " becomes "3月5日 ";
			// if only one is, only that one's zero at index 0 or 3 is removed.
			if (dateReapeat < 10 && dateMinute < 10) {
				dateDayStr = dateDayStr.substring(1, 3) + dateDayStr.substring(4);
			} else {
				if (dateReapeat < 10) {
					dateDayStr = dateDayStr.substring(1);
				}
				if (dateMinute < 10) {
					dateDayStr = dateDayStr.substring(0, 3) + dateDayStr.substring(4);
				}
			}
			int month = Integer.valueOf(dateStr.substring(5, 7));
			int dayStr = Integer.valueOf(dateStr.substring(8, 10));
			// The same zero stripping applies to the dated form, so "2023年03月05日 " becomes
			// "2023年3月5日 ".
			if (month < 10 && dayStr < 10) {
				dateStr = dateStr.substring(0, 5) + dateStr.substring(6, 8) + dateStr.substring(9);
			} else {
				if (month < 10) {
					dateStr = dateStr.substring(0, 5) + dateStr.substring(6);
				}
				if (dayStr < 10) {
					dateStr = dateStr.substring(0, 8) + dateStr.substring(9);
				}
			}

			// These are the midnights of today and of the given day, so comparing them tells
			// whether the time falls on an earlier calendar day.
			long nowMillis = parseDateTimeToMillis(curDate.substring(0, 10) + " 00:00:00");
			long parseMillis = parseDateTimeToMillis(date.substring(0, 10) + " 00:00:00");
			int year = Integer.valueOf(curDate.substring(0, 4));
			int yearDateBack = Integer.valueOf(date.substring(0, 4));
			// Despite its name, this is the difference in seconds. A future time gives a negative
			// value and takes the first branch.
			int timeMillis = (int) (parseDateTimeToMillis(curDate) / 1000 - parseDateTimeToMillis(date) / 1000);
			// Characters 11 to 16 of "yyyy-MM-dd HH:mm:ss" are HH:mm.
			String time = date.substring(11, 16);
			// Under a minute, an earlier calendar day still reads as yesterday. For example,
			// 23:59:30 seen at 00:00:10 gives "昨天  23:59".
			if (timeMillis < 60) {
				if (parseMillis < nowMillis) {
					result = "昨天  " + time;
				} else {
					result = "刚刚";
				}
			} else if (timeMillis < 3600) {
				if (parseMillis < nowMillis) {
					result = "昨天  " + time;
				} else {
					result = timeMillis / 60 + "分钟以前";
				}
			} else if (timeMillis < 3600 * 24) {
				int time1 = timeMillis / 3600;
				if (parseMillis < nowMillis) {
					result = "昨天  " + time;
				} else {
					// Six or more hours on the same day leaves result null, and the fallback below
					// shows just HH:mm.
					if (time1 < 6) {
						result = time1 + "小时前";
					}
				}
			} else if (timeMillis < (3600 * 24 * 2)) {
				// Whole calendar days between the two midnights, so month boundaries count
				// correctly.
				if (Math.round((nowMillis - parseMillis) / (double) msPerDay) == 1) {
					result = "昨天  " + time;
				} else {
					result = "前天  " + time;
				}
			} else if (timeMillis < (3600 * 24 * 7.5)) {
				if (Math.round((nowMillis - parseMillis) / (double) msPerDay) == 2) {
					result = "前天  " + time;
				} else if (yearDateBack < year) {
					result = dateStr + time;
				} else {
					result = dateDayStr + time;
				}
			} else {
				if (yearDateBack < year) {
					result = dateStr + time;
				} else {
					result = dateDayStr + time;
				}
			}
			// If an exception is thrown here, the return below gives the "yyyy-MM-dd HH:mm:ss"
			// text instead.
			date = result == null? time: result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns the epoch milliseconds
	 * boxed as a Long.
	 */
	public static Long parseDateTimeToMillis(String time) {
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdf.parse(time);
			date = copyDate(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	public static Date copyDate(Date date) {
		Date newDate = new Date(date.getTime());
		return newDate;
	}

	public static String extractTime(String date)
	{
		// Each extractor parses a full date-time and returns only one part: HH:mm:ss here, the
		// two-digit day below, and HH:mm:ss from a slash-separated date after that. Empty or
		// unparseable input returns null.
		if (TextUtils.isEmpty(date))
			return null;
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return format.format(parseFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String extractDay(String date)
	{
		if (TextUtils.isEmpty(date))
			return null;
		SimpleDateFormat format = new SimpleDateFormat("dd");
		SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return format.format(parseFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String extractSlashTime(String date) {
		if (TextUtils.isEmpty(date))
			return null;
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			return format.format(parseFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String normalizeMinute(String date) {
		if (TextUtils.isEmpty(date))
			return null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// Parsing stops after the minutes, so any seconds are dropped. Lenient parsing also
			// pads fields, so "2023-3-5 8:7" becomes "2023-03-05 08:07".
			return format.format(format.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String toMillisString(String date) {
		if (TextUtils.isEmpty(date))
			return null;
		SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// Returns the epoch milliseconds as a decimal string; empty input, or any exception,
			// gives null.
			Date mDate = parseFormat.parse(date);
			long millis = mDate.getTime();
			return String.valueOf(millis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String formatDateTime(long millis)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date(millis));
	}

	public static String formatDateMinute(long millis)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(millis));
	}

	public static String formatDateUnderscoreMinute(long millis)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH:mm");
		return format.format(new Date(millis));
	}

	public static String formatDate(long millis)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(millis));	
	}

	public static String currentDateMinute() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(System.currentTimeMillis()));
	}

	public static String formatChineseDate(long millis)
	{
		String format = null;
		try {
			format = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(millis));
		} catch (Exception e) {
		}
		return format;	
	}

	public static String currentYearMonth() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		return dateFormat.format(new Date(System.currentTimeMillis()));
	}

	public static boolean isTodayOrLater(String date)
	{
		boolean result = false;
		if (!TextUtils.isEmpty(date)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// parse reads only the leading yyyy-MM-dd, so trailing time text on either string
				// is ignored and the comparison is midnight against today's midnight.
				Date mDate = format.parse(date);
				Date today = format.parse(currentDateMinute());
				if (mDate.getTime() >= today.getTime()) {
					result = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;	
	}

	/**
	 * 当前日期的前一天
	 */
	public static String previousDay(String day)
	{
		String result = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// With no day given, the result is the day before now. Both paths step back a fixed 24
		// hours from the parsed or current instant.
		if (TextUtils.isEmpty(day))
			result = format.format(new Date(System.currentTimeMillis() - msPerDay));
		else {
			try {
				Date date = format.parse(day);
				result = format.format(new Date(date.getTime() - msPerDay));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String[] currentDateTimes() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat format2 = new SimpleDateFormat("MM-dd HH:mm");
		// Both strings come from one Date, so they always describe the same instant.
		Date now = new Date(System.currentTimeMillis());
		return new String[] {format.format(now), format2.format(now)};
	}

	public static String appendWeekday(int offset, String prefix)
	{
		String[] weekday = new String[] { "天", "一", "二", "三", "四", "五", "六" };
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, read in GMT+8. A single subtraction of 7 wraps
		// the sum, so it must land in 1 to 14: a Saturday (7) plus 2 gives 9, then 2, which picks
		// "一".
		int dateValue = mCalendar.get(Calendar.DAY_OF_WEEK) + offset;
		dateValue = dateValue > 7 ? dateValue - 7 : dateValue;
		return (prefix + weekday[dateValue - 1]);
	}

	public static String todayWithWeekday()
	{
		SimpleDateFormat format = new SimpleDateFormat("MM/dd");
		return format.format(new Date(System.currentTimeMillis())) + " " + appendWeekday(0, weekChar);
	}

	public static String relativeDayLabel(long millis)
	{
		String result = null;
		// A zero timestamp gives "未" instead of a day count.
		if (millis == 0) {
			result = "未";
		} else {
			Date now = new Date(System.currentTimeMillis());
			Date date = new Date(millis);
			// Whole calendar days between the midnights of now and the given time.
			int dValue = (int) Math.round((parseDateTimeToMillis(formatDate(now.getTime()) + " 00:00:00")
					- parseDateTimeToMillis(formatDate(date.getTime()) + " 00:00:00")) / (double) msPerDay);
			// For a time three midnights back, the result is "3天前" followed by the
			// formatRelativeTime label.
			switch (dValue)
			{
				case 0: result = "今天" + formatRelativeTime(millis); break;
				case 1: result = "昨天" + formatRelativeTime(millis); break;
				case 2: result = "前天" + formatRelativeTime(millis); break;
				default: result = dValue + "天前" + formatRelativeTime(millis); break;
			}
		}
		return result;
	}

	public static long parseIsoToMillis(String date)
	{
		long t = 0;
		try {
			// Everything from the first '.' on is cut off. If there is no '.', substring throws,
			// and the catch leaves 0.
			String dateString = date.substring(0, date.indexOf('.'));
			SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			t = parseFormat.parse(dateString).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	public static String formatHourMinute(long millis)
	{
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(new Date(millis));
	}

	public static String currentDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(System.currentTimeMillis()));
	}

	public static String formatMonthDay(long millis)
	{
		SimpleDateFormat format = new SimpleDateFormat("MM/dd");
		return format.format(new Date(millis));
	}

	public static String formatFriendlyTime(Resources resource, long pastTimestamp) {
		String ftime = "";
		long nowTimestamp = System.currentTimeMillis();
		// nowCal is new on each call, while cachedCalendar is shared and overwritten with the past
		// time.
		Calendar nowCal = Calendar.getInstance();
		if (cachedCalendar == null)
			cachedCalendar = Calendar.getInstance();
		cachedCalendar.setTimeInMillis(pastTimestamp);

		// Elapsed time is cut down step by step: seconds, then minutes, hours, days, and 31-day
		// months. The first unit below its limit picks the label.
		long elapsedSec = (nowTimestamp - pastTimestamp) / 1000;
		if (elapsedSec < 60) {
			ftime = elapsedSec + resource.getString(R.string.sec);
		} else {
			long elapsedMin = elapsedSec / 60;
			if (elapsedMin < 60) {
				ftime = elapsedMin + resource.getString(R.string.min);
			} else {
				long elapsedHour = elapsedMin / 60;
				// Only a gap under 24 hours on the same day-of-year gets the "today" label with
				// HH:mm; older times move on to the day checks.
				if (elapsedHour < 24 && isSameDay(nowCal, cachedCalendar)) {
					String format = "HH:mm";
					if (cachedTimeFormat == null)
						cachedTimeFormat = new SimpleDateFormat(format);
					format = cachedTimeFormat.format(cachedCalendar.getTime());
					ftime = resource.getString(R.string.today) + " " + format;
				} else {
					long elapsedDay = elapsedHour / 24;
					// Under 31 days, yesterday and the day before are found by day-of-year
					// difference; other days use the resource date_format.
					if (elapsedDay < 31) {
						if (isYesterday(nowCal, cachedCalendar)) {
							String format = "HH:mm";
							if (cachedTimeFormat == null)
								cachedTimeFormat = new SimpleDateFormat(format);
							format = cachedTimeFormat.format(cachedCalendar.getTime());
							ftime = resource.getString(R.string.yesterday) + " " + format;
						} else if (isDayBeforeYesterday(nowCal, cachedCalendar)) {
							String format = "HH:mm";
							if (cachedTimeFormat == null)
								cachedTimeFormat = new SimpleDateFormat(format);
							format = cachedTimeFormat.format(cachedCalendar.getTime());
							ftime = resource.getString(R.string.the_day_before_yesterday) + " " + format;
						} else {
							String format = resource.getString(R.string.date_format);
							if (cachedDateFormat == null)
								cachedDateFormat = new SimpleDateFormat(format);
							format = cachedDateFormat.format(cachedCalendar.getTime());
							ftime = "" + format;
						}
					} else {
						// At 400 days, elapsedMonth is 12, so the year_format resource is used; 11
						// months or less still uses date_format.
						long elapsedMonth = elapsedDay / 31;
						if (elapsedMonth < 12) {
							String format = resource.getString(R.string.date_format);
							if (cachedDateFormat == null)
								cachedDateFormat = new SimpleDateFormat(format);
							format = cachedDateFormat.format(cachedCalendar.getTime());
							ftime = format + "";
						} else {
							String format = resource.getString(R.string.year_format);
							if (cachedYearFormat == null)
								cachedYearFormat = new SimpleDateFormat(format);
							format = cachedYearFormat.format(cachedCalendar.getTime());
							ftime = format + "";
						}
					}
				}
			}
		}
		return ftime;
	}

	/**
	 * 是否在同一个半天内？
	 * 0点到12点算同一个半天；12点到24点算同一个半天
	 */
	public static boolean isSameHalfOfDay(Calendar c1, Calendar c2) {
		int h1 = c1.get(Calendar.HOUR_OF_DAY);
		int h2 = c2.get(Calendar.HOUR_OF_DAY);
		// & binds tighter than |, and hour 12 counts in both halves. So h1 = 12 and h2 = 3 gives
		// true.
		return (h2 <= 12) & (h1 <= 12) | (h2 >= 12) & (h1 >= 12);
	}

	/**
	 * 是否在同一天内？
	 */
	private static boolean isSameDay(Calendar c1, Calendar c2) {
		// Compares only the DAY_OF_YEAR fields of the two calendars.
		return c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 是否昨天？
	 */
	private static boolean isYesterday(Calendar c1, Calendar c2) {
		return (c1.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR)) == 1;
	}

	/**
	 * 是否前天？
	 */
	private static boolean isDayBeforeYesterday(Calendar c1, Calendar c2) {
		return (c1.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR)) == 2;
	}

	/**
	 * ISO格式日期
	 */
	public static String formatIsoDate(long timestamp) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
	}

	/**
	 * 今天，月.日
	 */
	public static String formatTodayOrMonthDot(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String today = format.format(new Date(System.currentTimeMillis()));
		String date = format.format(new Date(millis));
		// Compared as yyyy-MM-dd text, so any time on the current calendar day reads "今天";
		// otherwise the result is MM.dd.
		if (today.equals(date))
			return "今天";
		format = new SimpleDateFormat("MM.dd");
		return format.format(new Date(millis));
	}

	public static String formatDateMinuteSpace(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(millis));	
	}

	public static LifeTime toLifeTime(long millis) {
		String day = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String today = format.format(new Date(System.currentTimeMillis()));
		String date = format.format(new Date(millis));
		// The day is "今天" or the two-digit day of the month, and the month keeps its zero. For
		// example, 2023-03-05 gives day "05" and month "03月".
		if (today.equals(date))
			day = "今天";
		else
			day = date.substring(8);
		String month = date.substring(5, 7) + "月";
		return new LifeTime(day, month);
	}

	public static String chineseWeekday(long millis) {
		String[] weeks = new String[] {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		Date date = new Date(millis);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
        // DAY_OF_WEEK 1 (Sunday) maps to index 0 of weeks.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weeks[w >= 0? w: 0];
	}

	public static String formatSmartTime(long millis) {
		String time = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String today = format.format(new Date(System.currentTimeMillis()));
			String date = format.format(new Date(millis));
			// Same day shows HH:mm, the same year adds MM-dd, and an earlier or later year adds
			// the full date.
			if (today.equals(date)) {
				format = new SimpleDateFormat("HH:mm");
				time = format.format(new Date(millis));
			} else if (today.substring(0, 4).equals(date.substring(0, 4))) {
				format = new SimpleDateFormat("MM-dd HH:mm");
				time = format.format(new Date(millis));
			} else {
				format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				time = format.format(new Date(millis));
			}
		} catch (Exception e) {}
		// If an exception left time empty, MM-dd HH:mm is used.
		return TextUtils.isEmpty(time)? new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis)): time;
	}
}
