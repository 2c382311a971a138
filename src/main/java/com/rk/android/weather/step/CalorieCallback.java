/*
 * Relays calorie totals to the service: each total is stored on the service, then onReset pushes
 * the stored value to the service's callback when one is set.
 */
package com.rk.android.weather.step;

import com.rk.android.weather.step.metrics.CalorieCalculator;

class CalorieCallback implements CalorieCalculator.CalorieListener {
	final StepService service;

	CalorieCallback(StepService service) {
		this.service = service;
	}

	@Override
	public void onCaloriesChanged(float calories) {
		service.calories = calories;
		onReset();
	}

	@Override
	public void onReset() {
		if (service.callback != null) {
			service.callback.onCaloriesChanged(service.calories);
		}
	}
}
