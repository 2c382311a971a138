/*
 * Handles only load completion, passing the loaded bitmap to the activity's showPhotoBitmap;
 * start, failure and cancel keep the library's empty defaults.
 */
package com.rk.android.weather.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ShowShiKeImageListener extends SimpleImageLoadingListener {

    final ShowShiKeActivity activity;

    ShowShiKeImageListener(ShowShiKeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        activity.showPhotoBitmap(loadedImage);
    }
}
