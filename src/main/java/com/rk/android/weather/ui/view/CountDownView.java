package com.rk.android.weather.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rk.android.weather.R;

/**
 * 定位倒计时: shows the seconds left, one per second with the count_down_exit animation. When
 * stopped or run out it hides the overlay it sits in (its parent); running out also tells the
 * listener that locating failed.
 */
public class CountDownView extends TextView {
	private CountDownListener listener;
	private boolean counting;
	private int secondsLeft;
	private final Runnable tick = new Tick();

	/**
	 * 倒计时结束监听
	 */
	public interface CountDownListener {
		void onLocationFailed();
	}

	public CountDownView(Context context) {
		super(context);
	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCountDownListener(CountDownListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始倒计时
	 * @param seconds 秒数
	 */
	public void start(int seconds) {
		// Dropping any pending tick first means a restart never runs two countdowns at once.
		removeCallbacks(tick);
		secondsLeft = seconds;
		counting = true;
		post(tick);
	}

	/**
	 * 停止倒计时并隐藏
	 */
	public void stop() {
		removeCallbacks(tick);
		// This hides the parent rather than this view, so the view must sit in a View parent.
		counting = false;
		((View) getParent()).setVisibility(View.GONE);
	}

	public boolean isCounting() {
		return counting;
	}

	private class Tick implements Runnable {
		@Override
		public void run() {
			// For example, start(3) shows 3, 2 and 1, then a second later stops and reports
			// failure. start(0) fails at once.
			if (secondsLeft <= 0) {
				stop();
				if (listener != null) {
					listener.onLocationFailed();
				}
				return;
			}
			setText(String.valueOf(secondsLeft));
			startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.count_down_exit));
			secondsLeft--;
			postDelayed(this, 1000);
		}
	}
}
