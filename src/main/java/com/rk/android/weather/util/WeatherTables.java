/*
 * Builds a set of static lookup maps once, when the class loads. Three row arrays (conditions,
 * wind directions, wind levels) are each walked once in the static block, and the columns of one
 * row land in several maps at the same time. Separators, units and AQI bands are filled in by
 * hand. Most maps are keyed first by a lowercase language code, then by a Chinese name, a numeric
 * code or a key string. All of them are plain mutable HashMaps shared by every caller, and nothing
 * in this class changes them after the static block.
 */
package com.rk.android.weather.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WeatherLookup使用的静态数据：天气现象、风向风力、空气质量等级等，按语言(小写，如zh_cn)分表
 */
class WeatherTables {

    /**
     * Language keys are lowercase with an underscore. A system locale such as zh_CN must be
     * lowercased before it can index the per-language maps. stationCodes is the one table that
     * uses the mixed-case form.
     */
    static final String ZH_CN = "zh_cn";
    /**
     * The second of the two languages the static block fills in. Every per-language map gets
     * exactly these two entries.
     */
    static final String EN_US = "en_us";

    /** 支持的语言，其他语言回退到en_us */
    static final List<String> supportedLocales = Arrays.asList(ZH_CN, EN_US);

    /** 语言 -> 语言名称 */
    static final Map<String, String> localNames = new HashMap<String, String>();

    /** 天气现象名称 -> 天气类型(WeatherIconUtils.weatherIconRes的weatherType) */
    static final Map<String, Integer> conditionCodes = new HashMap<String, Integer>();

    /** 天气现象名称 -> 天气现象key */
    static final Map<String, String> conditionKeys = new HashMap<String, String>();

    /** 语言 -> 天气现象key -> 名称 */
    static final Map<String, Map<String, String>> conditionNames = new HashMap<String, Map<String, String>>();

    /** 语言 -> 天气现象代码(00~58) -> "txt" -> 白天的名称 */
    static final Map<String, Map<String, Map<String, String>>> dayConditions = new HashMap<String, Map<String, Map<String, String>>>();

    /** 语言 -> 天气现象代码(00~58) -> "txt" -> 夜间的名称 */
    static final Map<String, Map<String, Map<String, String>>> nightConditions = new HashMap<String, Map<String, Map<String, String>>>();

    /** 语言 -> 风向代码(0~9) -> 风向 */
    static final Map<String, Map<String, String>> windDirections = new HashMap<String, Map<String, String>>();

    /** 语言 -> 风向(中文，如"北风") -> 风向 */
    static final Map<String, Map<String, String>> windDirectionTexts = new HashMap<String, Map<String, String>>();

    /** 风力代码(0~9)或风力文字(如"3-4级") -> 风力代码 */
    static final Map<String, String> windLevelKeys = new HashMap<String, String>();

    /** 语言 -> 风力代码 -> 风力 */
    static final Map<String, Map<String, String>> windLevelNames = new HashMap<String, Map<String, String>>();

    /** 语言 -> 风力与风向之间的分隔 */
    static final Map<String, String> windSeparators = new HashMap<String, String>();

    /** 语言 -> "转"的写法 */
    static final Map<String, String> connectors = new HashMap<String, String>();

    /** 语言 -> 温度单位 */
    static final Map<String, String> units = new HashMap<String, String>();

    /** 语言 -> 天气现象名称 -> 出行提示 */
    static final Map<String, Map<String, String>> tips = new HashMap<String, Map<String, String>>();

    /** 语言 -> AQI分级上限(0,50,100,150,200,300,500) -> 等级 */
    static final Map<String, Map<Integer, String>> aqiLevels = new HashMap<String, Map<Integer, String>>();

    /** 语言 -> AQI分级上限 -> 健康建议 */
    static final Map<String, Map<Integer, String>> aqiAdvices = new HashMap<String, Map<Integer, String>>();

    /** 系统语言(如zh_CN) -> 默认城市编号 */
    static final Map<String, Integer> stationCodes = new HashMap<String, Integer>();

    /** 数值解析失败时的默认值 */
    static final int defaultValue = 0;

