/*
 * Draws a toggle from shared fields. initPositions derives both knob ends from the size and the
 * state. Touch moves the knob directly, and release hands it to a ValueAnimator that carries it to
 * one end. onDraw reads only animatedValue and alpha, so each change ends in redraw.
 */
package com.rk.android.weather.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.rk.android.weather.R;

/**
 * 滑动开关: a knob slides over a track that fades into the theme colour as it moves right. A tap
 * toggles, a drag settles on the nearer side; the listener hears the state once the slide ends.
 * Attrs: themeColor, isOpen, shape (1 rect, 2 circle).
 */
public class SlideSwitch extends View {
	private static final int SHAPE_CIRCLE = 2;
	private static final int RIM_SIZE = 6;// 滑块与边框的间距

	/**
	 * 开关状态监听
	 */
	public interface SlideSwitchListener {
		void onSwitchedOn(View view);

		void onSwitchedOff(View view);
	}

	private int themeColor;
	private int shape;
	private Paint paint;
	private RectF rect = new RectF();

	/**
	 * These fields are package-visible; slideTo hands this view to its animator listeners.
	 */
	boolean isOn;
	SlideSwitchListener listener;
	int offPosition;// 关闭时滑块左边位置
	int onPosition;// 打开时滑块左边位置
	int currentPosition;// 拖动开始时滑块左边位置
	int animatedValue;// 当前绘制的滑块左边位置
	int alpha;// 主题色透明度

	private int downX;

	public SlideSwitch(Context context) {
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Slideswitch);
		themeColor = a.getColor(R.styleable.slideswitch_themeColor, Color.parseColor("#ff00ee00"));
		isOn = a.getBoolean(R.styleable.slideswitch_isOpen, false);
		shape = a.getInt(R.styleable.slideswitch_shape, SHAPE_CIRCLE);
		a.recycle();
	}

	public void setOnStateChangedListener(SlideSwitchListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the state at once, without animation or listener call; safe from any thread.
	 */
	public void setState(boolean on) {
		isOn = on;
		initPositions();
		redraw();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the 50×25 dp default unless the spec demands otherwise; at density 3
		// the default is 150×75 px.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (25 * density), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initPositions();
	}

	private void initPositions() {
		offPosition = RIM_SIZE;
		// 圆形滑块宽为高减去两边间距, 矩形滑块占一半宽度
		if (shape == SHAPE_CIRCLE) {
			// For a 150×75 circle switch, the knob is 75−12=63 wide, so onPosition=150−63−6=81,
			// leaving a 6 px rim on the right as well.
			onPosition = getWidth() - (getHeight() - 2 * RIM_SIZE) - RIM_SIZE;
		} else {
			// The rect knob is width/2−RIM_SIZE wide, so at width 150 it spans 75 to 144, again 6
			// px from the edge.
			onPosition = getWidth() / 2;
		}
		// Drops any half-finished drag: the knob and tint jump to the state's end, fully tinted
		// when on.
		currentPosition = isOn ? onPosition : offPosition;
		animatedValue = currentPosition;
		alpha = isOn ? 255 : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		float radius = shape == SHAPE_CIRCLE ? height / 2f : 0;

		rect.set(0, 0, width, height);
		paint.setColor(Color.GRAY);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(themeColor);
		// setAlpha must follow setColor, which would otherwise replace the alpha; the tint then
		// blends over the grey track.
		paint.setAlpha(alpha);
		canvas.drawRoundRect(rect, radius, radius, paint);

		float knobWidth = shape == SHAPE_CIRCLE ? height - 2 * RIM_SIZE : width / 2f - RIM_SIZE;
		rect.set(animatedValue, RIM_SIZE, animatedValue + knobWidth, height - RIM_SIZE);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(rect, radius, radius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				// The knob follows the finger from where the drag began, clamped between both
				// ends.
				int position = currentPosition + (int) event.getRawX() - downX;
				animatedValue = Math.max(offPosition, Math.min(onPosition, position));
				// For example, onPosition 81 with the knob at 40 gives alpha 125.
				alpha = (int) (255.0F * animatedValue / onPosition);
				redraw();
				break;
			case MotionEvent.ACTION_UP:
				currentPosition = animatedValue;
				// The nearer side wins: with onPosition 81, a knob at 41 settles on and one at 40
				// settles off.
				boolean on = animatedValue > onPosition / 2;
				// 几乎没有移动算作点击, 切换状态
				if (Math.abs((int) event.getRawX() - downX) < 3) {
					on = !isOn;
				}
				slideTo(on);
				break;
		}
		return true;
	}

	private void slideTo(boolean on) {
		// The animation starts from the drawn position, so a release mid-track slides on without a
		// jump.
		ValueAnimator animator = ValueAnimator.ofInt(animatedValue, on ? onPosition : offPosition);
		animator.setDuration(300);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addUpdateListener(new SlideSwitchUpdateListener(this));
		// The target state goes to the end listener; isOn is not written here.
		animator.addListener(new SlideSwitchEndListener(this, on));
		animator.start();
	}

	/**
	 * 重绘, 非主线程时用 postInvalidate
	 */
	final void redraw() {
		// invalidate belongs on the main thread; postInvalidate queues the redraw there from other
		// threads.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}
}
