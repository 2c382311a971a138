/*
 * Chooses drawable resource ids and advice text from an AQI value and a weather condition text.
 * getCategory sorts AQI into buckets 0–3, and those buckets drive both background methods, which
 * also branch on isNight and on whether the text contains 晴. The icon methods use their own AQI
 * breakpoints rather than getCategory. isNight reads the device clock on every call, so a
 * background choice depends on the hour at which it is made.
 */
package com.rk.android.weather.util;

import android.text.TextUtils;

import com.rk.android.weather.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherResources {

    /**
     * 按AQI划分等级
     */
    public static int getCategory(int aqi) {
        // Bucket 0 holds zero and negative values, 1 holds 1–100, 2 holds 101–200 and 3 holds
        // anything above 200; for example, 150 gives 2.
        int category = 0;
        if (aqi > 0 && aqi <= 100) {
            category = 1;
        } else if (100 < aqi && aqi <= 200) {
            category = 2;
        } else if (200 < aqi) {
            category = 3;
        }
        return category;
    }

    public static String getActivityAdvice(int aqi) {
        // Unlike getCategory, 0 falls in the best band here; only negative input reaches the final
        // return of null.
        if (aqi >= 0 && aqi <= 50) {
            return "各类人群可正常活动";
        } else if (50 < aqi && aqi <= 100) {
            return "极少数异常敏感人群应减少户外活动";
        } else if (100 < aqi && aqi <= 150) {
            return "儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼";
        } else if (150 < aqi && aqi <= 200) {
            return "儿童、老年人及心脏病、呼吸系统疾病患者避免长时间、高强度的户外锻炼，一般人群尽量减少户外活动";
        } else if (200 < aqi && aqi <= 300) {
            return "儿童、老年人和心脏病、肺病患者应停留在室内，停止户外活动，一般人群减少户外活动";
        } else if (300 < aqi) {
            return "儿童、老年人和病人应当留在室内，避免体力消耗，一般人群应避免户外活动";
        }
        return null;
    }

    /**
     * 污染图标
     */
    public static int getPollutionIcon(int aqi, final String code) {

        int pollutionIconDrawable = R.drawable.kt_yl;//优良

        // Values from 0 to 100 skip this block and keep kt_yl; negative values enter it but match
        // no inner range, so they keep kt_yl too.
        if (aqi < 0 || aqi > 100) {
            if (100 < aqi && aqi <= 200) {
                pollutionIconDrawable = R.drawable.kt_qz;//轻中度污染
            } else if (200 < aqi && aqi <= 300) {
                pollutionIconDrawable = R.drawable.kt_z;//重度污染
            } else if (300 < aqi) {
                pollutionIconDrawable = R.drawable.kt_yz;//严重污染
            }
        }
        return pollutionIconDrawable;
    }

    public static int getBackgroundDrawable(final int aqi, final String code) {
        int backgroundDrawable = R.drawable.ybga_n;
        // At night, bucket 1 and bucket 0 both keep ybga_n only when the text contains 晴, and
        // otherwise switch to ybga_n_yin; buckets 2 and 3 ignore the text.
        if (isNight(System.currentTimeMillis())) {
            switch (getCategory(aqi)) {
                case 1:
                    if (TextUtils.isEmpty(code) || (!code.contains("晴"))) {
                        backgroundDrawable = R.drawable.ybga_n_yin;
                    }
                    break;
                case 2:
                    backgroundDrawable = R.drawable.qbga_n;
                    break;
                case 3:
                    backgroundDrawable = R.drawable.wbga_n;
                    break;
                default:
                    if (TextUtils.isEmpty(code) || (!code.contains("晴"))) {
                        backgroundDrawable = R.drawable.ybga_n_yin;
                    }
                    break;
            }
        } else {
            switch (getCategory(aqi)) {
                case 1:
                    if (TextUtils.isEmpty(code) || (!code.contains("晴"))) {
                        backgroundDrawable = R.drawable.ybga_yin;
                    } else {
                        backgroundDrawable = R.drawable.ybga;
                    }
                    break;
                case 2:
                    backgroundDrawable = R.drawable.qbga;
                    break;
                case 3:
                    backgroundDrawable = R.drawable.wbga;
                    break;
                default:
                    if (TextUtils.isEmpty(code) || (!code.contains("晴"))) {
                        backgroundDrawable = R.drawable.ybga_yin;
                    } else {
                        backgroundDrawable = R.drawable.ybga;
                    }
                    break;
            }
        }
        return backgroundDrawable;
    }


    /**
     * 模糊背景图片获取
     */
    public static int getBlurBackgroundDrawable(final int aqi, final String code) {
        int cloudBackgroundDrawable = R.drawable.ybgablur_n;
        boolean night = isNight(System.currentTimeMillis());
        // At night, buckets 0 and 1 keep ybgablur_n whatever the text says; only the daytime
        // branch checks for 晴.
        if (night) {
            switch (getCategory(aqi)) {
                case 2:
                    cloudBackgroundDrawable = R.drawable.qbgablur_n;//轻污染
                    break;
                case 3:
                    cloudBackgroundDrawable = R.drawable.wbgablur_n;//重度污染
                    break;
                default:
                    break;
            }
        } else {
            switch (getCategory(aqi)) {
                case 1:
                    if (TextUtils.isEmpty(code) || (!code.contains("晴"))) {
                        cloudBackgroundDrawable = R.drawable.ybgablur_yin;
                    } else {
                        cloudBackgroundDrawable = R.drawable.ybgablur;//优良
                    }
                    break;
                case 2:
                    cloudBackgroundDrawable = R.drawable.qbgablur;//轻污染
                    break;
                case 3:
                    cloudBackgroundDrawable = R.drawable.wbgablur;//重度污染
                    break;
                default:
                    if (TextUtils.isEmpty(code) || (!code.contains("晴"))) {
                        cloudBackgroundDrawable = R.drawable.ybgablur_yin;
                    } else {
                        cloudBackgroundDrawable = R.drawable.ybgablur;//优良
                    }
                    break;
            }
        }
        return cloudBackgroundDrawable;
    }


    /**
     * 判断是否是夜间，那么返回true
     */
    public static boolean isNight(long dateTimeMillis) {
        // The hour is formatted from System.currentTimeMillis() in the default time zone; hours
        // 18–23 and 0–6 count as night, so 06:59 is night and 07:00 is day.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        final String hour = sdf.format(new Date(System.currentTimeMillis()));
        boolean isNight = false;
        try {
            int dateTime = Integer.parseInt(hour);
            if (dateTime >= 18 || dateTime <= 6) {
                isNight = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return isNight;
    }


    /**
     * AQI预警图标
     */
    public static int getWarningDrawable(int apiValue) {
        int warningDrawable = R.drawable.w_you;//优
        // Zero and negative values keep the default w_you icon, the same as 1..50.
        if (apiValue <= 0 || apiValue > 50) {
            // Same breakpoints as getAqiLevel: 51–100, 101–150, 151–200, 201–300, then anything
            // above 300; for example, 180 gives w_zhd.
            if (50 < apiValue && apiValue <= 100) {//良
                warningDrawable = R.drawable.w_liang;
            } else if (100 < apiValue && apiValue <= 150) {//轻度
                warningDrawable = R.drawable.w_qd;
            } else if (150 < apiValue && apiValue <= 200) {//中度
                warningDrawable = R.drawable.w_zhd;
            } else if (200 < apiValue && apiValue <= 300) {//重度
                warningDrawable = R.drawable.w_zd;
            } else if (300 < apiValue) {//严重
                warningDrawable = R.drawable.w_yz;
            }
        }
        return warningDrawable;
    }
}