    /**
     * 天气现象(中国气象局天气现象代码)：代码, 名称, key, 天气类型, 英文(白天), 英文(夜间), 中文提示, 英文提示
     */
    private static final String[][] CONDITIONS = {
            {"00", "晴", "sunny", "0", "Sunny", "Clear", "天气晴好，注意防晒", "Fine weather, remember sun protection"},
            {"01", "多云", "cloudy", "1", "Cloudy", "Cloudy", "云量较多，适宜出行", "Cloudy, good for going out"},
            {"02", "阴", "overcast", "2", "Overcast", "Overcast", "天色阴沉，出行可备雨具", "Overcast, consider taking an umbrella"},
            {"03", "阵雨", "shower", "8", "Shower", "Shower", "有阵雨，出门请带伞", "Showers, take an umbrella"},
            {"04", "雷阵雨", "thundershower", "7", "Thundershower", "Thundershower", "有雷阵雨，注意防雷，不要在树下避雨", "Thundershowers, avoid shelter under trees"},
            {"05", "雷阵雨伴有冰雹", "thundershower_with_hail", "7", "Thundershower with Hail", "Thundershower with Hail", "雷阵雨伴有冰雹，尽量留在室内", "Thundershowers with hail, stay indoors"},
            {"06", "雨夹雪", "sleet", "12", "Sleet", "Sleet", "雨夹雪，路面湿滑，注意保暖", "Sleet, slippery roads, keep warm"},
            {"07", "小雨", "light_rain", "11", "Light Rain", "Light Rain", "有小雨，出门请带伞", "Light rain, take an umbrella"},
            {"08", "中雨", "moderate_rain", "10", "Moderate Rain", "Moderate Rain", "有中雨，出门请带伞，注意路面湿滑", "Moderate rain, take an umbrella"},
            {"09", "大雨", "heavy_rain", "9", "Heavy Rain", "Heavy Rain", "有大雨，尽量减少外出", "Heavy rain, reduce going out"},
            {"10", "暴雨", "storm", "6", "Storm", "Storm", "有暴雨，注意防范积水和内涝", "Rainstorm, beware of flooding"},
            {"11", "大暴雨", "heavy_storm", "5", "Heavy Storm", "Heavy Storm", "有大暴雨，避免外出，远离低洼地带", "Heavy rainstorm, stay away from low-lying areas"},
            {"12", "特大暴雨", "severe_storm", "5", "Severe Storm", "Severe Storm", "有特大暴雨，请留在安全的室内", "Severe rainstorm, stay indoors"},
            {"13", "阵雪", "snow_flurry", "13", "Snow Flurry", "Snow Flurry", "有阵雪，注意保暖", "Snow flurries, keep warm"},
            {"14", "小雪", "light_snow", "14", "Light Snow", "Light Snow", "有小雪，注意保暖防滑", "Light snow, keep warm and watch your step"},
            {"15", "中雪", "moderate_snow", "16", "Moderate Snow", "Moderate Snow", "有中雪，路面湿滑，注意交通安全", "Moderate snow, drive carefully"},
            {"16", "大雪", "heavy_snow", "15", "Heavy Snow", "Heavy Snow", "有大雪，尽量减少外出", "Heavy snow, reduce going out"},
            {"17", "暴雪", "snowstorm", "15", "Snowstorm", "Snowstorm", "有暴雪，避免外出", "Snowstorm, avoid going out"},
            {"18", "雾", "foggy", "25", "Foggy", "Foggy", "有雾，能见度低，注意交通安全", "Fog, low visibility, drive carefully"},
            {"19", "冻雨", "ice_rain", "22", "Ice Rain", "Ice Rain", "有冻雨，路面结冰，注意防滑", "Freezing rain, icy roads"},
            {"20", "沙尘暴", "duststorm", "18", "Duststorm", "Duststorm", "有沙尘暴，外出请戴口罩，关好门窗", "Duststorm, wear a mask and close windows"},
            {"21", "小到中雨", "light_to_moderate_rain", "10", "Light to Moderate Rain", "Light to Moderate Rain", "有小到中雨，出门请带伞", "Light to moderate rain, take an umbrella"},
            {"22", "中到大雨", "moderate_to_heavy_rain", "9", "Moderate to Heavy Rain", "Moderate to Heavy Rain", "有中到大雨，尽量减少外出", "Moderate to heavy rain, reduce going out"},
            {"23", "大到暴雨", "heavy_rain_to_storm", "6", "Heavy Rain to Storm", "Heavy Rain to Storm", "有大到暴雨，注意防范积水和内涝", "Heavy rain to rainstorm, beware of flooding"},
            {"24", "暴雨到大暴雨", "storm_to_heavy_storm", "5", "Storm to Heavy Storm", "Storm to Heavy Storm", "有暴雨到大暴雨，避免外出", "Rainstorm to heavy rainstorm, avoid going out"},
            {"25", "大暴雨到特大暴雨", "heavy_to_severe_storm", "5", "Heavy to Severe Storm", "Heavy to Severe Storm", "有大暴雨到特大暴雨，请留在安全的室内", "Heavy to severe rainstorm, stay indoors"},
            {"26", "小到中雪", "light_to_moderate_snow", "16", "Light to Moderate Snow", "Light to Moderate Snow", "有小到中雪，注意保暖防滑", "Light to moderate snow, keep warm"},
            {"27", "中到大雪", "moderate_to_heavy_snow", "15", "Moderate to Heavy Snow", "Moderate to Heavy Snow", "有中到大雪，尽量减少外出", "Moderate to heavy snow, reduce going out"},
            {"28", "大到暴雪", "heavy_snow_to_snowstorm", "15", "Heavy Snow to Snowstorm", "Heavy Snow to Snowstorm", "有大到暴雪，避免外出", "Heavy snow to snowstorm, avoid going out"},
            {"29", "浮尘", "dust", "23", "Dust", "Dust", "有浮尘，外出请戴口罩", "Floating dust, wear a mask"},
            {"30", "扬沙", "sand", "20", "Sand", "Sand", "有扬沙，外出请戴口罩", "Blowing sand, wear a mask"},
            {"31", "强沙尘暴", "sandstorm", "19", "Sandstorm", "Sandstorm", "有强沙尘暴，请留在室内，关好门窗", "Severe sandstorm, stay indoors"},
            {"32", "浓雾", "dense_fog", "25", "Dense Fog", "Dense Fog", "有浓雾，能见度很低，注意交通安全", "Dense fog, very low visibility"},
            {"49", "强浓雾", "strong_fog", "25", "Strong Fog", "Strong Fog", "有强浓雾，尽量避免驾车出行", "Strong fog, avoid driving"},
            {"53", "霾", "haze", "24", "Haze", "Haze", "有霾，减少户外活动，外出请戴口罩", "Haze, reduce outdoor activities"},
            {"54", "中度霾", "moderate_haze", "24", "Moderate Haze", "Moderate Haze", "有中度霾，减少户外活动，外出请戴口罩", "Moderate haze, wear a mask outdoors"},
            {"55", "重度霾", "heavy_haze", "24", "Heavy Haze", "Heavy Haze", "有重度霾，避免户外活动", "Heavy haze, avoid outdoor activities"},
            {"56", "严重霾", "severe_haze", "24", "Severe Haze", "Severe Haze", "有严重霾，请留在室内，关好门窗", "Severe haze, stay indoors"},
            {"57", "大雾", "heavy_fog", "25", "Heavy Fog", "Heavy Fog", "有大雾，能见度低，注意交通安全", "Heavy fog, drive carefully"},
            {"58", "特强浓雾", "extra_heavy_fog", "25", "Extra Heavy Fog", "Extra Heavy Fog", "有特强浓雾，避免驾车出行", "Extra heavy fog, avoid driving"},
            {"", "龙卷风", "tornado", "3", "Tornado", "Tornado", "有龙卷风，请到坚固的建筑内躲避", "Tornado, take shelter in a solid building"},
            {"", "台风", "typhoon", "4", "Typhoon", "Typhoon", "有台风，请留在室内，远离海边", "Typhoon, stay indoors and away from the coast"},
    };

