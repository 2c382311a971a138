/*
 * Throttles step events. On a step, it notifies only if at least intervalMinutes have passed since
 * the last notification, counting from construction at first. When it notifies, it records the
 * time, resets the SpeechManager recording and calls onTrigger on each NotifyListener. Settings
 * are read in the constructor and changes apply only after refreshSettings is called.
 */
package com.rk.android.weather.step;

import com.rk.android.weather.util.SpeechManager;

import java.util.ArrayList;

/**
 * 每隔一定时间在检测到步伐时通知监听器,接口为NotifyListener
 */
public class StepNotifier implements StepEventListener {
	private ArrayList<NotifyListener> listeners = new ArrayList<NotifyListener>();
	long lastNotifyTime;
	float intervalMinutes;
	boolean enabled;
	StepConfig settings;
	SpeechManager recorder;

	public StepNotifier(StepConfig settings, SpeechManager recorder) {
		lastNotifyTime = System.currentTimeMillis();
		this.settings = settings;
		this.recorder = recorder;
		refreshSettings();
	}

	/**
	 * 刷新配置
	 */
	public void refreshSettings() {
		enabled = settings.isEnabled();
		intervalMinutes = settings.getIntervalMinutes();
	}

	/**
	 * 距上次通知超过设定的分钟数时通知监听器
	 */
	public void onStep() {
		long currentTime = System.currentTimeMillis();
		// Elapsed milliseconds become minutes: 90,000 ms gives 1.5, which passes an interval of 1
		// but not 2.
		double interval = (currentTime - lastNotifyTime) / 60000.0;
		// An interval of 0 or less lets every step notify.
		if (interval >= intervalMinutes) {
			lastNotifyTime = currentTime;
			this.notifyListeners();
		}
	}

	public void onReset() {
	}

	public void addListener(NotifyListener listener) {
		listeners.add(listener);
	}

	public void notifyListeners() {
		recorder.resetRecording();
		for (NotifyListener listener : listeners) {
			listener.onTrigger();
		}
	}

	/**
	 * 计步触发器的监听器接口
	 */
	public static interface NotifyListener {
		/**
		 * 计步器事件触发操作
		 */
		public void onTrigger();
	}

	public boolean isRecording() {
		return recorder.isRecording();
	}
}
