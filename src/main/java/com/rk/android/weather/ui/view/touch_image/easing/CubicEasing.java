/*
 * Cubic easing curves: each normalises time by duration and scales a cubic of it by change, offset
 * by from; easeInOut splits duration into two halves.
 */
package com.rk.android.weather.ui.view.touch_image.easing;

/**
 * Implementation of cubic easing.
 */
public class CubicEasing implements Easing {

    @Override
    public double easeOut(double time, double from, double change, double duration) {
        // Example: time at half of duration gives s = -0.5, so the result is from + 0.875 *
        // change.
        double s = (time/=duration)-1;
        return change*(s*s*s + 1) + from;
    }

    @Override
    public double easeIn(double time, double from, double change, double duration) {
        return change*(time/=duration)*time*time + from;
    }

    @Override
    public double easeInOut(double time, double from, double change, double duration) {
        double t;
        if ((t = time/(duration/2)) < 1) {
            return (change/2)*t*t*t + from;
        }
        t -= 2;
        return (change/2)*(t*t*t + 2) + from;
    }

}
