/*
 * Bound service that counts steps from the accelerometer and fans each detected step out to the
 * step count, pace, distance, calorie, spoken-report and vibration handlers; speed is computed
 * from pace, not from steps. Totals survive restarts through the "state" SharedPreferences:
 * onCreate reads them back into each calculator, and onDestroy writes the latest callback values
 * under the same keys. Clients bind, get the service through StepBinder and register one
 * StepListener; refresh re-reads settings and sends the values again, and resetValues zeroes them.
 */
package com.rk.android.weather.step;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.rk.android.weather.step.metrics.ActivityCalculator;
import com.rk.android.weather.step.metrics.CalorieCalculator;
import com.rk.android.weather.step.metrics.DistanceCalculator;
import com.rk.android.weather.step.metrics.StepCounter;
import com.rk.android.weather.util.SpeechManager;

/**
 * 计步服务:加速度传感器 -> StepDetector -> 各计算器 -> 注册的StepListener
 */
public class StepService extends Service {
	/**
	 * Private "state" preferences holding the totals between runs, separate from the default
	 * preferences used for settings.
	 */
	private SharedPreferences state;
	private SensorManager sensorManager;
	private StepDetector stepDetector;
	private StepNotifier stepNotifier;
	private StepCountNotifier stepCountNotifier;
	private StepCounter stepCounter;
	private DistanceCalculator distanceCalculator;
	private ActivityCalculator activityCalculator;
	private CalorieCalculator calorieCalculator;

	private final IBinder binder = new StepBinder();

	// 各回调写入的最新数值
	int stepCount;
	int subValue;
	float distance;
	float value;
	float calories;
	Callback callback;

	@Override
	public void onCreate() {
		super.onCreate();
		state = getSharedPreferences("state", 0);
		StepConfig config = new StepConfig(PreferenceManager.getDefaultSharedPreferences(this));
		SpeechManager speechManager = SpeechManager.getInstance();

		stepDetector = new StepDetector();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// SENSOR_DELAY_FASTEST delivers accelerometer readings as often as the device allows, and
		// each reading goes to the step detector.
		sensorManager.registerListener(stepDetector,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);

		stepCountNotifier = new StepCountNotifier(config, speechManager);
		stepCountNotifier.addListener(new StepCountCallback(this));
		// Each restore comes before the object joins the detector, so the saved total is in place
		// before any new step adds to it.
		stepCountNotifier.setStepCount(state.getInt("steps", 0));
		stepDetector.addListener(stepCountNotifier);

		stepCounter = new StepCounter();
		stepCounter.addListener(new StepSubCallback(this));
		// The setValue here notifies listeners before activityCalculator is attached further down,
		// so the restored pace does not overwrite speed; speed is restored on its own from
		// "speed".
		stepCounter.setValue(state.getInt("pace", 0));
		stepDetector.addListener(stepCounter);

		distanceCalculator = new DistanceCalculator(new DistanceCallback(this), config, speechManager);
		distanceCalculator.setDistance(state.getFloat("distance", 0));
		stepDetector.addListener(distanceCalculator);

		activityCalculator = new ActivityCalculator(new ActivityCallback(this), config);
		activityCalculator.setValue(state.getFloat("speed", 0));
		// Listens to the pace counter, not to the detector, so speed changes only when pace does.
		stepCounter.addListener(activityCalculator);

		calorieCalculator = new CalorieCalculator(new CalorieCallback(this), config, speechManager);
		calorieCalculator.setCalories(state.getFloat("calories", 0));
		stepDetector.addListener(calorieCalculator);

		// 定时语音播报
		stepNotifier = new StepNotifier(config, speechManager);
		// The notifier's listeners are the same count, distance and calorie objects fed by the
		// detector, so the timed report uses their current totals.
		stepNotifier.addListener(stepCountNotifier);
		stepNotifier.addListener(distanceCalculator);
		stepNotifier.addListener(calorieCalculator);
		stepDetector.addListener(stepNotifier);

		stepDetector.addListener(new VibrationHelper(this));
	}

	@Override
	public void onDestroy() {
		// Sensor input stops first, so no step changes the values while they are being saved.
		sensorManager.unregisterListener(stepDetector);

		SharedPreferences.Editor stateEditor = state.edit();
		stateEditor.putInt("steps", stepCount);
		stateEditor.putInt("pace", subValue);
		stateEditor.putFloat("distance", distance);
		stateEditor.putFloat("speed", value);
		stateEditor.putFloat("calories", calories);
		// commit writes synchronously, so the totals are on disk before the service finishes
		// destroying; the keys must match those read in onCreate.
		stateEditor.commit();

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void registerListener(StepListener listener) {
		// Each call replaces the previous wrapper, so only the most recently registered listener
		// receives updates.
		callback = new Callback(listener);
	}

	/**
	 * 重新读取设置,并把当前数值再通知一次
	 */
	public void refresh() {
		stepNotifier.refreshSettings();
		stepCountNotifier.refresh();
		stepCounter.refresh();
		distanceCalculator.refreshFromSource();
		activityCalculator.refreshFromSource();
		calorieCalculator.refreshFromSource();
	}

	/**
	 * 数值清零
	 */
	public void resetValues() {
		// StepCounter and ActivityCalculator notify their listeners at once from setValue; the
		// zeroed totals reach the state preferences only when onDestroy saves them.
		stepCountNotifier.setStepCount(0);
		stepCounter.setValue(0);
		distanceCalculator.setDistance(0);
		activityCalculator.setValue(0);
		calorieCalculator.setCalories(0);
	}

	/**
	 * Returned from onBind so a bound client can call registerListener, refresh and resetValues
	 * directly.
	 */
	public class StepBinder extends Binder {
		public StepService getService() {
			return StepService.this;
		}
	}

	/**
	 * 计步数据监听器接口
	 */
	public interface StepListener {
		public void onStepsChanged(int value);

		public void onStepCountReset(int value);

		public void onCaloriesChanged(float value);

		public void onSpeedChanged(float value);

		public void onDistanceChanged(float value);
	}

	/**
	 * 把各回调的数值转给注册的StepListener
	 */
	static class Callback {
		final StepListener listener;

		Callback(StepListener listener) {
			this.listener = listener;
		}

		void onStepCountChanged(int steps) {
			listener.onStepsChanged(steps);
		}

		/** 步频 */
		void onValueChanged(int value) {
			// The int overload carries pace and is delivered to the listener's onStepCountReset.
			listener.onStepCountReset(value);
		}

		void onDistanceChanged(float distance) {
			listener.onDistanceChanged(distance);
		}

		/** 速度 */
		void onValueChanged(float value) {
			listener.onSpeedChanged(value);
		}

		void onCaloriesChanged(float calories) {
			listener.onCaloriesChanged(calories);
		}
	}
}
