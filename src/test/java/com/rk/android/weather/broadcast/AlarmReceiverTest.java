/*
 * Runs RKService's hourly alarm against the local backend. Creating the service schedules the
 * alarm, and firing it reports the phone's position. It then refreshes the ongoing weather
 * notification for the first saved city. The Places shadow answers geocoding, and
 * Background.settle runs before the assertions so the alarm's work has finished.
 */
package com.rk.android.weather.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.HealthData;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.service.RKService;
import com.rk.android.weather.util.WeatherApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class AlarmReceiverTest {

	@Before
	public void startBackend() throws Exception {
		// Started before each test so the requests that the alarm triggers get answers.
		LocalServers.backend();
	}

	@Test
	public void hourlyAlarmReportsThePositionAndShowsTheWeatherOfTheFirstCity() throws Exception {
		RKApplication app = (RKApplication) RuntimeEnvironment.getApplication();
		// The nanosecond clock makes the user differ between runs. For example, a nanoTime ending
		// in 123456789 gives 123456789 % 100000000 = 23456789, so the user is "13923456789".
		String user = "139" + (System.nanoTime() % 100000000L);
		WeatherSettings.setUserName(user);
		WeatherSettings.setPassword("secret");
		// 37.87 is below the latitude 39 at which Places switches, so geocoding answers 太原 in 山西
		// rather than the 北京 places.
		Places.phoneAt(37.87, 112.55);

		// RKService sets the hourly alarm when it is created
		Robolectric.buildService(RKService.class).create();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// One hour is 60 × 60 × 1000 = 3,600,000 ms.
		assertEquals(60 * 60 * 1000L, alarm.interval);
		// fireAlarm runs the alarm's PendingIntent at once instead of waiting for its trigger
		// time.
		alarms.fireAlarm(alarm);
		Background.settle();

		// stored only after station_service accepted the report
		assertEquals(37.87, WeatherSettings.getLocationLatitude(), 1e-9);
		assertEquals(112.55, WeatherSettings.getLocationLongitude(), 1e-9);
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		// The health day is keyed by the date in GMT+8. For example, 23:30 UTC is already the next
		// day there, so the format must use that zone and not the host's.
		day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		HealthData health = WeatherApi.gson.fromJson(WeatherApi.getHealthDay(day.format(new Date())).getData(),
				HealthData.class);
		// Exactly one track point, the report this alarm made for the new user.
		assertEquals(1, health.getTrackList().size());

		// the saved city 北京 with the stand-in's weather (stubs/backend/contents.json), not the cached one
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(-100004);
		// Only the two flags are masked out, so any other flags the notification carries do not
		// affect the check.
		assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR,
				shown.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR));
		assertEquals(R.drawable.w_liang, shown.icon);
		// The notification's RemoteViews are inflated into a throwaway FrameLayout so its texts
		// can be read.
		View panel = shown.contentView.apply(app, new FrameLayout(app));
		assertEquals("北京", text(panel, R.id.tvCityName));
		assertEquals("晴", text(panel, R.id.tvWeather));
		assertEquals("3°", text(panel, R.id.tvTemperature));
		assertEquals("6°", text(panel, R.id.tvMaxTemp));
		assertEquals("-5°", text(panel, R.id.tvMinTemp));
	}

	/**
	 * Throws if id is missing from the panel or is not a TextView.
	 */
	private static String text(View panel, int id) {
		return ((TextView) panel.findViewById(id)).getText().toString();
	}
}
