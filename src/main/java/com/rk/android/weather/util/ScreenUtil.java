/*
 * Reads the screen's pixel size and the status bar height from the context's resources.
 */
package com.rk.android.weather.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /**
     * 屏幕宽度(像素)
     */
    public static int getScreenWidth(Context context) {
        // The value comes from the current display metrics, so it swaps with height when the
        // orientation changes.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(像素)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度(像素)，取系统的status_bar_height
     */
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        // getIdentifier looks the dimension up by name in the platform package. It returns 0 when
        // no such resource exists.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the resource is missing, the method returns 0 instead of throwing.
        if (resId > 0) {
            height = context.getResources().getDimensionPixelSize(resId);
        }
        return height;
    }
}
