/*
 * Holds one city's air quality ranking and formats it for display: the quality class is cut to one
 * character, the AQI float becomes an int, and the stored rank is shown one-based.
 */
package com.rk.android.weather.entity;

import android.text.TextUtils;

import com.rk.android.weather.util.MathUtils;

import java.io.Serializable;

/**
 * 城市排名信息
 * 
 *
 */
public class RankView implements Serializable {
    private static final long serialVersionUID = 8730620764709426957L;
    
    // 城市名
    private String city;
    // 质量类别
    private String quality;
    // aqi
    private float aqi;
    // 排名
    private int ranking;
    
    public RankView(String city, String quality, float aqi, int ranking) {
        this.city = city;
        this.quality = quality;
        this.aqi = aqi;
        this.ranking = ranking;
    }

    public String getCity() {
        return city;
    }
    
    public void setCity(String city) {
        this.city = city;
    }
    
    /**
     * A null or empty quality gives "--", a longer text keeps only its first character, and a
     * one-character text is returned as is.
     */
    public String getQuality() {
    	if (TextUtils.isEmpty(quality)) {
            return "--";
        } else {
			if (quality.length() > 1) {
				return quality.substring(0, 1);
			}
			return quality;
        }
    }
    
    public void setQuality(String quality) {
        this.quality = quality;
    }
    
    /**
     * Passes the stored float through MathUtils.ceil to give the int shown.
     */
    public int getAqi() {
    	return MathUtils.ceil(aqi);
    }
    
    public void setAqi(float aqi) {
        this.aqi = aqi;
    }
    
    /**
     * The stored ranking is zero-based and is shown one-based, so a stored 0 reads as 1.
     */
    public int getRanking() {
        return ranking + 1;
    }
    
    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

}
