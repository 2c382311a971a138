package com.rk.android.weather;

import java.lang.reflect.Field;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Ends the home page's weather-effect threads after each test (surefire's listener). The app never
 * stops them (WeatherFragment only drops their views), so they would keep posting to the main looper
 * of the tests that follow and hold their screens. Each thread's loop reads a static flag of its view
 * class, found through the class loader of the test that started it.
 */
public class WeatherEffects extends RunListener {

	private static final String PACKAGE = "com.rk.android.weather.ui.view.weather_view.";
	private static final String[] VIEWS = { "MovingImageView", "BirdView", "LightView" };

	@Override
	public void testFinished(Description description) throws Exception {
		// Every live thread of the JVM, including those left by earlier tests.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (runsEffect(thread)) {
				// False ends the thread's loop; it gets up to 5 s to finish. True is then
				// restored, since the flag is static and the next test's views would otherwise
				// stop at once.
				setRunning(thread.getContextClassLoader(), false);
				thread.join(5000);
				setRunning(thread.getContextClassLoader(), true);
			}
		}
	}

	private static boolean runsEffect(Thread thread) {
		for (StackTraceElement frame : thread.getStackTrace()) {
			// A thread counts if any frame of its stack runs code of a weather view.
			if (frame.getClassName().startsWith(PACKAGE)) {
				return true;
			}
		}
		return false;
	}

	private static void setRunning(ClassLoader loader, boolean running) throws Exception {
		for (String view : VIEWS) {
			// Not initialising the class only looks the field up. A missing class or field "boo"
			// throws out of the listener.
			Field flag = Class.forName(PACKAGE + view, false, loader).getDeclaredField("boo");
			flag.setAccessible(true);
			flag.setBoolean(null, running);
		}
	}
}
