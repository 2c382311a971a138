/*
 * Checks under Robolectric that the package's launch intent opens WelcomeActivity and that, after
 * LocalServers.backend() has run, the splash starts MainActivity with exactly the clear-top and
 * single-top flags, finishes itself and starts DaemonService as the first service.
 */
package com.rk.android.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.rk.android.weather.LocalServers;
import com.rk.android.weather.service.DaemonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void theLauncherSplashOpensMainActivityWhenItsTimerFires() throws Exception {
		// Called before the activity is built, because setup() already runs onCreate through
		// onResume, where the splash's work begins.
		LocalServers.backend();
		Application app = RuntimeEnvironment.getApplication();
		// The intent comes from the package manager's launcher lookup, so the assertion below also
		// checks the manifest's launcher entry.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
		WelcomeActivity activity = controller.get();

		// the init task fetches the server list; the 2 s timer then posts to the splash's handler
		Intent next = null;
		// Polls for up to 20 s of wall-clock time: each round idles the main looper so posted
		// messages run, then checks for a started activity and sleeps 20 ms.
		long end = System.currentTimeMillis() + 20000;
		while (next == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
			Thread.sleep(20);
		}

		assertNotNull("the splash opened nothing", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The flags must match exactly, so any extra flag fails the test.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
		assertTrue(activity.isFinishing());
		// getNextStartedService takes the earliest started service not yet read, so DaemonService
		// must be the first one the app started.
		assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		controller.pause().stop().destroy();
	}
}
