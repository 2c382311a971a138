/*
 * Plays a fade-in animation on an image view once the image loader reports a finished load, so
 * images appear gradually.
 */
package com.rk.android.weather;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片渐入动画
 */
class ImageFadeListener extends SimpleImageLoadingListener {

    final RKApplication application;

    ImageFadeListener(RKApplication application) {
        this.application = application;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ImageView imageView = (ImageView) view;
        // A null view is skipped. A fresh animation is loaded from the application context for
        // every completed image.
        if (imageView != null) {
            Animation anim = AnimationUtils.loadAnimation(RKApplication.instance, R.anim.img_fade_in);
            imageView.setAnimation(anim);
            anim.start();
        }
    }
}
