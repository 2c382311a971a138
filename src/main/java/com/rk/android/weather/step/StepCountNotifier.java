/*
 * Holds a step count and pushes it to every registered StepCountListener when it is set, on each
 * step event and on refresh. As a NotifyListener it is triggered by StepNotifier and then speaks
 * the count through the SpeechManager, but only if speech is on in the config and the count is
 * positive.
 */
package com.rk.android.weather.step;

import com.rk.android.weather.util.SpeechManager;

import java.util.ArrayList;

/**
 * 将步数通知给订阅者,接口为StepCountListener
 */
public class StepCountNotifier implements StepNotifier.NotifyListener, StepEventListener {
	private int stepCount = 0;
	/**
	 * Listeners are called in the order they were added; a listener added twice is called twice.
	 */
	private ArrayList<StepCountListener> listeners = new ArrayList<StepCountListener>();
	StepConfig settings;
	SpeechManager recorder;

	public StepCountNotifier(StepConfig settings, SpeechManager recorder) {
		this.recorder = recorder;
		this.settings = settings;
		// The listener list is still empty here, so this dispatch reaches no one; listeners added
		// later get the count only at the next dispatch.
		dispatchSteps();
	}

	public void setRecorder(SpeechManager recorder) {
		this.recorder = recorder;
	}

	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
		dispatchSteps();
	}

	/**
	 * 检测到步伐时更新步数并通知订阅者
	 */
	public void onStep() {
		stepCount = 1;
		dispatchSteps();
	}

	/**
	 * 重新通知当前步数
	 */
	public void refresh() {
		dispatchSteps();
	}

	public void onReset() {

	}

	public void addListener(StepCountListener stepListener) {
		this.listeners.add(stepListener);
	}

	public void dispatchSteps() {
		for (StepCountListener stepListener : this.listeners) {
			stepListener.onStepCountChanged(stepCount);
		}
	}

	public void onTrigger() {
		// A count of 0, as right after construction, is never spoken; recorder must be non-null
		// when speech is enabled.
		if (settings.isSpeakEnabled() && stepCount > 0) {
			recorder.speak(stepCount + " steps");
		}
	}

	/**
	 * 订阅计步数的监听器接口
	 */
	public static interface StepCountListener {
		/**
		 * 计步器变更时调用的方法
		 * 
		 * @param steps
		 */
		public void onStepCountChanged(int steps);

		/**
		 * 需要更新计步使用的方法
		 */
		public void onRefresh();
	}
}
