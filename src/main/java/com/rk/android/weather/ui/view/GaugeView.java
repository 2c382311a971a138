/*
 * Draws an animated gauge made of three parts: a dashed outer scale with labelled ticks, a
 * translucent 300-degree track, and a gradient progress arc. The progress arc's sweep grows by
 * animStep each frame until it passes targetValue. All sizes come from the screen width and dp
 * margins, not from the view's measured size. The value is used directly as degrees of sweep, so
 * the full 300-degree track matches a value of 300. setValue restarts the animation with a new
 * target and color pair.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.rk.android.weather.util.DensityUtils;
import com.rk.android.weather.util.ScreenUtil;

public class GaugeView extends View {
    private Context context;
    /**
     * Target sweep in degrees, from the constructor's aqiValue or from setValue; 150 fills half of
     * the track.
     */
    int targetValue;
    int colorIndex = 1;
    /**
     * Six start/end color pairs; colorIndex is 1-based, so setValue must pass 1 to 6. Until
     * setValue is called, the first pair is used.
     */
    private int[][] gradientColors = new int[][]{
            {Color.rgb(86, 186, 28), Color.rgb(193, 241, 106)},
            {Color.rgb(207, 189, 1), Color.rgb(255, 225, 103)},
            {Color.rgb(247, 137, 42), Color.rgb(238, 160, 85)},
            {Color.rgb(196, 42, 6), Color.rgb(237, 89, 53)},
            {Color.rgb(59, 0, 61), Color.rgb(114, 4, 117)},
            {Color.rgb(182, 23, 188), Color.rgb(218, 87, 203)}
    };

    /**
     * Degrees added per animation frame.
     */
    int animStep = 3;
    int sweepAngle = 0;

    public GaugeView(Context context, int aqiValue) {
        super(context);
        this.context = context;
        this.targetValue = aqiValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawScale(canvas);

        drawBackgroundArc(canvas);

        drawProgressArc(canvas);
    }

    private void drawProgressArc(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        // The gradient spans a fixed 100-pixel diagonal and mirrors beyond it, so the color
        // repeats along the arc whatever its size.
        paint.setShader(new LinearGradient(0f, 0f, 100f, 100f,
                new int[] {gradientColors[colorIndex - 1][0], gradientColors[colorIndex - 1][1]}, null,
                Shader.TileMode.MIRROR));

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(30);

        int horizontalMargin = DensityUtils.dip2px(context, 90);
        int verticalMargin = DensityUtils.dip2px(context, 70);
        // With screen width W and margins h and v, the oval runs from (h, v) to (W-h, W-2h+v), a
        // square of side W-2h. For example, W=1080, h=270 and v=210 give a circle from (270,210)
        // to (810,750).
        RectF oval = new RectF(horizontalMargin, verticalMargin, ScreenUtil.getScreenWidth(context) - horizontalMargin,
               ScreenUtil.getScreenWidth(context) - horizontalMargin * 2 + verticalMargin);

        // While the sweep has not passed the target, each frame adds animStep, draws, and calls
        // invalidate to request the next frame. For a target of 150 and a step of 3, frames draw
        // 3, 6, … 153, and then a final frame draws exactly 150 and stops redrawing.
        if (sweepAngle <= targetValue) {
            sweepAngle += animStep;
            canvas.drawArc(oval, 120, sweepAngle, false, paint);
            invalidate();
        } else {
            canvas.drawArc(oval, 120, targetValue, false, paint);
        }
    }

    private void drawBackgroundArc(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.argb(125, 255, 255, 255));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(30);

        int horizontalMargin = DensityUtils.dip2px(context, 90);
        int verticalMargin = DensityUtils.dip2px(context, 70);
        RectF oval = new RectF(horizontalMargin, verticalMargin, ScreenUtil.getScreenWidth(context) - horizontalMargin,
                ScreenUtil.getScreenWidth(context) - horizontalMargin * 2 + verticalMargin);

        // Angles run clockwise from the 3 o'clock position, so starting at 120 and sweeping 300
        // leaves a 60-degree gap centred at the bottom.
        canvas.drawArc(oval, 120, 300, false, paint);
    }

    // Dashed outer arc with tick marks and labels from 0 to 300
    private void drawScale(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.argb(125, 255, 255, 255));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setPathEffect(new DashPathEffect(new float[] {12, 5, 12, 5} , 1));

        // The margins are 20dp smaller than the arcs' margins, so the scale circle has the same
        // centre and a 20dp larger radius.
        int horizontalMargin = DensityUtils.dip2px(context, 70);
        int verticalMargin = DensityUtils.dip2px(context, 50);
        RectF oval = new RectF(horizontalMargin, verticalMargin, ScreenUtil.getScreenWidth(context) - horizontalMargin, ScreenUtil
                .getScreenWidth(context) - horizontalMargin * 2 + verticalMargin);
        canvas.drawArc(oval, 120, 300, false, paint);

        canvas.save();
        // Puts the origin at the circle centre, so the tick coordinates below are relative to it,
        // with y pointing down.
        canvas.translate(ScreenUtil.getScreenWidth(context) / 2, (ScreenUtil.getScreenWidth(context)
                - horizontalMargin * 2) / 2 + verticalMargin);

        final int length = 15;

        // Ticks use a copy of the scale paint, keeping its dash effect, and end up at the 1-pixel
        // width set below.
        Paint anotherPaint = new Paint(paint);
        anotherPaint.setStrokeWidth(3);

        Paint textPaint = new Paint();
        textPaint.setTextSize(25);
        textPaint.setColor(Color.argb(125, 255, 255, 255));

        anotherPaint.setStrokeWidth(1);

        // Each 50 units sit 50 degrees past the 120-degree start, matching the arc's one degree
        // per unit: 0 at 120, 50 at 170, 100 at 220, 150 at 270 (straight up), 200 at 320, and 300
        // at 420, which is 60. Ticks run from the radius out to radius plus length, and labels sit
        // about 45 pixels further out with small offsets.
        float radius = (ScreenUtil.getScreenWidth(context) - horizontalMargin * 2) / 2;
        float startX = -radius / 2;
        float startY = (float) (Math.sin(Math.PI / 3)) * radius;
        float endX = -(radius + length) / 2;
        float endY = (radius + length) * (float) (Math.sin(Math.PI / 3));

        canvas.drawLine(startX, startY, endX, endY, anotherPaint);
        canvas.drawText("0", -(radius + length + 45) / 2, (float) (Math.sin(Math.PI / 3)) * (radius + length + 45),
                textPaint);

        // 170 degrees: sin(4π/9) equals cos(π/18), so the tick is at x = -r·cos10°, y = r·sin10°,
        // just below the left horizontal.
        startX = (float) (Math.sin(4 * Math.PI / 9)) * -radius;
        startY = radius * (float) (Math.sin(Math.PI / 18));
        endX = (float) (Math.sin(4 * Math.PI / 9)) * -(radius + length);
        endY = (radius + length) * (float) (Math.sin(Math.PI / 18));
        canvas.drawLine(startX, startY, endX, endY, anotherPaint);
        canvas.drawText("50", -(radius + length + 45) * (float) (Math.sin(4 * Math.PI / 9)),
                (float) (Math.sin(Math.PI / 18)) * (radius + length + 45), textPaint);

        // 220 degrees: up and to the left, with negative y.
        startX = (float) (Math.sin(5 * Math.PI / 18)) * -radius;
        startY = (float) (Math.sin(2 * Math.PI / 9)) * -radius;
        endX = (float) (Math.sin(5 * Math.PI / 18)) * -(radius + length);
        endY = (radius + length) * -(float) (Math.sin(2 * Math.PI / 9));
        canvas.drawLine(startX, startY, endX, endY, anotherPaint);
        canvas.drawText("100", -(radius + length + 45 + 20) * (float) (Math.sin(5 * Math.PI / 18)),
                -(float) (Math.sin(2 * Math.PI / 9)) * (radius + length + 45 - 20), textPaint);

        startX = 0;
        startY = -radius;
        endX = 0;
        endY = -(radius + length);
        canvas.drawLine(startX, startY, endX, endY, anotherPaint);
        canvas.drawText("150", -15, -(radius + length + 45 - 20), textPaint);

        // Mirrors the 100 tick across the vertical axis, at 320 degrees.
        startX = radius * (float) (Math.sin(5 * Math.PI / 18));
        startY = (float) (Math.sin(2 * Math.PI / 9)) * -radius;
        endX = (float) (Math.sin(5 * Math.PI / 18)) * (radius + length);
        endY = (radius + length) * -(float) (Math.sin(2 * Math.PI / 9));
        canvas.drawLine(startX, startY, endX, endY, anotherPaint);
        canvas.drawText("200", (radius + length + 45 - 20) * (float) (Math.sin(5 * Math.PI / 18)),
                -(float) (Math.sin(2 * Math.PI / 9)) * (radius + length + 45 - 20), textPaint);

        // Mirrors the 0 tick, at 60 degrees, the end of the 300-degree arc.
        startX = radius / 2;
        startY = (float) (Math.sin(Math.PI / 3)) * radius;
        endX = (radius + length) / 2;
        endY = (radius + length) * (float) (Math.sin(Math.PI / 3));

        canvas.drawLine(startX, startY, endX, endY, anotherPaint);
        canvas.drawText("300", (radius + length + 45 - 40) / 2, (float) (Math.sin(Math.PI / 3))
                * (radius + length + 45), textPaint);
        canvas.restore();
    }

    /**
     * Resetting sweepAngle makes the arc animate again from empty; the invalidate starts the frame
     * loop in drawProgressArc.
     */
    public void setValue(int value, int index) {
        sweepAngle = 0;
        targetValue = value;
        colorIndex = index;
        invalidate();
    }
}
