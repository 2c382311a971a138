/*
 * Typed access to pedometer settings: numbers are stored as text and parsed with Float.valueOf on
 * every read, and each setter writes with commit, which blocks until the write finishes. A calorie
 * or distance report needs both its own flag and speak.
 */
package com.rk.android.weather.step;

import android.content.SharedPreferences;

/**
 * 计步器设置,存放在默认的SharedPreferences中
 */
public class StepConfig {
	SharedPreferences preferences;

	public StepConfig(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * 单位,与EditMeasurementPreference读取的"units"相同
	 */
	public boolean isMetric() {
		// Any stored value other than "metric" counts as imperial; a missing key means metric.
		return preferences.getString("units", "metric").equals("metric");
	}

	/**
	 * 步长(厘米或英寸)
	 */
	public float getStepLength() {
		// Parsed on every call; a missing key gives 70, and text that is not a number makes
		// Float.valueOf throw NumberFormatException.
		return Float.valueOf(preferences.getString("step_length", "70").trim());
	}

	public void setStepLength(int stepLength) {
		// Stores the int as text, so 65 is saved as "65" and getStepLength reads it back as 65.0.
		preferences.edit().putString("step_length", String.valueOf(stepLength)).commit();
	}

	/**
	 * 体重(公斤或磅)
	 */
	public float getWeight() {
		return Float.valueOf(preferences.getString("body_weight", "50").trim());
	}

	public void setWeight(float weight) {
		preferences.edit().putString("body_weight", String.valueOf(weight)).commit();
	}

	/**
	 * 语音播报的间隔(分钟)
	 */
	public float getIntervalMinutes() {
		return Float.valueOf(preferences.getString("speaking_interval", "1"));
	}

	public boolean isSpeakEnabled() {
		return preferences.getBoolean("speak", false);
	}

	public boolean shouldTellCalories() {
		return isSpeakEnabled() && preferences.getBoolean("tell_calories", false);
	}

	public boolean shouldTellDistance() {
		return isSpeakEnabled() && preferences.getBoolean("tell_distance", false);
	}

	public boolean isEnabled() {
		return preferences.getBoolean("enabled", false);
	}

	public void setEnabled(boolean enabled) {
		preferences.edit().putBoolean("enabled", enabled).commit();
	}

	public void setPaused(boolean paused) {
		preferences.edit().putBoolean("paused", paused).commit();
	}

	/**
	 * 已启用且未暂停时应启动计步服务
	 */
	public boolean shouldStart() {
		return isEnabled() && !preferences.getBoolean("paused", false);
	}

	/**
	 * 计步服务是否在运行
	 */
	public boolean isRunning() {
		return preferences.getBoolean("service_running", false);
	}

	public void clearRunning() {
		preferences.edit().putBoolean("service_running", false).commit();
	}
}
