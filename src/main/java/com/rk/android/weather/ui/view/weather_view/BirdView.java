/*
 * Full-screen view animating a two-frame bird moving right: a worker thread adds speed to posX
 * every delay milliseconds and posts to BirdHandler, whose invalidate triggers onDraw, which swaps
 * the frame every seventh draw. Detaching bumps generation to end the running loop, and
 * reattaching after start launches a new one.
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

public class BirdView extends View implements Runnable {

    /**
     * Shared by all instances, and nothing here sets it false, so it alone does not end the loop.
     */
    private static boolean boo = true;
    /**
     * Volatile so the worker sees the increment made on detach; each loop compares it to the value
     * captured when it began.
     */
    private volatile int generation;
    private boolean started, detached;
    private int frame = 0;
    private Bitmap currentBird;
    private Bitmap bird1, bird2;
    private int posX, posY, delay;
    private int speed = 5;
    private Handler handler;

    public BirdView(Context context, int x, int y, int del) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        bird1 = BitmapFactory.decodeResource(getResources(), R.drawable.bird1);
        bird2 = BitmapFactory.decodeResource(getResources(), R.drawable.bird2);
        currentBird = bird2;
        posX = x;
        posY = y;
        delay = del;
        handler = new BirdHandler(this);
    }

    public void start() {
        started = true;
        new Thread(this).start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarting only after a detach keeps the first attach from adding a second thread to the
        // one start launched.
        if (detached) {
            detached = false;
            if (started) start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        generation++;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // МЕНЯЕМ КАДР
        if (frame % 7 == 0) {
            if (currentBird == bird1) {
                currentBird = bird2;
            } else
                currentBird = bird1;
        }

        canvas.drawBitmap(currentBird, posX, posY, null);

        frame++;
    }

    @Override
    public void run() {
        int gen = generation;
        while (boo && gen == generation) {
            // Before layout getWidth is 0, so posX resets to 0 and steps to 5 on every pass.
            if (currentBird != null && posX > getWidth()) {
                posX = 0;
                frame = 0;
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
