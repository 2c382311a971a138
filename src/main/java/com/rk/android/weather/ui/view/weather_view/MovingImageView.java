/*
 * Full-screen view that slides one bitmap rightward by one pixel every delay milliseconds on a
 * worker thread, posting to MovingImageHandler to redraw, and wraps it back to just off the left
 * edge.
 */
package com.rk.android.weather.ui.view.weather_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public class MovingImageView extends View implements Runnable {

    /**
     * Static, so stop ends the loop of every instance's worker, and start on any instance sets it
     * back for all.
     */
    private static boolean boo = true;
    private Bitmap image;
    private int posX, posY, delay;
    private int speed = 1;
    private Handler handler;

    public MovingImageView(Context context, int resId, int x, int y, int del) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        image = BitmapFactory.decodeResource(getResources(), resId);
        posX = x;
        posY = y;
        delay = del;
        handler = new MovingImageHandler(this);
    }

    public void start() {
        boo = true;
        new Thread(this).start();
    }

    public void stop() {
        boo = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(image, posX, posY, null);
    }

    @Override
    public void run() {
        while (boo) {
            if (image != null && posX > getWidth()) {
                // Example: a 100-pixel-wide image restarts at -100, one step later -99, so it
                // slides in from the left.
                posX = -image.getWidth();
            }
            posX += speed;
            handler.sendMessage(handler.obtainMessage());

            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
