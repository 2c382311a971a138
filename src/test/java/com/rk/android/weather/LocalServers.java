package com.rk.android.weather;

import backend.Backend;

import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the local servers that the app talks to (once per test run, on loopback). */
public final class LocalServers {

	private LocalServers() {
	}

	private static Backend backend;

	public static synchronized Backend backend() throws Exception {
		if (!listening(Backend.DEFAULT_PORT)) {
			backend = Backend.start(Backend.DEFAULT_PORT);
		}
		return backend;
	}

	static boolean listening(int port) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
