/*
 * Maps an air-quality index or a single pollutant reading to one of six levels, then returns the
 * colour or drawable for that level. Each pollutant has its own five upper bounds. getLevel counts
 * how many of those bounds the value exceeds, and that count indexes the shared six-entry colour
 * and background arrays. Every bounds array must therefore keep exactly five ascending entries.
 */
package com.rk.android.weather.util;

import android.graphics.Color;

import com.rk.android.weather.R;

/**
 * 空气质量等级对应的颜色与背景
 * 等级：优、良、轻度污染、中度污染、重度污染、严重污染
 */
public class AqiColorUtils {

    /**
     * Indexed by level 0 to 5, so it must stay in step with the two background arrays and with the
     * five-entry bounds arrays.
     */
    private static final int[] LEVEL_COLORS = {
            Color.rgb(0, 228, 0),     //优
            Color.rgb(255, 255, 0),   //良
            Color.rgb(255, 126, 0),   //轻度污染
            Color.rgb(255, 0, 0),     //中度污染
            Color.rgb(153, 0, 76),    //重度污染
            Color.rgb(126, 0, 35)     //严重污染
    };

    private static final int[] AQI_BACKGROUNDS = {
            R.drawable.city_you, R.drawable.city_liang, R.drawable.city_qing,
            R.drawable.city_zhongdu, R.drawable.city_zongdu, R.drawable.city_yanzhong
    };

    private static final int[] QUALITY_BACKGROUNDS = {
            R.drawable.youxiu_, R.drawable.liang_, R.drawable.qing_,
            R.drawable.zhongdu_, R.drawable.zongdu_, R.drawable.yanzhong_
    };

    /** AQI分级上限 */
    private static final int[] AQI_BOUNDS = {50, 100, 150, 200, 300};
    /** PM2.5 24小时均值(μg/m³) */
    private static final int[] PM25_BOUNDS = {35, 75, 115, 150, 250};
    /** PM10 24小时均值(μg/m³) */
    private static final int[] PM10_BOUNDS = {50, 150, 250, 350, 420};
    /** NO2 1小时均值(μg/m³) */
    private static final int[] NO2_BOUNDS = {100, 200, 700, 1200, 2340};
    /** SO2 1小时均值(μg/m³)，800以上按24小时均值分级 */
    private static final int[] SO2_BOUNDS = {150, 500, 650, 800, 1600};
    /** CO 1小时均值(mg/m³) */
    private static final int[] CO_BOUNDS = {5, 10, 35, 60, 90};
    /** O3 1小时均值(μg/m³) */
    private static final int[] O3_BOUNDS = {160, 200, 300, 400, 800};

    /**
     * 按分级上限求等级0~5，上限包含在本级内
     */
    private static int getLevel(int value, int[] bounds) {
        // Linear scan: aqi 120 passes 50 and 100 and stops at 150, giving level 2. A value of
        // exactly 50 stays at level 0 because the bounds are inclusive. Anything above the last
        // bound gives 5, and zero or negative values give 0.
        int level = 0;
        while (level < bounds.length && value > bounds[level]) {
            level++;
        }
        return level;
    }

    /**
     * The colour getters below differ only in which bounds array they grade against.
     */
    public static int getAqiColor(int aqi) {
        return LEVEL_COLORS[getLevel(aqi, AQI_BOUNDS)];
    }

    public static int getPm25Color(int value) {
        return LEVEL_COLORS[getLevel(value, PM25_BOUNDS)];
    }

    public static int getPm10Color(int value) {
        return LEVEL_COLORS[getLevel(value, PM10_BOUNDS)];
    }

    public static int getNo2Color(int value) {
        return LEVEL_COLORS[getLevel(value, NO2_BOUNDS)];
    }

    public static int getSo2Color(int value) {
        return LEVEL_COLORS[getLevel(value, SO2_BOUNDS)];
    }

    public static int getCoColor(int value) {
        return LEVEL_COLORS[getLevel(value, CO_BOUNDS)];
    }

    public static int getO3Color(int value) {
        return LEVEL_COLORS[getLevel(value, O3_BOUNDS)];
    }

    /**
     * 城市管理列表中AQI的背景
     */
    public static int getAqiBackground(int aqi) {
        return AQI_BACKGROUNDS[getLevel(aqi, AQI_BOUNDS)];
    }

    /**
     * 首页空气质量等级文字的背景
     */
    public static int getQualityBackground(int aqi) {
        return QUALITY_BACKGROUNDS[getLevel(aqi, AQI_BOUNDS)];
    }
}
