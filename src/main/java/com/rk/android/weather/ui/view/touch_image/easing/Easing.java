/*
 * Declares three easing curves, each mapping elapsed time, start value, total change and duration
 * to a value.
 */
package com.rk.android.weather.ui.view.touch_image.easing;

/**
 * Generic interface for easing functions.
 */
public interface Easing {

    double easeIn(double time, double from, double change, double duration);

    double easeOut(double time, double from, double change, double duration);

    double easeInOut(double time, double from, double change, double duration);

}
