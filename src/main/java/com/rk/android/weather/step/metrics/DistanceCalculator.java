package com.rk.android.weather.step.metrics;

import com.rk.android.weather.step.StepConfig;
import com.rk.android.weather.step.StepEventListener;
import com.rk.android.weather.step.StepNotifier.NotifyListener;
import com.rk.android.weather.util.SpeechManager;

/**
 * Turns step length from StepConfig into a distance, reports it to a DistanceListener, and can
 * speak it on a trigger.
 */
public class DistanceCalculator implements NotifyListener, StepEventListener {
	boolean metric;
	float stepLength;
	float distance = 0;

	/**
	 * Receives every distance update, including the one sent from the constructor.
	 */
	private DistanceListener calorieCalculator;

	public DistanceCalculator(DistanceListener calorieCalculator, StepConfig stepSource, SpeechManager notifier) {
		this.calorieCalculator = calorieCalculator;
		this.notifier = notifier;
		this.stepSource = stepSource;

		refreshFromSource();
	}

	SpeechManager notifier;
	StepConfig stepSource;

	public interface DistanceListener {
		/**
		 * Called when the distance has been reset
		 */
		public void onReset();

		/**
		 * Called when the distance has changed
		 * 
		 * @param distance Distance traveled
		 */
		public void onDistanceChanged(float distance);
	}

	/**
	 * Sets the internal distance and broadcasts it
	 * @param distance
	 */
	public void setDistance(float distance) {
		this.distance = distance;
		notifyDistance();
	}

	/** Refresh internal variables from the StepSource */
	public void refreshFromSource() {
		metric = stepSource.isMetric();
		stepLength = stepSource.getStepLength();
		notifyDistance();
	}

	@Override
	public void onStep() {
		if (metric) {
			distance = (float) (((double) stepLength / 100000));
		} else {
			// 5280 * 12 = 63360 inches per mile.
			distance = (float) (((double) stepLength / (5280.f * 12.f)));
		}
		notifyDistance();
	}

	/** Broadcasts current distance to the DistanceListener */
	private void notifyDistance() {
		calorieCalculator.onDistanceChanged(distance);
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onTrigger() {
		if (stepSource.shouldTellDistance()) {
			if (distance >= .001f) {
				// The tiny offset keeps the text at least four characters long so substring(0, 4)
				// cannot throw, e.g. 1.0f gives "1.000001", then "1.00".
				String msg = "" + (distance + 0.000001f);
				msg = msg.substring(0, 4);
				msg += metric ? " kilometers" : " miles";
				notifier.speak(msg);
			}
		}
	}
}
