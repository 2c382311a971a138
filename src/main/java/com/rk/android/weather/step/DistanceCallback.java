/*
 * Relays distance values to the service: each value is stored on the service, then onReset pushes
 * the stored value to the service's callback when one is set.
 */
package com.rk.android.weather.step;

import com.rk.android.weather.step.metrics.DistanceCalculator;

class DistanceCallback implements DistanceCalculator.DistanceListener {
	final StepService service;

	DistanceCallback(StepService service) {
		this.service = service;
	}

	@Override
	public void onDistanceChanged(float distance) {
		service.distance = distance;
		onReset();
	}

	@Override
	public void onReset() {
		if (service.callback != null) {
			service.callback.onDistanceChanged(service.distance);
		}
	}
}
