/*
 * Snowfall view: start creates 40 particles with random x and speed and schedules a RefreshHandler
 * that invalidates every 100 milliseconds; every onDraw steps each flake down and draws the
 * snowflake bitmap. Call loadDrop and setSize before start, because onDraw draws drop and
 * initParticles passes height to Random.nextInt, which needs it positive. Detaching removes the
 * pending refresh and reattaching restarts it if started.
 */
package com.rk.android.weather.ui.view.weather_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.rk.android.weather.R;

import java.util.Random;

public class SnowView extends View {

    private static final Random random = new Random();

    int particleCount = 40;
    private Bitmap drop = null;
    private final Paint paint = new Paint();
    private Particle[] particles = new Particle[particleCount];
    int width = 0;
    int height = 0;
    int maxSpeed = 55;
    private RefreshHandler refreshHandler = new RefreshHandler();
    private boolean started = false;

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadDrop() {
        drop = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.snowflake_l)).getBitmap();
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public void initParticles() {
        for (int i = 0; i < particleCount; i++) {
            particles[i] = new Particle(random.nextInt(height), 0, random.nextInt(maxSpeed));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < particleCount; i++) {
            // A flake is recycled to y = 0 with a new x below height once x reaches height or y
            // reaches width.
            if((particles[i].position.x >= height)||(particles[i].position.y >= width)) {
                particles[i].position.y = 0;
                particles[i].position.x = random.nextInt(height);
            }
            particles[i].position.y += particles[i].speed+15;
            // Each frame moves a flake speed + 15 pixels, 16 to 69; it is drawn 140 pixels above
            // its y.
            canvas.drawBitmap(drop, particles[i].position.x, particles[i].position.y-140, paint);
        }
    }

    public void start() {
        initParticles();
        started = true;
        // The first redraw comes 600 ms after start, later ones every 100 ms.
        refreshHandler.scheduleNext(600);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started && !refreshHandler.hasMessages(0)) {
            refreshHandler.scheduleNext(100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // With the queued message removed nothing reschedules, so the loop stops until reattach.
        refreshHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
            scheduleNext(100);
        }

        public void scheduleNext(long delay) {
            // Dropping queued what-0 messages first leaves at most one refresh pending.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }
    }

}
