package com.rk.android.weather.ui.view.weather_view;

/**
 * A particle's position on the canvas.
 */
public class Position2 {
    /**
     * Package-private and non-final, so code in this package can move a particle in place.
     */
    float x;
    float y;

    public Position2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
