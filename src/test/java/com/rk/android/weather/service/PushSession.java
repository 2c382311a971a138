package com.rk.android.weather.service;

import com.rk.android.weather.LocalServers;

import org.robolectric.Robolectric;

/**
 * The push service of a test that signs in through LoginTask, which waits for RKService.instance
 * (the host does not create a started service by itself).
 */
public final class PushSession {

	private final RKService service;

	private PushSession(RKService service) {
		this.service = service;
	}

	/**
	 * Brings up the local backend and push server before creating the service, since LoginTask
	 * waits for RKService.instance.
	 */
	public static PushSession start() throws Exception {
		LocalServers.backend();
		LocalServers.prosody();
		return new PushSession(Robolectric.buildService(RKService.class).create().get());
	}

	public void stop() {
		service.disconnectQuietly();
	}
}
