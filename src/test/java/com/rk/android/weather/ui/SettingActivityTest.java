/*
 * Robolectric tests for the settings screens reached from MyActivity. Before each test the local
 * backend is started, MyActivity is built, its settings entry is tapped and the SettingActivity it
 * started is built; OtherSettingActivity is opened the same way from there. The tests read the
 * stored choices through WeatherSettings and StepConfig. They also check side effects on the
 * shadow NotificationManager and on the services the application started or stopped.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.opened;
import static com.rk.android.weather.ui.Screens.tap;
import static com.rk.android.weather.ui.Screens.text;
import static com.rk.android.weather.ui.Screens.toast;
import static com.rk.android.weather.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rk.android.weather.LocalServers;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.step.StepConfig;
import com.rk.android.weather.step.StepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** 设置 and 其他设置, from the My page's 设置 entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private RKApplication app;
	private SettingActivity setting;

	@Before
	public void openSettings() throws Exception {
		// The backend must run before any screen, since the weather notification later fetches the
		// saved city's weather from it.
		LocalServers.backend();
		app = (RKApplication) RuntimeEnvironment.getApplication();
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		// tap also waits for the tasks the click starts; opened then builds the started screen and
		// checks its class.
		tap(my, R.id.rlSetting);
		setting = opened(my, SettingActivity.class);
	}

	private OtherSettingActivity openOtherSettings() throws Exception {
		setting.findViewById(R.id.rlOtherSetting).performClick();
		return opened(setting, OtherSettingActivity.class);
	}

	@Test
	public void theWeatherNotificationAndTheStepCounterAreTurnedOffAndOn() throws Exception {
		// health settings need an account
		tap(setting, R.id.rlHealth);
		// No account is signed in here, so the health entry shows the login tip and starts
		// nothing.
		assertEquals(setting.getString(R.string.str_login_tip3), toast());
		assertNull(shadowOf(setting).getNextStartedActivity());

		OtherSettingActivity other = openOtherSettings();
		CheckBox notification = (CheckBox) other.findViewById(R.id.cbWeatherNotification);
		// The weather notification is on by default.
		assertTrue(notification.isChecked());
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

		tap(other, R.id.rlWeatherNotification);
		assertFalse(notification.isChecked());
		assertTrue(WeatherSettings.isWeatherNotificationOff());
		// Turning it back on has the notification posted under id -100004, which the test reads
		// back.
		tap(other, R.id.rlWeatherNotification);
		// WeatherService shows the saved city's weather from the stand-in
		Notification shown = notifications.getNotification(-100004);
		// The notification's RemoteViews are inflated into a throwaway FrameLayout so its city
		// text can be read.
		View panel = shown.contentView.apply(app, new FrameLayout(app));
		assertEquals("北京", ((TextView) panel.findViewById(R.id.tvCityName)).getText().toString());
		tap(other, R.id.rlWeatherNotification);
		// A third tap turns it off again and cancels that notification.
		assertNull(notifications.getNotification(-100004));

		// the step counter: on starts and binds the step service (the host binds the one it made), off
		// stops it
		StepService service = Robolectric.buildService(StepService.class).create().get();
		// The shadow application returns this binder for any bind to StepService, so the service
		// is created first and its own binder registered.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
				service.onBind(new Intent(app, StepService.class)));
		CheckBox steps = (CheckBox) other.findViewById(R.id.stepCB);
		// Step counting is off by default.
		assertFalse(steps.isChecked());
		tap(other, R.id.rlStepSwitch);
		assertTrue(steps.isChecked());
		assertTrue(WeatherSettings.isStepEnable());
		assertEquals(StepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		tap(other, R.id.rlStepSwitch);
		assertFalse(WeatherSettings.isStepEnable());
		// Turning it off stops the same service that turning it on started.
		assertEquals(StepService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void weightAndStepLengthAreStoredWithinTheirBounds() throws Exception {
		OtherSettingActivity other = openOtherSettings();
		// StepConfig reads the default SharedPreferences, the same store the screen writes to as
		// the text changes.
		StepConfig config = new StepConfig(PreferenceManager.getDefaultSharedPreferences(app));
		assertEquals("50.0", text(other, R.id.stepWeight));
		assertEquals("70.0", text(other, R.id.stepLength));

		type(other, R.id.stepWeight, "65.5");
		assertEquals(65.5f, config.getWeight(), 0);
		// Weight is clamped to 20–200: 250 is stored as 200 and 15 as 20.
		type(other, R.id.stepWeight, "250");
		assertEquals(200f, config.getWeight(), 0);
		type(other, R.id.stepWeight, "15");
		assertEquals(20f, config.getWeight(), 0);

		// Step length is stored as a whole number, cut down rather than rounded (65.9 gives 65),
		// and clamped to 10–200.
		type(other, R.id.stepLength, "65.9");
		assertEquals(65f, config.getStepLength(), 0);
		type(other, R.id.stepLength, "300");
		assertEquals(200f, config.getStepLength(), 0);
		type(other, R.id.stepLength, "5");
		assertEquals(10f, config.getStepLength(), 0);
	}
}
