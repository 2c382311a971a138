/*
 * Draws a six-day temperature chart: one white polyline with labels for the daily highs and one
 * for the daily lows. setXPositions must be given the width first, since the x array starts at
 * zeros. setData extracts the values, finds the overall extremes, computes the height the chart
 * needs and requests a redraw. onDraw places each point 10 pixels per degree below the highest
 * high. Callers read getViewHeight to size the view.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rk.android.weather.entity.TqYuBao;

import java.util.ArrayList;
import java.util.List;

public class TrendView extends View {
    /**
     * Horizontal centres of six equal columns, filled by setXPositions.
     */
    private int[] xPositions = new int[6];

    private Paint maxLinePaint, minLinePaint;
    private Paint pointPaint;
    private Paint textPaint;
    private Paint bgPaint;

    private float radius = 8f;

    private List<Integer> maxTemps;
    private List<Integer> minTemps;

    private int maxTemp;
    private int minTemp;

    private int viewHeight;

    public TrendView(Context context) {
        super(context);
        initPaints();
    }

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        maxTemps = new ArrayList<Integer>();
        minTemps = new ArrayList<Integer>();

        bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.WHITE);

        maxLinePaint = new Paint();
        maxLinePaint.setColor(Color.WHITE);
        maxLinePaint.setAntiAlias(true);
        maxLinePaint.setStrokeWidth(4f);
        maxLinePaint.setStyle(Paint.Style.FILL);

        minLinePaint = new Paint();
        minLinePaint.setColor(Color.WHITE);
        minLinePaint.setAntiAlias(true);
        minLinePaint.setStrokeWidth(4f);
        minLinePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(32);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setXPositions(int width) {
        // Each point sits in the middle of one sixth of the width; for example width 1200 gives
        // 100, 300, 500, 700, 900 and 1100.
        xPositions[0] = width * 1 / 12;
        xPositions[1] = width * 3 / 12;
        xPositions[2] = width * 5 / 12;
        xPositions[3] = width * 7 / 12;
        xPositions[4] = width * 9 / 12;
        xPositions[5] = width * 11 / 12;
    }

    public void setData(List<TqYuBao> yubaoList) {
        maxTemps.clear();
        minTemps.clear();

        // Fewer than six entries are replaced by six placeholder entries, so the loop below can
        // always read indices 0..5; entries beyond the sixth are ignored.
        if (yubaoList == null || yubaoList.size() < 6) {
            yubaoList = new ArrayList<TqYuBao>();
            for (int i = 0; i < 6; i++) {
                yubaoList.add(new TqYuBao(10f, 0f));
            }
        }
        // -100 serves as the "not yet set" mark, so the first entry seeds both extremes.
        maxTemp = -100;
        minTemp = -100;
        for (int i = 0; i < 6; i++) {
            TqYuBao yubao = yubaoList.get(i);
            int tempMax = yubao.getTempMaxInt();
            int tempMin = yubao.getTempMinInt();
            maxTemps.add(tempMax);
            minTemps.add(tempMin);
            if (maxTemp == -100) {
                maxTemp = tempMax;
            } else {
                if (tempMax >= maxTemp) {
                    maxTemp = tempMax;
                }
            }
            if (minTemp == -100) {
                minTemp = tempMin;
            } else {
                if (tempMin <= minTemp) {
                    minTemp = tempMin;
                }
            }
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.bottom - fm.top;
        // The height covers two text lines, 10 pixels per degree between the highest high and the
        // lowest low, and one radius. For example, highs up to 30, lows down to 20 and 40px text
        // give 80 + 100 + 8 = 188.
        viewHeight = (int) (textHeight * 2 + (maxTemp - minTemp) * 10 + radius);
        // postInvalidate lets setData be called from a thread other than the UI thread.
        postInvalidate();
    }

    float textHeight;

    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, with textHeight 40 and radius 8, high points start at y 48, and high labels
        // sit 20px above their points. minPntInitY becomes 86, which puts low labels 38px below
        // their points.
        float maxPntInitY = textHeight + radius;
        float maxTtxtInitY = (int) (textHeight / 2) + radius;
        float minPntInitY = maxPntInitY + maxTtxtInitY + 10;
        for (int i = 0; i < maxTemps.size(); i++) {
            // Both series measure from the same maxTemp, so highs and lows share one vertical
            // scale; with maxTemp 30, a 25° point sits 50px below the top.
            float bottomY = (-maxTemps.get(i) + maxTemp) * 10;
            // A high of exactly 100 draws no label, no dot and no segment to the next day; the
            // previous day's segment still ends at its position.
            if (maxTemps.get(i) == 100) {
                continue;
            }
            // Every point except the last draws the segment to its right-hand neighbour.
            if (i != maxTemps.size() - 1) {
                float bottomY1 = (-maxTemps.get(i + 1) + maxTemp) * 10;
                canvas.drawLine(xPositions[i], bottomY + maxPntInitY, xPositions[i + 1], bottomY1 + maxPntInitY,
                        maxLinePaint);
            }
            canvas.drawText(String.valueOf(maxTemps.get(i)) + "°", xPositions[i], bottomY + maxTtxtInitY,
                    textPaint);
            canvas.drawCircle(xPositions[i], bottomY + maxPntInitY, radius, pointPaint);
        }
        for (int i = 0; i < minTemps.size(); i++) {
            float bottomY = (-minTemps.get(i) + maxTemp) * 10;
            if (i != minTemps.size() - 1) {
                float bottomY1 = (-minTemps.get(i + 1) + maxTemp) * 10;
                canvas.drawLine(xPositions[i], bottomY + maxPntInitY, xPositions[i + 1], bottomY1 + maxPntInitY,
                        minLinePaint);
            }
            canvas.drawText(String.valueOf(minTemps.get(i)) + "°", xPositions[i], bottomY + minPntInitY,
                    textPaint);
            // Low dots use the same origin as their lines, while their labels use minPntInitY,
            // which places them below the points.
            canvas.drawCircle(xPositions[i], bottomY + maxPntInitY, radius, pointPaint);
        }

    }
}
