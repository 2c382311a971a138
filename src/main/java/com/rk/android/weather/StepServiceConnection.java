/*
 * Receives the step service binding for RKApplication: when the service connects, it stores the
 * service, registers the app's listener and refreshes; when it disconnects, it clears the
 * reference.
 */
package com.rk.android.weather;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rk.android.weather.step.StepService;

class StepServiceConnection implements ServiceConnection {
	
	final RKApplication application;
	
	StepServiceConnection(final RKApplication application) {
		this.application = application;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast assumes the binder is StepService's own StepBinder.
		application.stepService = ((StepService.StepBinder) service).getService();

		application.stepService.registerListener(application.stepListener);
		application.stepService.refresh();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		application.stepService = null;
	}
	
}
