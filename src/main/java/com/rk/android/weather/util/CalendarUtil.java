/*
 * Gives the number of days in a month of a year using Calendar.
 */
package com.rk.android.weather.util;

import java.util.Calendar;

/**
 * 日历工具
 */
public class CalendarUtil {

    /**
     * 某年某月的天数，month从1开始
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first drops today's day of month, so a date like the 31st cannot roll February
        // into March.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
