/*
 * Drives the photo and progress views through one image load: a bitmap given up front is shown
 * when loading starts, and the progress label is shown at start and hidden on failure, cancel or
 * completion.
 */
package com.rk.android.weather.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ShowShiKeBitmapListener implements ImageLoadingListener {

    /**
     * Optional bitmap shown at load start; null leaves the photo view as it is until the load
     * completes.
     */
    private final Bitmap bitmap;

    final ShowShiKeActivity activity;

    ShowShiKeBitmapListener(ShowShiKeActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (bitmap != null) {
            activity.photoView.setImageBitmap(bitmap);
        }
        activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
        activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        activity.progressView.setVisibility(View.GONE);
        // A null result keeps whatever is already shown, such as the bitmap set at load start.
        if (loadedImage != null) {
            activity.photoView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.progressView.setVisibility(View.GONE);
    }
}
