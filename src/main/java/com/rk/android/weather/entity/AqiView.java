/*
 * Holds one air-quality reading: an AQI, six pollutant values, a quality label and a rank. Every
 * numeric getter passes its stored float through MathUtils.ceil and returns an int. The setters
 * keep the raw float, so a value read back can differ in type and form from the one set.
 */
package com.rk.android.weather.entity;

import com.rk.android.weather.util.MathUtils;

import java.io.Serializable;

public class AqiView implements Serializable {

    private static final long serialVersionUID = -1310888612849228563L;

    private float aqi;
    private float pm25;
    private float pm10;
    private float no2;
    private float so2;
    private float co;
    private float o3;
    private String quality;
    private int ranking;

    public AqiView(float aqi, float pm25, float pm10, float no2, float so2, float co, float o3,
            String quality, int ranking) {
        super();
        this.aqi = aqi;
        this.pm25 = pm25;
        this.pm10 = pm10;
        this.no2 = no2;
        this.so2 = so2;
        this.co = co;
        this.o3 = o3;
        this.quality = quality;
        this.ranking = ranking;
    }

    /**
     * The same pattern holds for each pollutant getter below: the stored float never changes, only
     * the returned value is converted.
     */
    public int getAqi() {
        return MathUtils.ceil(aqi);
    }

    public void setAqi(float aqi) {
        this.aqi = aqi;
    }

    public int getPm25() {
        return MathUtils.ceil(pm25);
    }

    public void setPm25(float pm25) {
        this.pm25 = pm25;
    }

    public int getPm10() {
        return MathUtils.ceil(pm10);
    }

    public void setPm10(float pm10) {
        this.pm10 = pm10;
    }

    public int getNo2() {
        return MathUtils.ceil(no2);
    }

    public void setNo2(float no2) {
        this.no2 = no2;
    }

    public int getSo2() {
        return MathUtils.ceil(so2);
    }

    public void setSo2(float so2) {
        this.so2 = so2;
    }

    public int getCo() {
        return MathUtils.ceil(co);
    }

    public void setCo(float co) {
        this.co = co;
    }

    public int getO3() {
        return MathUtils.ceil(o3);
    }

    public void setO3(float o3) {
        this.o3 = o3;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    /**
     * The rank is stored zero-based and reported one-based, so a stored 0 reads as 1. Calling
     * setRanking(getRanking()) therefore raises it by one on each round trip.
     */
    public int getRanking() {
        return ranking + 1;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

}
