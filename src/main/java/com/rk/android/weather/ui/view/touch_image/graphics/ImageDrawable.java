/*
 * Drawable that paints one bitmap at its top-left corner with a dithering, filtering Paint, and
 * reports the bitmap's size as both its intrinsic and minimum size. Alpha, color filter and
 * anti-alias settings all go through that one Paint.
 */
package com.rk.android.weather.ui.view.touch_image.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Simple drawable to display a bitmap.
 *
 */
public class ImageDrawable extends Drawable implements BitmapProvider {

    protected Bitmap bitmap;
    protected Paint paint;

    public ImageDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    public ImageDrawable(Resources resources, InputStream is) {
        // BitmapFactory.decodeStream returns null for data it cannot decode, which leaves bitmap
        // null for draw and the size getters.
        this(BitmapFactory.decodeStream(is));
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws at 0,0 without scaling, so getBounds has no effect on placement or size.
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getMinimumWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getMinimumHeight() {
        return bitmap.getHeight();
    }

    public void setAntiAlias(boolean antiAlias) {
        paint.setAntiAlias(antiAlias);
        // Invalidation makes the new anti-alias setting appear on the next draw.
        invalidateSelf();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
