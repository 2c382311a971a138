/*
 * Runs service.disconnectQuietly on its own thread so the caller does not wait for it.
 */
package com.rk.android.weather.service;

class RetryThread extends Thread {
	final RKService service;

	RetryThread(RKService service) {
		this.service = service;
	}

	@Override
	public void run() {
		super.run();
		service.disconnectQuietly();
	}
}
