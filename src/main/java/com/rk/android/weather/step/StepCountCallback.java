/*
 * Stores each step count on the service, then onRefresh resends the stored count to the service's
 * callback if one is set.
 */
package com.rk.android.weather.step;

class StepCountCallback implements StepCountNotifier.StepCountListener {
	final StepService service;

	StepCountCallback(StepService service) {
		this.service = service;
	}

	@Override
	public void onStepCountChanged(int steps) {
		service.stepCount = steps;
		onRefresh();
	}

	@Override
	public void onRefresh() {
		if (service.callback != null) {
			service.callback.onStepCountChanged(service.stepCount);
		}
	}
}
