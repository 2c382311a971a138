package com.rk.android.weather.ui.view.touch_image.graphics;

import android.graphics.Bitmap;

/**
 * Interface for a class that provides a bitmap.
 */
public interface BitmapProvider {

    /**
     * Callers get the bitmap itself, not a copy.
     */
    Bitmap getBitmap();

}
