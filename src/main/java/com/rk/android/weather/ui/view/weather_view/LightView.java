/*
 * Full-screen view that sweeps a flickering light rightward: a worker thread adds speed to posX
 * every delay milliseconds and posts to LightHandler, which invalidates the view. onDraw chooses
 * the bitmap and sets speed from frame, which run resets when posX passes the width. The worker is
 * interrupted on detach and recreated on attach if start was called.
 */
package com.rk.android.weather.ui.view.weather_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.rk.android.weather.R;

public class LightView extends View implements Runnable {

    private static boolean boo = true;
    private int frame = 0;
    private Bitmap currentLight, light1, light2, nullBg;
    private int posX, posY, delay;
    private int speed = 2;
    private Handler handler;
    private Thread worker;
    private boolean started;

    public LightView(Context context, int x, int y, int del) {
        super(context);
        init(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        light1 = BitmapFactory.decodeResource(getResources(), R.drawable.light1);
        light2 = BitmapFactory.decodeResource(getResources(), R.drawable.light2);
        currentLight = light1;
        nullBg = BitmapFactory.decodeResource(getResources(), R.drawable.null_bg);
        posX = x;
        posY = y;
        delay = del;
        handler = new LightHandler(this);
    }

    public void start() {
        started = true;
        worker = new Thread(this);
        worker.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // worker is non-null while a thread runs, so an attach after start does not launch a
        // second one.
        if (started && worker == null) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (worker != null) {
            // Interrupting wakes the sleep, and run returns from its catch.
            worker.interrupt();
            worker = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Frames 0 to 6 draw the light at speed 2; from frame 7 until the wrap, nullBg is drawn
        // and posX grows by 5.
        if(frame >= 7) {
            speed = 5;
            canvas.drawBitmap(nullBg, posX, posY, null);
        }
        else {
            speed = 2;
            canvas.drawBitmap(currentLight, posX, posY, null);
        }

        frame++;

        // Toggling only up to frame 6 shows light1 and light2 alternately for seven draws and
        // leaves light1 current, so each cycle begins with light1.
        if(frame <= 6) {
            if (currentLight == light1) {
                currentLight = light2;
            } else
                currentLight = light1;
        }

    }

    private void init(Context context) {
    }

    @Override
    public void run() {
        while (boo && !Thread.currentThread().isInterrupted()) {
            if (currentLight != null && posX > getWidth()) {
                posX = 0;
                frame = 0;
            }
            posX += speed;
            handler.sendMessage(handler.obtainMessage());

            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

}
