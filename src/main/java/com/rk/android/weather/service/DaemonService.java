/*
 * Keeps the push service running: on creation it asks DaemonScheduler to schedule this service
 * with interval 60 * 60 * 2 = 7200, and every start command starts RKService.
 */
package com.rk.android.weather.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DaemonService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		DaemonScheduler.start(this, DaemonService.class, 60 * 60 * 2);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startService(new Intent(this, RKService.class));
		return START_STICKY_COMPATIBILITY;
	}
	

}
