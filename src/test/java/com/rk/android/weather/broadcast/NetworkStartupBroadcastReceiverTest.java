/*
 * Follows a start-up chain that begins with a connectivity broadcast. The receiver sets the
 * ShenbianRefresh setting and asks for DaemonService. Running the daemon by hand then asks for
 * RKService and schedules an alarm that starts the daemon again.
 */
package com.rk.android.weather.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.rk.android.weather.Background;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.service.DaemonService;
import com.rk.android.weather.service.RKService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NetworkStartupBroadcastReceiverTest {

	@Test
	public void connectivityChangeStartsTheDaemonWhichStartsThePushService() throws Exception {
		RKApplication app = (RKApplication) RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast reaches the manifest-registered receiver only when the main looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(WeatherSettings.isShenbianRefresh());
		// Robolectric only records requested services, which is why the daemon is built and
		// started by hand below.
		Intent daemon = shadowOf(app).getNextStartedService();
		assertEquals(DaemonService.class.getName(), daemon.getComponent().getClassName());

		// Flags 0 and start id 1, as for a first start.
		Robolectric.buildService(DaemonService.class, daemon).create().startCommand(0, 1);
		Background.settle();
		assertEquals(RKService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// the daemon restarts itself every two hours
		ShadowAlarmManager.ScheduledAlarm keepAlive = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// Two hours is 2 × 60 × 60 × 1000 = 7,200,000 ms. The alarm's saved intent shows that it
		// targets DaemonService itself.
		assertEquals(2 * 60 * 60 * 1000L, keepAlive.interval);
		assertEquals(DaemonService.class.getName(),
				shadowOf(keepAlive.operation).getSavedIntent().getComponent().getClassName());
	}
}
