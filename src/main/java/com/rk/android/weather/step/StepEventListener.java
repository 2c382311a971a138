/*
 * StepDetector calls onStep on each registered implementation for every counted step.
 */
package com.rk.android.weather.step;

/**
 * 计步事件监听器
 */
public interface StepEventListener {
	/**
	 * 检测到一步时调用
	 */
	public void onStep();

	public void onReset();
}
