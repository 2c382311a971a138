package com.rk.android.weather;

import backend.Backend;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the local servers that the app talks to (once per test run, on loopback). */
public final class LocalServers {

	private LocalServers() {
	}

	private static Backend backend;

	public static synchronized Backend backend() throws Exception {
		// Starts a server only if nothing listens on the port. The started instance is kept for
		// later calls.
		if (!listening(Backend.DEFAULT_PORT)) {
			backend = Backend.start(Backend.DEFAULT_PORT);
		}
		return backend;
	}

	/** Debian's prosody with the configuration of stubs/prosody, as the push server. */
	public static synchronized void prosody() throws Exception {
		if (listening(5222)) {
			return;
		}
		new File("target/prosody").mkdirs();
		// -F keeps prosody in the foreground, so this Process is the server itself and the
		// shutdown hook can stop it.
		final Process process = new ProcessBuilder("prosody", "-F", "--config", "stubs/prosody/prosody.cfg.lua")
				.redirectErrorStream(true).redirectOutput(new File("target/prosody/console.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				process.destroy();
			}
		});
		// Waits at most 100 × 100 ms = 10 s and returns without error even if the port never
		// opens.
		for (int i = 0; i < 100 && !listening(5222); i++) {
			Thread.sleep(100);
		}
	}

	static boolean listening(int port) {
		try (Socket socket = new Socket()) {
			// 500 ms timeout. Any failure, including a refused connection, counts as not
			// listening.
			socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
