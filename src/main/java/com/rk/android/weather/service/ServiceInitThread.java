package com.rk.android.weather.service;

/**
 * Runs disconnectQuietly on its own thread, off the caller's.
 */
class ServiceInitThread extends Thread {
	final RKService service;

	ServiceInitThread(RKService service) {
		this.service = service;
	}

	@Override
	public void run() {
		super.run();
		service.disconnectQuietly();
	}
}
