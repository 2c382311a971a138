/*
 * Maps weather texts, codes and AQI values to localized strings by looking them up in the static
 * WeatherTables maps. Most methods first pass the locale through normalizeLocale, so table keys
 * are lowercase and unknown locales fall back to en_us; getStationCode skips this step. Compound
 * texts joined by "转", and ranges joined by "到", are split before lookup, and each method decides
 * which segment counts. Keys missing from a table give null, a default value or -1, depending on
 * the method.
 */
package com.rk.android.weather.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherLookup {

    // 不支持的语言回退到 en_us
    private static String normalizeLocale(String locale) {
        // Lowercases both for the check and for the return, so "zh_CN" and "zh_cn" reach the same
        // key; an unsupported value becomes Locale.US as "en_us". A null locale throws a
        // NullPointerException here.
        return WeatherTables.supportedLocales.contains(locale.toLowerCase()) ? locale.toLowerCase() : Locale.US.toString().toLowerCase();
    }

    public static String getLocalName(final String locale) {
        String result;
        final String key = normalizeLocale(locale);
        result = WeatherTables.localNames.get(key);
        return result;
    }

    /**
     * Returns the code of one condition out of a compound text. Before "转", the first segment is
     * used; within a "到" range, the upper end is used. Empty or null text counts as "晴". An
     * unmatched text gives -1.
     */
    public static int getConditionCode(String text) {
        Integer result;
        if (TextUtils.isEmpty(text)) {
            text = "晴";
        }
        result = -1;
        // Example: "小到中雨转晴" splits on 转 into "小到中雨" and "晴"; the first part splits on 到 into "小"
        // and "中雨", so the code for "中雨" is returned and "晴" is never read.
        String[] strings = text.split("转");
        if (strings.length > 1) {
            String[] strings1 = strings[0].split("到");
            if (strings1.length > 1) {
                result = WeatherTables.conditionCodes.get(strings1[1]);
            } else {
                result = WeatherTables.conditionCodes.get(strings[0]);
            }
        } else {
            String[] strings1 = text.split("到");
            if (strings1.length > 1) {
                result = WeatherTables.conditionCodes.get(strings1[1]);
            } else {
                result = WeatherTables.conditionCodes.get(text);
            }
        }
        // The table lookups return null for unknown keys, and result is an Integer so that null
        // can become -1 here instead of failing on unboxing.
        return result != null ? result : -1;
    }

    public static int parseIntOrDefault(String text) {
        // Any text Integer.parseInt rejects, including null, empty text or digits outside the int
        // range, yields WeatherTables.defaultValue.
        int def = WeatherTables.defaultValue;
        try {
            def = Integer.parseInt(text);
        } catch (NumberFormatException ignore) {
        }
        return def;
    }

    /**
     * 等级
     */
    public static String getAqiLevel(int aqi, String locale) {
        // Each band uses its upper bound as the key: 1–50 → 50, 51–100 → 100, 101–150 → 150,
        // 151–200 → 200, 201–300 → 300, and 0 → 0; everything else, including 500 and above and
        // negative values, uses 500. Example: aqi 120 reads key 150.
        locale = normalizeLocale(locale);
        String aqiLevel;
        if (aqi == 0) {//无
            aqiLevel = WeatherTables.aqiLevels.get(locale).get(0);
        } else if (aqi > 0 && aqi <= 50) {//优
            aqiLevel = WeatherTables.aqiLevels.get(locale).get(50);
        } else if (aqi > 50 && aqi <= 100) {//良
            aqiLevel = WeatherTables.aqiLevels.get(locale).get(100);
        } else if (aqi > 100 && aqi <= 150) {//轻度污染
            aqiLevel = WeatherTables.aqiLevels.get(locale).get(150);
        } else if (aqi > 150 && aqi <= 200) {//中度污染
            aqiLevel = WeatherTables.aqiLevels.get(locale).get(200);
        } else if (aqi > 200 && aqi <= 300) {//重度污染
            aqiLevel = WeatherTables.aqiLevels.get(locale).get(300);
        } else if (aqi > 300 && aqi < 500) {//严重污染
            aqiLevel = WeatherTables.aqiLevels.get(locale).get(500);
        } else {
            aqiLevel = WeatherTables.aqiLevels.get(locale).get(500);//严重污染
        }
        return aqiLevel;
    }

    /**
     * 健康建议
     */
    public static String getAqiAdvice(int aqi, String locale) {
        // Uses the same bands and keys as getAqiLevel but reads aqiAdvices; for example, aqi 75
        // reads key 100.
        locale = normalizeLocale(locale);
        String aqiLevel;
        if (aqi == 0) {//无
            aqiLevel = WeatherTables.aqiAdvices.get(locale).get(0);
        } else if (aqi > 0 && aqi <= 50) {//优
            aqiLevel = WeatherTables.aqiAdvices.get(locale).get(50);
        } else if (aqi > 50 && aqi <= 100) {//良
            aqiLevel = WeatherTables.aqiAdvices.get(locale).get(100);
        } else if (aqi > 100 && aqi <= 150) {//轻度污染
            aqiLevel = WeatherTables.aqiAdvices.get(locale).get(150);
        } else if (aqi > 150 && aqi <= 200) {//中度污染
            aqiLevel = WeatherTables.aqiAdvices.get(locale).get(200);
        } else if (aqi > 200 && aqi <= 300) {//重度污染
            aqiLevel = WeatherTables.aqiAdvices.get(locale).get(300);
        } else if (aqi > 300 && aqi < 500) {//严重污染
            aqiLevel = WeatherTables.aqiAdvices.get(locale).get(500);
        } else {
            aqiLevel = WeatherTables.aqiAdvices.get(locale).get(500);//严重污染
        }
        return aqiLevel;
    }

    public static String getUnit(String locale) {
        String key = normalizeLocale(locale);
        String unit;
        unit = WeatherTables.units.get(key);
        return unit;
    }

    public static int parseHumidity(String humidity) {
        // Takes the text before the first "%", so "65%" gives 65; unlike parseIntOrDefault, a
        // non-numeric prefix throws NumberFormatException instead of falling back to a default.
        return Integer.parseInt(humidity.split("%")[0]);
    }

    /**
     * 天气现象
     */
    public static String getDayCondition(String code, String condcodeDayKey, String locale) {
        locale = normalizeLocale(locale);
        // Three chained lookups by locale, then code, then condcodeDayKey; if code is absent for
        // that locale, the middle get returns null and the last get throws a NullPointerException.
        return WeatherTables.dayConditions.get(locale).get(code).get(condcodeDayKey);
    }

    public static String getNightCondition(String code, String condcodeDayKey, String locale) {
        locale = normalizeLocale(locale);
        return WeatherTables.nightConditions.get(locale).get(code).get(condcodeDayKey);
    }

    public static String getWindDirection(String key_wind, String locale) {
        locale = normalizeLocale(locale);
        return WeatherTables.windDirections.get(locale).get(key_wind);
    }

    public static Integer getStationCode(String locale) {
        // The locale is used as given, without normalizeLocale, so its case must match the table
        // key and an unknown locale returns null.
        return WeatherTables.stationCodes.get(locale);
    }

    public static int getIntFromJson(JSONObject json, String key) {
        int result;
        result = WeatherTables.defaultValue;
        try {
            // A missing key, or a value org.json cannot convert to int, throws JSONException and
            // leaves defaultValue as the result.
            result = json.getInt(key);
        } catch (JSONException ignore) {
        }
        return result;
    }

    public static String getPairLabel(String text) {
        // For "A转B", each side is mapped through conditionKeys and the two are joined with "-"; a
        // side the table lacks appears as "null" through string concatenation. Segments after the
        // second are ignored, and text without 转 returns its key or null.
        String[] conds = text.split("转");
        if (conds.length > 1) {
            String firstCond = WeatherTables.conditionKeys.get(conds[0]);
            String secondCond = WeatherTables.conditionKeys.get(conds[1]);
            return firstCond + "-" + secondCond;
        }
        return WeatherTables.conditionKeys.get(text);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Multiplies by density, so at a density of 2.0, 10 dp gives (int)(20.5) = 20. The + 0.5f
        // rounds to the nearest integer for non-negative input.
        int px = (int) (dp * density + 0.5f);
        return px;
    }

    /**
     * 转的
     */
    public static TextRange buildTextRange(String text, String locale) {
        TextRange range = new TextRange();
        locale = normalizeLocale(locale);
        // Conversion takes two steps: conditionKeys maps the source text to a key, then the
        // locale's conditionNames maps that key to a display name. With 转, combined joins both
        // names with the locale's connector and first and second hold each name; otherwise all
        // three fields hold the same name.
        String[] conds = text.split("转");
        if (conds.length > 1) {
            String firstCond = WeatherTables.conditionKeys.get(conds[0]);
            String secondCond = WeatherTables.conditionKeys.get(conds[1]);

            String firstCond1 = WeatherTables.conditionNames.get(locale).get(firstCond);
            String secondCond2 = WeatherTables.conditionNames.get(locale).get(secondCond);
            String connect = WeatherTables.connectors.get(locale);

            range.setCombined(firstCond1 + connect + secondCond2);
            range.setFirst(firstCond1);
            range.setSecond(secondCond2);

        } else {
            String key = WeatherTables.conditionKeys.get(text);
            text = WeatherTables.conditionNames.get(locale).get(key);

            range.setCombined(text);
            range.setFirst(text);
            range.setSecond(text);
        }

        return range;
    }

    /**
     * 获取风
     */
    public static String getSimpleWind(String key, String locale) {
        String windText;
        final String[] conds = key.split("转");
        locale = normalizeLocale(locale);
        // With 转, only the first segment is localized; if it has no name, the result is the raw
        // windLevelKeys entry for the second segment rather than a localized name.
        if (conds.length > 1) {
            key = WeatherTables.windLevelKeys.get(conds[0]);
            windText = WeatherTables.windLevelNames.get(locale).get(key);
            if (windText == null) {
                windText = WeatherTables.windLevelKeys.get(conds[1]);
            }
        } else {
            windText = WeatherTables.windLevelNames.get(locale).get(key);
            if (windText == null) {
                windText = WeatherTables.windLevelKeys.get(windText);
            }
        }
        return windText;
    }

    public static String getWindText(final String windSpeedCode, final String windDirCode, String locale) {
        String windSpeed = WeatherTables.windLevelKeys.get(windSpeedCode);
        // An unmatched speed code falls back to level key "0" before it is localized.
        windSpeed = windSpeed == null ? "0" : windSpeed;
        String firstCond;
        String secondCond;
        String connect;
        String localeKey = normalizeLocale(locale);

        String[] conds = windDirCode.split("转");
        if (conds.length > 1) {
            firstCond = WeatherTables.windDirectionTexts.get(localeKey).get(conds[0]);
            secondCond = WeatherTables.windDirectionTexts.get(localeKey).get(conds[1]);
            connect = WeatherTables.connectors.get(localeKey);
            // Builds the level name, then the separator, the first direction, the connector and
            // the second direction, all read from the normalized locale's tables.
            windSpeed = WeatherTables.windLevelNames.get(localeKey).get(windSpeed) + WeatherTables.windSeparators.get(localeKey) + firstCond + connect + secondCond;
        } else {
            windSpeed = WeatherTables.windLevelNames.get(localeKey).get(windSpeed) + WeatherTables.windSeparators.get(localeKey) + WeatherTables.windDirectionTexts.get(localeKey).get(windDirCode);
        }
        // The "Wind: " prefix tests the raw locale argument, not localeKey, for "en" anywhere in
        // its lowercased text; "fr_fr" falls back to the en_us tables but gets no prefix.
        return !TextUtils.isEmpty(locale) && locale.toLowerCase().contains("en") ? "Wind: " + windSpeed : windSpeed;
    }

    public static String getTipText(String key, String locale) {
        String tip;
        locale = normalizeLocale(locale);
        String[] conds = key.split("转");
        if (conds.length > 1) {
            // For a compound key the tip follows the segment after 转, whereas getConditionCode
            // reads the segment before it.
            tip = WeatherTables.tips.get(locale).get(conds[1]);
        } else {
            tip = WeatherTables.tips.get(locale).get(key);
        }
        return tip;
    }

    /**
     * Holder filled by buildTextRange; its fields are package-private, so other code in this
     * package can read or set them directly.
     */
    public static class TextRange {
        String first;
        String combined;
        String second;

        public String getFirst() {
            return first;
        }

        public String getCombined() {
            return combined;
        }

        public String getSecond() {
            return second;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public void setCombined(String combined) {
            this.combined = combined;
        }

        public void setSecond(String second) {
            this.second = second;
        }
    }
}
