/*
 * Checks that a crash on a background thread reaches the backend exactly once, with the platform
 * and device id attached. The test throws an uncaught exception carrying a unique marker on a new
 * thread and waits for that thread to end. It then scans the backend's stored crashes for that
 * marker.
 */
package backend;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.prefs.WeatherSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's crash handler (util/CrashHandler) against the stand-in; its crash list is package-private. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void uncaughtCrashIsReportedToTheBackendOnce() throws Exception {
		// Starts the backend only if nothing is listening on its port yet, so every test in a run
		// shares one instance.
		Backend backend = LocalServers.backend();
		// Makes sure the application exists before the worker thread throws.
		RuntimeEnvironment.getApplication();
		// The nanoTime suffix makes the marker unique, so crashes reported by other tests in the
		// same run are never matched.
		final String marker = "崩溃" + System.nanoTime();
		Thread crashing = new Thread(new Runnable() {
			@Override
			public void run() {
				// Uncaught on the worker thread, so it goes to the default uncaught-exception
				// handler and does not fail the test thread.
				throw new IllegalStateException(marker);
			}
		});
		crashing.start();
		// The assertions rely on the report having reached the backend by the time the crashed
		// thread has ended.
		crashing.join();

		List<JsonObject> reported = new ArrayList<JsonObject>();
		// Holds the accounts lock while reading crashes, so the list isn't iterated while a server
		// thread adds to it.
		synchronized (backend.accounts) {
			for (JsonObject crash : backend.accounts.crashes) {
				if (crash.get("content").getAsString().contains("IllegalStateException: " + marker)) {
					reported.add(crash);
				}
			}
		}
		// Exactly one match is required: a report sent twice fails here just as a missing one
		// does.
		assertEquals(1, reported.size());
		assertEquals("android", reported.get(0).get("platform").getAsString());
		assertEquals(WeatherSettings.getImei(), reported.get(0).get("imeiCode").getAsString());
	}
}
