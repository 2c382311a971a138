package com.rk.android.weather.ui.view.touch_image.utils;

/**
 * Interface that defines a UI element that can be refreshed.
 */
public interface Refreshable {

    void refresh();

}
