/*
 * Relays activity values to the service: each new value is stored on the service first, then
 * pushed to the service's callback if one is set.
 */
package com.rk.android.weather.step;

import com.rk.android.weather.step.metrics.ActivityCalculator;

class ActivityCallback implements ActivityCalculator.Listener {
	final StepService service;

	ActivityCallback(StepService service) {
		this.service = service;
	}

	@Override
	public void onValueChanged(float value) {
		service.value = value;
		onRefresh();
	}

	/**
	 * Resends the stored value, so it also works with no new reading.
	 */
	@Override
	public void onRefresh() {
		if (service.callback != null) {
			service.callback.onValueChanged(service.value);
		}
	}
}
