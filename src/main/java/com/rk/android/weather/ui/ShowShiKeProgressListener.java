/*
 * Writes image download progress into the activity's progress label as a whole percentage.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ShowShiKeProgressListener implements ImageLoadingProgressListener {

    final ShowShiKeActivity activity;

    ShowShiKeProgressListener(ShowShiKeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current,
                                 int total) {
        // A zero total would divide by zero, so the label is left unchanged; e.g. 512 of 2048
        // gives 512*100/2048 = 25%.
        if (total != 0) {
            activity.progressView.setText(new StringBuilder(String.valueOf(
                    current * 100 / total)).append("%").toString());
        }
    }
}
