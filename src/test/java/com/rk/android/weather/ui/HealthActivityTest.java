/*
 * Robolectric tests of the 健康 tab. With a signed-in user, the tab shows the China-time day and the
 * nearest station, and it shows the hourly track once AlarmReceiver stores a position. It links to
 * the legend and the day's notices. A logout message or a signed-out user brings up the login tip,
 * and the week strip follows China's date whatever the device zone. openHealthTab and signIn are
 * package-level so other tests reuse them; signIn stores credentials in WeatherSettings. Dates are
 * formatted with an explicit GMT+8 zone so expected text does not depend on the JVM default.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.broadcast.AlarmReceiver;
import com.rk.android.weather.entity.HealthData;
import com.rk.android.weather.entity.HealthEntity;
import com.rk.android.weather.entity.HealthTrack;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.WeatherApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class HealthActivityTest {

	/**
	 * Every expected date in this class is computed in this fixed GMT+8 zone, not in the device
	 * default.
	 */
	private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+8");

	/** The 健康 tab of MainActivity, started as its LocalActivityManager would. */
	static HealthActivity openHealthTab() throws Exception {
		return Screens.<HealthActivity>tab(R.id.tabMy).get();
	}

	static String signIn() {
		// The name is 138 followed by digits of System.nanoTime modulo 100000000, so it varies
		// between calls and data stored by one test is not read by another.
		String user = "138" + (System.nanoTime() % 100000000L);
		WeatherSettings.setUserName(user);
		WeatherSettings.setPassword("secret");
		return user;
	}

	@Test
	public void theTabShowsTheDaysTrackOnceTheHourlyAlarmStoredThePosition() throws Exception {
		LocalServers.backend();
		signIn();
		// every rule on, so whatever the hour's PM2.5 one notice is due
		WeatherApi.setHealthPush("3", 0);
		Places.phoneAt(Places.LATITUDE, Places.LONGITUDE);
		HealthActivity health = openHealthTab();
		// Waits for the tab's first background loads, so the title and station are filled in.
		Background.settle();
		Calendar today = Calendar.getInstance(CHINA);
		SimpleDateFormat title = new SimpleDateFormat("yyyy年MM月dd日");
		title.setTimeZone(CHINA);
		assertEquals(title.format(today.getTime()), text(health, R.id.tvTitle));
		LinearLayout track = (LinearLayout) health.findViewById(R.id.llAqiArea);
		// No track rows yet, since nothing has stored a position for today before the alarm runs.
		assertEquals(0, track.getChildCount());
		// the nearest station of the position, from the stand-in
		assertEquals(View.VISIBLE, health.findViewById(R.id.llStationInfo).getVisibility());
		assertTrue(text(health, R.id.tvPmValue).startsWith("pm2.5: "));

		// the hourly alarm stores the position as the day's health location; the tab reloads the day
		new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
		// The day reloads in the background; the wait ends as soon as a row appears.
		Background.until(() -> track.getChildCount() > 0);
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		day.setTimeZone(CHINA);
		// The day is read back from the backend under the same yyyyMMdd key, so expected values
		// come from what was stored rather than from fixed numbers.
		HealthData stored = WeatherApi.gson.fromJson(WeatherApi.getHealthDay(day.format(today.getTime())).getData(),
				HealthData.class);
		HealthTrack hour = stored.getTrackList().get(0);
		// One alarm run must give exactly one row, showing the stored hour's PM2.5.
		assertEquals(1, track.getChildCount());
		assertEquals(String.valueOf(hour.getPm25()), text(track.getChildAt(0), R.id.tvAqiValue));
		assertEquals(title.format(today.getTime()), text(health, R.id.tvTitle));

		// the colours' legend
		health.findViewById(R.id.llAreaDes).performClick();
		// The tab runs as a child of MainActivity, so the Activities it starts are recorded on the
		// parent's shadow.
		Intent legend = shadowOf(health.getParent()).getNextStartedActivity();
		assertEquals(AreaDesActivity.class.getName(), legend.getComponent().getClassName());
		assertEquals("区域说明", text(Robolectric.buildActivity(AreaDesActivity.class, legend).setup().get(), R.id.tvTitle));

		// today's notices, then the health settings from there
		health.findViewById(R.id.rlShowHealthNotify).performClick();
		Intent next = shadowOf(health.getParent()).getNextStartedActivity();
		assertEquals(ShowHealthNotifyActivity.class.getName(), next.getComponent().getClassName());
		ShowHealthNotifyActivity notify = Robolectric.buildActivity(ShowHealthNotifyActivity.class, next).setup().get();
		LinearLayout notices = (LinearLayout) notify.findViewById(R.id.llContent);
		// The notices screen must list exactly the one notice stored for the day.
		HealthEntity notice = stored.getHealthList().get(0);
		assertEquals(1, notices.getChildCount());
		assertEquals(notice.getTitle(), text(notices.getChildAt(0), R.id.tvTitle));
		assertEquals(notice.getDescription(), text(notices.getChildAt(0), R.id.tvDescription));
		notify.findViewById(R.id.rlOperate).performClick();
		assertEquals(HealthSettingAllActivity.class.getName(),
				shadowOf(notify).getNextStartedActivity().getComponent().getClassName());

		// signing out elsewhere (UserManagerActivity) clears the tab
		Message logout = new Message();
		logout.what = 10004;
		// The message goes straight to the tab's handler; settle lets the resulting work finish
		// before checking.
		health.getHandler().sendMessage(logout);
		Background.settle();
		assertEquals(View.VISIBLE, health.findViewById(R.id.rlLoginTip).getVisibility());
		assertEquals(View.GONE, health.findViewById(R.id.svHealthContent).getVisibility());
		// The track rows are removed, not just hidden.
		assertEquals(0, track.getChildCount());
	}

	@Test
	public void signedOutTheTabAsksForLoginAndADayOpensIt() throws Exception {
		// Empty name and password leave no user signed in.
		WeatherSettings.setUserName("");
		WeatherSettings.setPassword("");
		HealthActivity health = openHealthTab();
		assertEquals(View.VISIBLE, health.findViewById(R.id.rlLoginTip).getVisibility());
		assertEquals(View.GONE, health.findViewById(R.id.svHealthContent).getVisibility());
		// A day of the week strip is tapped; while signed out this starts LoginActivity through
		// the parent.
		health.findViewById(R.id.llTimeLayout3).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(health.getParent()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theWeekStripAndTheDayAskedForFollowChinaWhateverTheDeviceZone() throws Exception {
		WeatherSettings.setUserName("");
		// The JVM default zone is global, so it is saved here and restored in finally, which keeps
		// later tests unaffected.
		TimeZone device = TimeZone.getDefault();
		Calendar china = Calendar.getInstance(CHINA);
		// a device zone where it is still yesterday of China's day
		int offset = 8 - china.get(Calendar.HOUR_OF_DAY) - 1;
		// Example: at China 03:00 the offset is 8-3-1 = 4, giving GMT+04:00, where it is 23:00 the
		// day before; at China 20:00 it is -13, giving GMT-13:00, again 23:00 the day before.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
		try {
			HealthActivity health = openHealthTab();
			SimpleDateFormat title = new SimpleDateFormat("yyyy年MM月dd日");
			title.setTimeZone(CHINA);
			// selectedDateText must still be China's date, not the device's earlier day.
			assertEquals(title.format(china.getTime()), health.selectedDateText);
			// The strip's sixth slot must show China's yesterday: its two-digit day and its
			// weekday character.
			china.add(Calendar.DAY_OF_MONTH, -1);
			assertEquals(String.format("%02d", china.get(Calendar.DAY_OF_MONTH)), text(health, R.id.tvDate6));
			// DAY_OF_WEEK counts from Sunday = 1, so subtracting 1 indexes the string with 日
			// first.
			assertEquals("日一二三四五六".charAt(china.get(Calendar.DAY_OF_WEEK) - 1) + "", text(health, R.id.tvWeek6));
		} finally {
			TimeZone.setDefault(device);
		}
	}
}
