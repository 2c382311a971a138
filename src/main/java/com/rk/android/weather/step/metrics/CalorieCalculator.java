package com.rk.android.weather.step.metrics;

import com.rk.android.weather.step.StepConfig;
import com.rk.android.weather.step.StepEventListener;
import com.rk.android.weather.step.StepNotifier.NotifyListener;
import com.rk.android.weather.util.SpeechManager;

/**
 * Derives calories burned per step from body weight and step length read from StepConfig, reports
 * the value to a CalorieListener, and can speak it on a trigger.
 */
public class CalorieCalculator implements NotifyListener, StepEventListener {
	double calories = 0;

	boolean metric;
	boolean running;
	float bodyWeight;
	float stepLength;

	private CalorieListener listener;

	public CalorieCalculator(CalorieListener listener, StepConfig stepSource, SpeechManager notifier) {
		this.listener = listener;
		this.notifier = notifier;
		this.stepSource = stepSource;

		// Notifies the listener at once, so the listener and stepSource must already be non-null
		// when the constructor runs.
		refreshFromSource();
	}

	SpeechManager notifier;
	StepConfig stepSource;

	private static double metricRunFactor = 1.02784823;
	private static double imperialRunFactor = 0.75031498;

	private static double metricWalkFactor = 0.708;
	private static double imperialWalkFactor = 0.517;

	public interface CalorieListener {
		/**
		 * Called when the calorie burn has been reset
		 */
		public void onReset();

		/**
		 * Called when calories have changed
		 * 
		 * @param cals Number of calories burned
		 */
		public void onCaloriesChanged(float cals);
	}

	/**
	 * Sets the internal calorie count and broadcasts it
	 * 
	 * @param calories
	 */
	public void setCalories(float calories) {
		this.calories = (double) calories;
		notifyCalories();
	}

	/** Refresh internal variables from the StepSource */
	public void refreshFromSource() {
		metric = stepSource.isMetric();
		running = stepSource.isRunning();
		stepLength = stepSource.getStepLength();
		bodyWeight = stepSource.getWeight();
		notifyCalories();
	}

	/**
	 * Only clears the value; the listener is not notified until the next step or set call.
	 */
	public void resetCalories() {
		calories = 0;
	}

	public void setMetric(boolean value) {
		this.metric = value;
	}

	public void setStepLength(float strideLength) {
		this.stepLength = strideLength;
	}

	@Override
	public void onStep() {

		if (metric) {
			if (running) {
				// With step length in centimetres, stepLength / 100000 is one step in kilometres,
				// e.g. 60 kg * 75 cm / 100000 * 1.03 = 0.046 per step.
				calories = (metricRunFactor * (double) bodyWeight * (double) stepLength / 100000.0);
			} else {
				calories = (metricWalkFactor * (double) bodyWeight * (double) stepLength / 100000.0);
			}
		} else {
			if (running) {
				// 5280 * 12 = 63360 inches per mile.
				calories = (imperialRunFactor * (double) bodyWeight * (double) stepLength / (5280.f * 12.f));
			} else {
				calories = (imperialWalkFactor * (double) bodyWeight * (double) stepLength / (5280.f * 12.f));
			}
		}
		notifyCalories();
	}

	/** Broadcasts current calorie count to the CalorieListener */
	private void notifyCalories() {
		listener.onCaloriesChanged((float) calories);
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onTrigger() {
		if (stepSource.shouldTellCalories()) {
			if (calories > 0) {
				// The cast truncates, so 12.9 is spoken as "12 calories burned".
				notifier.speak(((int) calories) + " calories burned");
			}
		}
	}
}
