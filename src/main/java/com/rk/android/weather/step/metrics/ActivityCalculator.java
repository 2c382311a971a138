/*
 * Turns pace from StepCounter into speed using the configured step length and units, then reports
 * it to one listener. The constructor already calls refreshFromSource, so the listener gets a
 * value before any step is counted.
 */
package com.rk.android.weather.step.metrics;

import com.rk.android.weather.step.StepConfig;

/**
 * 由步频和步长算出速度(公里/小时或英里/小时),通知Listener
 */
public class ActivityCalculator implements StepCounter.Listener {
	boolean metric;
	float stepLength;
	float value = 0;

	private Listener listener;
	StepConfig stepSource;

	public ActivityCalculator(Listener listener, StepConfig stepSource) {
		this.listener = listener;
		this.stepSource = stepSource;

		refreshFromSource();
	}

	public void setValue(float value) {
		this.value = value;
		notifyValue();
	}

	/** Refresh internal variables from the StepSource */
	public void refreshFromSource() {
		metric = stepSource.isMetric();
		stepLength = stepSource.getStepLength();
		notifyValue();
	}

	/**
	 * 步频改变时重新计算速度
	 */
	@Override
	public void onValueChanged(int steps) {
		// Example: 120 steps/min at 70 cm gives 120*70/100000*60 = 5.04 km/h.
		if (metric) {
			// 厘米 -> 公里, 每分钟 -> 每小时
			value = steps * stepLength / 100000f * 60f;
		} else {
			// A mile is 63360 inches: 110 steps/min at 28 in gives 3080/63360*60, about 2.92 mph.
			value = steps * stepLength / 63360f * 60f;
		}
		notifyValue();
	}

	@Override
	public void onRefresh() {
		notifyValue();
	}

	private void notifyValue() {
		listener.onValueChanged(value);
	}

	/**
	 * 速度监听器接口
	 */
	public interface Listener {
		/**
		 * 速度改变时调用
		 */
		public void onValueChanged(float value);

		/**
		 * 需要重新通知时调用
		 */
		public void onRefresh();
	}
}
