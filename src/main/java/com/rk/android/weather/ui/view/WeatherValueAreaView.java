/*
 * Fills one slice of an area chart. setPointData turns the series into three heights: the current
 * point and the midpoints toward its two neighbours. onDraw fills a pentagon between those heights
 * and the bottom edge. Values are scaled so the series maximum touches the top and zero touches
 * the bottom, with y growing downward.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

public class WeatherValueAreaView extends View {
    private float leftY;// 前一个点点y轴实际高度
    private float midY;// 当前点y轴实际高度
    private float rightY;// 后一个点y轴实际高度

    private Paint paint;// 画笔
    private float bottom;

    public WeatherValueAreaView(Context context) {
        super(context);
        initPaint();
    }

    public WeatherValueAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * 初始化画笔并设置数据
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(4f);
        paint.setAntiAlias(true);
        leftY = 0;
        midY = 0;
        rightY = 0;
    }

    /**
     * 设置三个点的数据
     * @param datas 数据集合
     * @param index 索引
     * @param height 控件高度
     * @param color 填充颜色
     */
    public void setPointData(Map<Integer, Integer> datas, int index, float height, int color) {
        bottom = height;
        paint.setColor(color);

        // Keys are read as 0..size-1, so the map must hold consecutive integer keys from 0.
        // maxValue must end up positive for the height/maxValue scale below.
        int maxValue = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) > maxValue) {
                maxValue = datas.get(i);
            }
        }
        // For example, maximum 100, height 200 and value 75 give midY = (100 - 75) * 2 = 50.
        midY = (maxValue - datas.get(index)) * (height / maxValue);

        // An edge point has no neighbour on one side, so that side repeats midY; a single-point
        // series sets both sides to midY.
        if (index == 0) {
            leftY = midY;
            if (index == datas.size() - 1) {
                rightY = midY;
            } else {
                // Side heights average this point with the neighbour, so adjacent slices meet at
                // the same y; for example midY 50 and a neighbour at 150 give 100.
                rightY = ((maxValue - datas.get(index + 1)) * (height / maxValue) + midY) / 2;
            }
        } else if (index == datas.size() - 1) {
            rightY = midY;
            if (index == 0) {
                leftY = midY;
            } else {
                leftY = ((maxValue - datas.get(index - 1)) * (height / maxValue) + midY) / 2;
            }
        } else {
            leftY = ((maxValue - datas.get(index - 1)) * (height / maxValue) + midY) / 2;
            rightY = ((maxValue - datas.get(index + 1)) * (height / maxValue) + midY) / 2;
        }
    }


    /**
     * 绘制三个点中间的一部分区域
     */
    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, leftY);
        path.lineTo(0, bottom);
        // The right edge is at x = bottom, so the slice is drawn as wide as it is tall, with the
        // current point centred at bottom/2.
        path.lineTo(bottom, bottom);
        path.lineTo(bottom, rightY);
        path.lineTo(bottom / 2, midY);
        path.lineTo(0, leftY);
        canvas.drawPath(path, paint);
    }
}
