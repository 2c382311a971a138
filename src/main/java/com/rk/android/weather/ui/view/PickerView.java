/*
 * Draws a vertical wheel picker over a list of strings and lets the user drag it. The list rotates
 * instead of the index moving: after setItems the selected item stays at index size/2, and
 * scrolling moves strings from one end of the list to the other. The drag distance is kept in
 * offset. It shifts every row and sets each row's text size and alpha through a falloff curve. On
 * release a Timer task posts an empty message every 10 ms to a PickerHandler built around this
 * view, and offset and scrollTask are package-private so code in the package can reach them.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {

    /**
     * 滚动项目之间高度间距倍数
     */
    public static final float ITEM_SPACING = 2.8f;
    public static final float DEFAULT_RATIO = 2f;

    /**
     * 要显示的item
     */
    private List<String> items = null;
    /**
     * 视图高度
     */

    private int viewHeight;
    /**
     * 视图宽度
     */
    private int viewWidth;
    /**
     * 文本可显示的最大尺寸
     */
    private float maxTextSize = 80;
    /**
     * 文本可显示的最小尺寸
     */
    private float minTextSize = 40;
    /**
     * 不透明度的最大值
     */
    private float maxAlpha = 255;
    /**
     * 不透明度的最小值
     */
    private float minAlpha = 120;
    /**
     * 所选择的项目的索引
     */
    private int selectedIndex;
    /**
     * 文本颜色
     */
    private int textColor = 0x333333;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 最后被按下的触摸点Y坐标
     */
    private float lastTouchY;
    /**
     * 当前内容偏移量
     */
    float offset = 0;
    /**
     * 是否已确定维度
     */
    private boolean measured = false;
    /**
     * 计时器
     */
    private Timer timer;
    /**
     * 处理器
     */
    private Handler handler = new PickerHandler(this);
    /**
     * 惯性滑动任务
     */
    InertiaTask scrollTask;
    /**
     * 监听器
     */
    private OnItemSelectedListener listener;

    public PickerView(Context context) {
        super(context);
        initPaint();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the string at the selected index. It needs a non-empty list, since get on an empty
     * list throws.
     */
    final void notifySelected() {
        if (listener != null) {
            listener.onItemSelected(items.get(selectedIndex));
        }
    }

    /**
     * Returns null instead of throwing when the index lies outside the list, for example when the
     * list is empty.
     */
    public String getSelectedItem() {
        String selected = null;
        try {
            selected = items.get(selectedIndex);
        } catch (Exception e) {
            selected = null;
        }
        return selected;
    }

    /**
     * 设置选择器中显示的项目
     *
     * @param items
     */
    public void setItems(List<String> items) {
        // The list is kept by reference, not copied, so the rotations made while scrolling reorder
        // the caller's list too.
        this.items = items;
        // With 5 items the index is 2, and with 4 items it is also 2.
        selectedIndex = items.size() / 2;
        invalidate();
    }

    /**
     * 滚动到指定标记
     *
     * @param index 目标索引
     */
    public void scrollToIndex(int index) {

        this.selectedIndex = index;
        // The loop rotates the list until the chosen item sits at the middle index again. With
        // [a,b,c,d,e] and index 4, d is -2, and two shiftUp calls give [c,d,e,a,b] with e at index
        // 2.
        int d = items.size() / 2 - selectedIndex;
        if (d < 0) {
            for (int i = 0; i < -d; i++) {
                shiftUp();
                selectedIndex--;
            }
        } else if (d > 0) {
            for (int i = 0; i < d; i++) {
                shiftDown();
                selectedIndex++;
            }
        }
        invalidate();
    }

    /**
     * 选择项目
     *
     * @param item 目标项目
     */
    public void selectItem(String item) {
        // Only the first equal string is used. When none matches, nothing changes.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item)) {
                scrollToIndex(i);
                break;
            }
        }
    }

    /**
     * 将第一项移到末尾
     */
    private void shiftUp() {
        String temp = items.get(0);
        items.remove(0);
        items.add(temp);
    }

    /**
     * 将最后一项移到开头
     */
    private void shiftDown() {
        String temp = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, temp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按视图高度设置文本大小
        maxTextSize = viewHeight / 4.0f;
        minTextSize = maxTextSize / 2.0f;
        // 确定了维度
        measured = true;
        invalidate();
    }

    /**
     * 画笔初始化
     */
    private void initPaint() {
        // The timer has one background thread, and every InertiaTask scheduled later runs on it.
        timer = new Timer();
        items = new ArrayList<String>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing waits for onMeasure, because sizes and the centre point depend on the measured
        // height and width.
        if (measured) {
            drawContent(canvas);
        }
    }

    /**
     * 绘制内容
     * @param canvas 画布
     */
    private void drawContent(Canvas canvas) {
        // The selected row uses the raw drag offset. At offset 0 the scale is 1, giving full size
        // and alpha 255, and at scale 0 alpha falls to 120.
        float scale = computeScale(viewHeight / 4.0f, offset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + offset);
        // 计算文字基线，使文字垂直居中
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // FontMetrics top is negative and bottom positive, so subtracting their average puts the
        // text's visual centre on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, paint);
        // 绘制选中项上下的项目
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, +1);
        }
    }

    /**
     * 画默认项目
     *
     * @param canvas 画布
     * @param rawOffset 与选中项的距离(项数)
     * @param type -1或1
     */
    private void drawItem(Canvas canvas, int rawOffset, int type) {
        // The distance from the centre grows by one spacing per row and moves with the drag. With
        // height 400 and offset 0, the next row is 140 away, its scale is 1 − 1.4² < 0 → 0, and it
        // gets the minimum size. With offset 60, the row above is 80 away, its scale is 0.36, and
        // its size is 68.
        float offset = ITEM_SPACING * minTextSize * rawOffset + type * this.offset;
        float scale = computeScale(viewHeight / 4.0f, offset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float y = (float) (viewHeight / 2.0 + type * offset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + type * rawOffset), (float) (viewWidth / 2.0), baseline, paint);
    }

    /**
     * 计算项目的缩放比例
     *
     * @param maxValue 最大值
     * @param value 当前值
     * @return 比例(0-1)
     */
    private float computeScale(float maxValue, float value) {
        // The curve falls off with the square of the distance and ignores its sign. A distance of
        // half of maxValue gives 0.75, and any distance past maxValue is clamped to 0.
        float result = (float) (1.0 - Math.pow((value / maxValue), 2));
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(ev);
                break;
        }
        // Returning true claims the gesture, so the view keeps receiving its MOVE and UP events.
        return true;
    }

    /**
     * 处理按下触摸事件
     * @param ev
     */
    private void onTouchDown(MotionEvent ev) {
        // 取消惯性滑行
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        // 开始追踪手滑
        lastTouchY = ev.getY();
    }

    /**
     * 处理滑动触摸事件
     * @param ev
     */
    private void onTouchMove(MotionEvent ev) {
        offset += ev.getY() - lastTouchY;
        // 偏移超过半个项目间距时滚动一项
        if (offset > (ITEM_SPACING * minTextSize / 2)) {
            shiftDown();
            offset = offset - ITEM_SPACING * minTextSize;
        } else if (offset < (-ITEM_SPACING * minTextSize / 2)) {
            shiftUp();
            offset = offset + ITEM_SPACING * minTextSize;
        }
        lastTouchY = ev.getY();
        invalidate();
    }

    /**
     * 处理抬起触摸事件
     * @param ev
     */
    private void onTouchUp(MotionEvent ev) {
        // An offset within 0.0001 of zero counts as resting, so no inertia task is started.
        if (Math.abs(offset) < 0.0001) {
            offset = 0;
            return;
        }
        // 开始滚动
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new InertiaTask(handler);
        // Starts at once and repeats every 10 ms on the timer thread until cancelled, for example
        // by the next touch down.
        timer.schedule(scrollTask, 0, 10);
    }

    /**
     * 惯性滑行的任务
     *
     */
    class InertiaTask extends TimerTask {
        /**
         * 处理器
         */
        private Handler handler = null;

        /**
         * 惯性滑行的任务
         *
         * @param handler 处理器
         */
        public InertiaTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Runs on the timer thread, so it does not touch the view and only posts a message to
            // the handler.
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * 条目选择监听器
     *
     */
    public interface OnItemSelectedListener {
        /**
         * 条目选择事件
         *
         * @param item
         */
        void onItemSelected(String item);
    }
}
