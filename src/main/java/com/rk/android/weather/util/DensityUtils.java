/*
 * Converts dp to pixels using the display density.
 */
package com.rk.android.weather.util;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtils {

    /**
     * dp转px，四舍五入
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 3dp at density 1.5 is 4.5, and adding 0.5 truncates to 5.
        return (int) (dp * density + 0.5f);
    }
}
