/*
 * Keeps pace in steps per minute, taken from the gap between consecutive onStep calls, and pushes
 * it to every registered listener on each step, on setValue and on refresh.
 */
package com.rk.android.weather.step.metrics;

import com.rk.android.weather.step.StepEventListener;

import java.util.ArrayList;

/**
 * 计算步频(每分钟步数),通知Listener
 */
public class StepCounter implements StepEventListener {
	private int value = 0;
	private long lastStepTime = 0;
	private ArrayList<Listener> listeners = new ArrayList<Listener>();

	public void setValue(int value) {
		this.value = value;
		notifyListeners();
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	/**
	 * 重新通知当前步频
	 */
	public void refresh() {
		notifyListeners();
	}

	/**
	 * 由上一步到这一步的时间间隔算出步频
	 */
	@Override
	public void onStep() {
		long now = System.currentTimeMillis();
		// The first step only records its time, and a clock that has not moved forward leaves pace
		// as it was; a 500 ms gap gives 60000/500 = 120, and a gap over 60 s gives 0 by integer
		// division.
		if (lastStepTime > 0 && now > lastStepTime) {
			value = (int) (60000 / (now - lastStepTime));
		}
		lastStepTime = now;
		notifyListeners();
	}

	@Override
	public void onReset() {
	}

	private void notifyListeners() {
		for (Listener listener : listeners) {
			listener.onValueChanged(value);
		}
	}

	/**
	 * 步频监听器接口
	 */
	public interface Listener {
		/**
		 * 步频改变时调用
		 */
		public void onValueChanged(int value);

		/**
		 * 需要重新通知时调用
		 */
		public void onRefresh();
	}
}
