/*
 * Pairs a PM2.5 value with an hour number.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

public class HealthTrack implements Serializable {

    private static final long serialVersionUID = -5157267878902385753L;

    private double pm25;
    private int hour;

    public HealthTrack(double pm25, int hour) {
        super();
        this.pm25 = pm25;
        this.hour = hour;
    }

    /**
     * The int cast truncates toward zero, so a stored 35.9 reads as 35 and -0.5 reads as 0.
     * setPm25 keeps the full double.
     */
    public int getPm25() {
        return (int) pm25;
    }

    public void setPm25(double pm25) {
        this.pm25 = pm25;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }
}
