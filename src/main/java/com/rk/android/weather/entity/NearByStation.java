/*
 * Describes a station and a second, compared station: names and PM2.5 values for both, plus wd, fl
 * and sd strings for the first. Both PM2.5 getters pass the stored float through MathUtils.ceil
 * and return an int. getPm25LevelDesc classifies the raw stored pm25, not the converted value,
 * through getPM25Level, then maps the level to a Chinese quality label.
 */
package com.rk.android.weather.entity;

import com.rk.android.weather.util.MathUtils;

import java.io.Serializable;

public class NearByStation implements Serializable {

    private static final long serialVersionUID = 5799852518773070696L;

    private String builder;
    private float pm25;
    private String otherName;
    private String wd;
    private String fl;
    private String sd;
    private float otherPm25;

    public NearByStation(String builder, float pm25, String otherName,
            String wd, String fl, String sd, float otherPm25) {
        super();
        this.builder = builder;
        this.pm25 = pm25;
        this.otherName = otherName;
        this.wd = wd;
        this.fl = fl;
        this.sd = sd;
        this.otherPm25 = otherPm25;
    }

    public String getCityName() {
        return builder;
    }

    public void setCityName(String builder) {
        this.builder = builder;
    }

    public int getPm25() {
        return MathUtils.ceil(pm25);
    }

    public void setPm25(float pm25) {
        this.pm25 = pm25;
    }

    public String getOtheCityName() {
        return otherName;
    }

    public void setOtherCityName(String otherName) {
        this.otherName = otherName;
    }

    public String getTemp() {
        return wd;
    }

    public void setTemp(String wd) {
        this.wd = wd;
    }

    public String getFengLi() {
        return fl;
    }

    public void setFengLi(String fl) {
        this.fl = fl;
    }

    public String getShiDu() {
        return sd;
    }

    public void setShiDu(String sd) {
        this.sd = sd;
    }

    public int getOtherPm25() {
        return MathUtils.ceil(otherPm25);
    }

    public void setOtherPm25(float otherPm25) {
        this.otherPm25 = otherPm25;
    }

    public String getPm25LevelDesc() {
        String desc = "优";
        // Uses the stored float, so 75.0 gives level 2 (良) while 75.4 gives level 3 (轻度污染).
        int level = getPM25Level(this.pm25);
        switch (level) {
        case 1:
            desc = "优";
            break;
        case 2:
            desc = "良";
            break;
        case 3:
            desc = "轻度污染";
            break;
        case 4:
            desc = "中度污染";
            break;
        case 5:
            desc = "重度污染";
            break;
        case 6:
            desc = "严重污染";
            break;
        // Levels 6 and 7 share one label, so every reading above 250 up to 500 shows as 严重污染.
        case 7:
            desc = "严重污染";
            break;
        case 8:
            desc = "指数爆表";
            break;
        default:
            break;
        }
        return desc;
    }

    /**
     * Each band is closed at the top: 0 to 35 is level 1, above 35 up to 75 is level 2, and so on,
     * with above 350 up to 500 as level 7. Anything else gives 8, including values above 500,
     * negative values and NaN, because every comparison with NaN is false.
     */
    private int getPM25Level(float pm25) {
        int ret = 0;
        if ((pm25 >= 0) && (pm25 <= 35.0f))
            ret = 1;
        else if ((pm25 > 35.0f) && (pm25 <= 75.0f))
            ret = 2;
        else if ((pm25 > 75.0f) && (pm25 <= 115.0f))
            ret = 3;
        else if ((pm25 > 115.0f) && (pm25 <= 150.0f))
            ret = 4;
        else if ((pm25 > 150.0f) && (pm25 <= 250.0f))
            ret = 5;
        else if ((pm25 > 250.0f) && (pm25 <= 350.0f))
            ret = 6;
        else if ((pm25 > 350.0f) && (pm25 <= 500.0f))
            ret = 7;
        else
            ret = 8;
        return ret;
    }
}
