/*
 * Stores each step value on the service as subValue, then onRefresh pushes it to the service's
 * callback when one is set.
 */
package com.rk.android.weather.step;

import com.rk.android.weather.step.metrics.StepCounter;

class StepSubCallback implements StepCounter.Listener {
	final StepService service;

	StepSubCallback(StepService service) {
		this.service = service;
	}

	@Override
	public void onValueChanged(int steps) {
		service.subValue = steps;
		onRefresh();
	}

	@Override
	public void onRefresh() {
		if (service.callback != null) {
			service.callback.onValueChanged(service.subValue);
		}
	}
}
