package com.rk.android.weather.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.rk.android.weather.entity.HealthTrack;

import java.util.List;

/**
 * One hour's slice of the PM2.5 area chart: the line runs from the midpoint with the previous
 * hour, through this hour at the centre, to the midpoint with the next hour, and is filled below.
 * All slices scale by the list's highest value, so neighbouring slices join up.
 */
public class HealthAreaView extends View {
    private Paint areaPaint;
    private Path path = new Path();

    private float leftY;
    private float centerY;
    private float rightY;
    private boolean hasData;

    public HealthAreaView(Context context) {
        super(context);
        initPaint();
    }

    public HealthAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param tracks all hours
     * @param index  this view's hour in tracks
     * @param height drawing height in px
     * @param color  fill colour
     */
    public void setPointData(List<HealthTrack> tracks, int index, int height, int color) {
        // max starts at 0, so a list of all zeros gives max 0, which valueY maps to the bottom.
        int max = 0;
        for (HealthTrack track : tracks) {
            max = Math.max(max, track.getPm25());
        }
        // index must lie inside tracks, so an empty list throws here.
        centerY = valueY(tracks.get(index).getPm25(), max, height);
        // The first and last hours keep the centre height at their outer edge. For example, with
        // height 100, max 80 and neighbours 40 and 80, the centre is 50 and the edge is 25.
        leftY = index > 0 ? (valueY(tracks.get(index - 1).getPm25(), max, height) + centerY) / 2 : centerY;
        rightY = index < tracks.size() - 1
                ? (valueY(tracks.get(index + 1).getPm25(), max, height) + centerY) / 2 : centerY;
        areaPaint.setColor(color);
        hasData = true;
        invalidate();
    }

    /** A value of max reaches the top, 0 lies on the bottom. */
    private static float valueY(int value, int max, int height) {
        // With max 0 the line lies flat on the bottom instead of dividing by zero.
        return max == 0 ? height : height - (float) height * value / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setPointData has been called.
        if (!hasData) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        path.reset();
        path.moveTo(0, height);
        path.lineTo(0, leftY);
        path.lineTo(width / 2f, centerY);
        path.lineTo(width, rightY);
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, areaPaint);
    }
}
