/*
 * Draws an on/off slide switch from five bitmaps and handles touches on it. The bottom strip is
 * wider than the frame, and onDraw shows a frame-sized window of it shifted by the drag offset,
 * clipped to the mask through a DST_IN layer. onTouchEvent turns a drag past half the range, or a
 * tap, into a flip of checked and notifies the listener. setChecked and toggle change the state
 * without notifying. Disabling ignores touches and lowers the layer alpha to 127.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rk.android.weather.R;

public class SlideSwitchView extends View {
    private Bitmap pressedBitmap;// 开关拖动按钮按下的时候的图片
    private Bitmap unpressedBitmap;// 开关拖动按钮没未被按下的图片
    private Bitmap bottomBitmap;// 开关底部的图片
    private Bitmap frameBitmap;// 开关框图片
    private Bitmap thumbBitmap;// 开关拖动按钮的图片
    private Bitmap maskBitmap;// 开关遮罩层图片
    private int slideRange;// 拖动范围
    private float touchX = 0;// 手指触碰产生的X坐标值
    private boolean checked = false;// 开关是否打开
    private float downX = 0;// 按下的X坐标值
    private Rect frameRect = null;// 开关框矩形
    private Rect bitmapRect = null;// 开关显示开、关区域的矩形
    private int offset = 0;// 两次滑动的坐标X偏移量
    private Paint paint = null;// 设置画笔，为了对Canvas设置色彩渲染器
    private OnSwitchChangedListener listener = null;// 开关状态监听器
    private boolean dragging;// 是否正在拖动的标记
    private boolean dragBlocked = false;// 是否阻塞拖动标记
    private boolean enabled = true;// 是否启用开关
    private final int maxAlpha = 255;// 最大透明度
    private int alpha = maxAlpha;// 透明度

    /**
     * 监听接口
     */
    public interface OnSwitchChangedListener {
        public void onSwitchChanged(SlideSwitchView slideSwitchView,
                                    boolean checkState);
    }

    public SlideSwitchView(Context context) {
        this(context, null);
    }

    public SlideSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    /**
     * 初始化各种资源
     */
    public void initResources() {
        pressedBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.checkswitch_btn_pressed);
        unpressedBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.checkswitch_btn_unpressed);
        bottomBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.checkswitch_bottom);
        frameBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.checkswitch_frame);
        maskBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.checkswitch_mask);
        thumbBitmap = unpressedBitmap;

        // How far the window can shift inside the strip; for example a 120px strip in a 60px frame
        // gives 60.
        slideRange = bottomBitmap.getWidth() - frameBitmap.getWidth();
        frameRect = new Rect(0, 0, frameBitmap.getWidth(),
                frameBitmap.getHeight());
        bitmapRect = new Rect();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(maxAlpha);
        // DST_IN keeps already drawn pixels only where the mask is opaque, which cuts the switch
        // to the mask's shape when the mask is drawn last.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * View的大小与开关框图片的大小一致
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so layout_width and layout_height never change the view's
        // size.
        setMeasuredDimension(frameBitmap.getWidth(), frameBitmap.getHeight());
    }

    /**
     * 绘制开关
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Checked shows the right end of the strip, with the window starting at slideRange minus
        // offset. Unchecked shows the left end, starting at -offset. For example, with slideRange
        // 60 and checked, a drag of +20 moves the window start from 60 to 40.
        if ((offset > 0) || ((offset == 0) && checked)) {
            // 开关打开时，底部图片在框中的绘制区域
            if (bitmapRect != null) {
                bitmapRect.set(slideRange - offset, 0, bottomBitmap.getWidth()
                        - offset, frameBitmap.getHeight());
            }
        } else if ((offset < 0) || ((offset == 0) && !checked)) {
            // 开关关闭时，底部图片在框中的绘制区域
            if (bitmapRect != null) {
                bitmapRect.set(-offset, 0, frameBitmap.getWidth() - offset,
                        frameBitmap.getHeight());
            }
        }

        // The layer collects everything drawn until restore, so the mask's DST_IN only affects the
        // switch, and the layer alpha dims it as a whole.
        canvas.saveLayerAlpha(new RectF(frameRect), alpha, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bottomBitmap, bitmapRect, frameRect, null);
        // The thumb uses the same source rectangle as the strip, so it moves together with it.
        canvas.drawBitmap(thumbBitmap, bitmapRect, frameRect, null);

        canvas.drawBitmap(frameBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        canvas.restore();
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://手指触碰
                    // The pressed image is shown for the whole gesture and swapped back on
                    // ACTION_UP.
                    thumbBitmap = pressedBitmap;
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE://手指移动
                    touchX = event.getX();
                    offset = (int) (touchX - downX);
                    // An offset above 10 pixels marks the gesture as a drag; without that mark
                    // ACTION_UP handles the release as a tap and flips the state.
                    if (offset > 10) {
                        dragging = true;
                    }
                    // Dragging further toward the side already shown is blocked: offset returns to
                    // 0 so the strip stays put.
                    if ((checked && offset < 0) || (!checked && offset > 0)) {
                        dragBlocked = true;
                        offset = 0;
                    }
                    // Clamps to plus or minus slideRange so the window never leaves the strip.
                    if (Math.abs(offset) > slideRange) {
                        offset = offset > 0 ? slideRange : -slideRange;
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP://手指松开
                    thumbBitmap = unpressedBitmap;
                    if (dragging) {
                        dragging = false;
                        // Released before half the range, the strip snaps back; released past
                        // half, it snaps to the end, flips checked and notifies. For example, with
                        // slideRange 60, a drag of 25 snaps back and a drag of 40 flips.
                        if (Math.abs(offset) > 0 && Math.abs(offset) < slideRange / 2) {
                            offset = 0;
                            invalidate();
                        } else if (Math.abs(offset) > slideRange / 2 && Math.abs(offset) <= slideRange) {
                            offset = offset > 0 ? slideRange : -slideRange;
                            checked = !checked;
                            if (listener != null) {
                                listener.onSwitchChanged(this, checked);
                            }

                            invalidate();

                            // offset is cleared after invalidate because onDraw runs later; by
                            // then checked alone selects the new end.
                            offset = 0;
                        } else {
                            if (offset == 0 && dragBlocked) {
                                offset = 0;
                                dragBlocked = false;
                            }
                        }
                    } else {
                        // A tap flips at once. The offset set here is cleared before any draw
                        // runs, so only the new checked value decides the picture.
                        offset = checked ? slideRange : -slideRange;
                        checked = !checked;
                        if (listener != null) {
                            listener.onSwitchChanged(this, checked);
                        }
                        invalidate();
                        offset = 0;
                    }
                    break;
            }
            invalidate();
        }

        // The event is consumed even when disabled, so touches never reach views behind the
        // switch.
        return true;
    }

    /**
     * 为SlideSwitch设置一个开关状态监听器
     */
    public void setListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    /**
     * @param enabled 是否启用开关
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // 127 is about half of maxAlpha and is used as the saveLayerAlpha value in onDraw.
        this.alpha = enabled ? 255 : 127;
        super.setEnabled(enabled);
        invalidate();
    }

    /**
     * 设置开关状态，让开关反转
     */
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Only touches notify the listener; this just stores the state and redraws.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }
}