    /** 风向：代码, 中文, 英文 */
    private static final String[][] WIND_DIRECTIONS = {
            {"0", "无持续风向", "Variable"},
            {"1", "东北风", "Northeast"},
            {"2", "东风", "East"},
            {"3", "东南风", "Southeast"},
            {"4", "南风", "South"},
            {"5", "西南风", "Southwest"},
            {"6", "西风", "West"},
            {"7", "西北风", "Northwest"},
            {"8", "北风", "North"},
            {"9", "旋转风", "Whirlwind"},
    };

    /** 风力：代码, 中文, 英文 */
    private static final String[][] WIND_LEVELS = {
            {"0", "微风", "Breeze"},
            {"1", "3-4级", "Force 3-4"},
            {"2", "4-5级", "Force 4-5"},
            {"3", "5-6级", "Force 5-6"},
            {"4", "6-7级", "Force 6-7"},
            {"5", "7-8级", "Force 7-8"},
            {"6", "8-9级", "Force 8-9"},
            {"7", "9-10级", "Force 9-10"},
            {"8", "10-11级", "Force 10-11"},
            {"9", "11-12级", "Force 11-12"},
    };

    static {
        // Display names for the two languages, using the same keys as every other per-language
        // map.
        localNames.put(ZH_CN, "简体中文");
        localNames.put(EN_US, "English");

        // Inner maps are built in locals and put into the static outer maps after the loop, so the
        // loop body can fill both languages from one row.
        Map<String, String> zhNames = new HashMap<String, String>();
        Map<String, String> enNames = new HashMap<String, String>();
        Map<String, Map<String, String>> zhDay = new HashMap<String, Map<String, String>>();
        Map<String, Map<String, String>> enDay = new HashMap<String, Map<String, String>>();
        Map<String, Map<String, String>> zhNight = new HashMap<String, Map<String, String>>();
        Map<String, Map<String, String>> enNight = new HashMap<String, Map<String, String>>();
        Map<String, String> zhTips = new HashMap<String, String>();
        Map<String, String> enTips = new HashMap<String, String>();
        // All 42 rows reach the type, key, name and tip maps. Only the 40 rows that have a code
        // reach the day and night maps.
        for (String[] row : CONDITIONS) {
            // Several names can share one type. For example, 大暴雨, 特大暴雨, 暴雨到大暴雨 and 大到暴雨 all map to
            // 5 or 6. Column 3 must stay numeric, or Integer.valueOf throws and the class fails to
            // load.
            conditionCodes.put(row[1], Integer.valueOf(row[3]));
            // Maps a Chinese name to a key, e.g. 阵雨 -> shower. Combined with conditionNames, this
            // turns a Chinese name into either language: 阵雨 -> shower -> Shower.
            conditionKeys.put(row[1], row[2]);
            zhNames.put(row[2], row[1]);
            // English names always come from the day column. So conditionNames for en_us gives
            // Sunny for 晴, even though the night table says Clear.
            enNames.put(row[2], row[4]);
            // 龙卷风 and 台风 have an empty code and are left out of the day and night tables. That is
            // why those tables hold 40 codes while the name and tip maps hold 42.
            if (row[0].length() > 0) {
                // Each entry wraps the name in its own single-key map under "txt", e.g. "03" ->
                // {txt=阵雨}.
                zhDay.put(row[0], text(row[1]));
                enDay.put(row[0], text(row[4]));
                // Chinese night names reuse column 1, so day and night differ only in English, and
                // only for code 00 (Sunny by day, Clear by night). Every other row has the same
                // text in columns 4 and 5.
                zhNight.put(row[0], text(row[1]));
                enNight.put(row[0], text(row[5]));
            }
            // Tips in both languages are keyed by the Chinese name, not by key or code. An English
            // tip is therefore found with tips.get("en_us").get("晴").
            zhTips.put(row[1], row[6]);
            enTips.put(row[1], row[7]);
        }
        // By this point each inner map is complete, so a reader of the outer map never sees a
        // half-filled table.
        conditionNames.put(ZH_CN, zhNames);
        conditionNames.put(EN_US, enNames);
        dayConditions.put(ZH_CN, zhDay);
        dayConditions.put(EN_US, enDay);
        nightConditions.put(ZH_CN, zhNight);
        nightConditions.put(EN_US, enNight);
        tips.put(ZH_CN, zhTips);
        tips.put(EN_US, enTips);

        Map<String, String> zhDirections = new HashMap<String, String>();
        Map<String, String> enDirections = new HashMap<String, String>();
        Map<String, String> zhDirectionTexts = new HashMap<String, String>();
        Map<String, String> enDirectionTexts = new HashMap<String, String>();
        // Each direction is stored twice per language: by code 0~9 in windDirections and by
        // Chinese text in windDirectionTexts. Either form of input can then be translated.
        for (String[] row : WIND_DIRECTIONS) {
            zhDirections.put(row[0], row[1]);
            enDirections.put(row[0], row[2]);
            // The Chinese table maps each text to itself, so a zh_cn lookup by text returns its
            // input. The en_us table maps "北风" to "North".
            zhDirectionTexts.put(row[1], row[1]);
            enDirectionTexts.put(row[1], row[2]);
        }
        windDirections.put(ZH_CN, zhDirections);
        windDirections.put(EN_US, enDirections);
        windDirectionTexts.put(ZH_CN, zhDirectionTexts);
        windDirectionTexts.put(EN_US, enDirectionTexts);

        Map<String, String> zhLevels = new HashMap<String, String>();
        Map<String, String> enLevels = new HashMap<String, String>();
        // windLevelKeys maps both a code and its Chinese text to the same code, e.g. "1" -> "1"
        // and "3-4级" -> "1". The level name is then found by that code per language, e.g. en_us
        // "1" -> "Force 3-4".
        for (String[] row : WIND_LEVELS) {
            windLevelKeys.put(row[0], row[0]);
            windLevelKeys.put(row[1], row[0]);
            zhLevels.put(row[0], row[1]);
            enLevels.put(row[0], row[2]);
        }
        // Two extra Chinese spellings of light wind map to code "0", whose names are 微风 and
        // Breeze. Because windLevelNames is keyed by code, these spellings never come back out as
        // names.
        windLevelKeys.put("小于3级", "0");
        windLevelKeys.put("<3级", "0");
        windLevelNames.put(ZH_CN, zhLevels);
        windLevelNames.put(EN_US, enLevels);

        // Both languages use a single space between level and direction.
        windSeparators.put(ZH_CN, " ");
        windSeparators.put(EN_US, " ");

        // The Chinese connector has no spaces and the English one has a space on each side. Put
        // directly between two names, it reads "阵雨转多云" or "Shower to Cloudy".
        connectors.put(ZH_CN, "转");
        connectors.put(EN_US, " to ");

        // Both units mean Celsius. Chinese uses the single character ℃, and English uses a degree
        // sign followed by C.
        units.put(ZH_CN, "℃");
        units.put(EN_US, "°C");

        // Keys are upper bounds of the bands, and 0 stands for no data. A HashMap keeps no order,
        // so finding a band means checking the bounds in ascending order. For example, 120 passes
        // 100 and first fits under 150, giving 轻度污染.
        Map<Integer, String> zhAqiLevels = new HashMap<Integer, String>();
        zhAqiLevels.put(0, "无");
        zhAqiLevels.put(50, "优");
        zhAqiLevels.put(100, "良");
        zhAqiLevels.put(150, "轻度污染");
        zhAqiLevels.put(200, "中度污染");
        zhAqiLevels.put(300, "重度污染");
        zhAqiLevels.put(500, "严重污染");
        aqiLevels.put(ZH_CN, zhAqiLevels);
        Map<Integer, String> enAqiLevels = new HashMap<Integer, String>();
        enAqiLevels.put(0, "None");
        enAqiLevels.put(50, "Excellent");
        enAqiLevels.put(100, "Good");
        enAqiLevels.put(150, "Lightly Polluted");
        enAqiLevels.put(200, "Moderately Polluted");
        enAqiLevels.put(300, "Heavily Polluted");
        enAqiLevels.put(500, "Severely Polluted");
        aqiLevels.put(EN_US, enAqiLevels);

        // The advice maps use exactly the same seven keys as aqiLevels in both languages, so a
        // bound found in one map always has text in the other.
        Map<Integer, String> zhAqiAdvices = new HashMap<Integer, String>();
        zhAqiAdvices.put(0, "暂无空气质量数据");
        zhAqiAdvices.put(50, "各类人群可正常活动");
        zhAqiAdvices.put(100, "极少数异常敏感人群应减少户外活动");
        zhAqiAdvices.put(150, "儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼");
        zhAqiAdvices.put(200, "儿童、老年人及心脏病、呼吸系统疾病患者避免长时间、高强度的户外锻炼，一般人群尽量减少户外活动");
        zhAqiAdvices.put(300, "儿童、老年人和心脏病、肺病患者应停留在室内，停止户外活动，一般人群减少户外活动");
        zhAqiAdvices.put(500, "儿童、老年人和病人应当留在室内，避免体力消耗，一般人群应避免户外活动");
        aqiAdvices.put(ZH_CN, zhAqiAdvices);
        Map<Integer, String> enAqiAdvices = new HashMap<Integer, String>();
        enAqiAdvices.put(0, "No air quality data");
        enAqiAdvices.put(50, "Everyone can carry on normal activities");
        enAqiAdvices.put(100, "Very few unusually sensitive people should reduce outdoor activities");
        enAqiAdvices.put(150, "Children, the elderly and people with heart or respiratory diseases should reduce long or intense outdoor exercise");
        enAqiAdvices.put(200, "Children, the elderly and people with heart or respiratory diseases should avoid long or intense outdoor exercise; everyone else should reduce outdoor activities");
        enAqiAdvices.put(300, "Children, the elderly and people with heart or lung diseases should stay indoors; everyone else should reduce outdoor activities");
        enAqiAdvices.put(500, "Children, the elderly and the sick should stay indoors and avoid exertion; everyone else should avoid outdoor activities");
        aqiAdvices.put(EN_US, enAqiAdvices);

        // Only zh_CN has a default station, so any other locale gets null here. The key keeps the
        // system's mixed case, unlike the lowercase language keys.
        stationCodes.put("zh_CN", 101010100);
    }

    /**
     * Returns a new map on every call. The day and night tables therefore never share an inner
     * map, even when their text is the same.
     */
    private static Map<String, String> text(String name) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("txt", name);
        return map;
    }
}
