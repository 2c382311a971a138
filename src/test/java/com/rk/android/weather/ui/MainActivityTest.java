/*
 * Checks that each of MainActivity's four tabs selects its screen and that the home screen, once
 * loaded, shows the default city's weather. Because the host's TabHost starts no activity, each
 * tab's intent is taken from its tab spec and the activity is built by hand, with MainActivity as
 * its parent.
 */
package com.rk.android.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.util.WeatherApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class MainActivityTest {

	/**
	 * TABS and SCREENS are parallel: the tab at index i opens the activity at index i.
	 */
	private static final int[] TABS = { R.id.tabIndex, R.id.tabLife, R.id.tabJiPai, R.id.tabMy };
	private static final Class<?>[] SCREENS = { IndexActivity.class, LifeActivity.class, FindActivity.class,
			HealthActivity.class };

	@Test
	public void eachTabOpensItsScreenAndHomeShowsTheDefaultCitysWeather() throws Exception {
		LocalServers.backend();
		Places.phoneAt(Places.LATITUDE, Places.LONGITUDE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		Activity home = null;
		// The loop runs from the last tab down, so the last screen built is IndexActivity, which
		// stays in home for the checks after the loop.
		for (int tab = TABS.length - 1; tab >= 0; tab--) {
			main.findViewById(TABS[tab]).performClick();
			assertEquals(tab, tabHost.getCurrentTab());
			// the TabHost of the host starts no Activity: start the tab's as its LocalActivityManager does
			Intent intent = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
			assertEquals(SCREENS[tab].getName(), intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(
					(Class<? extends Activity>) SCREENS[tab], intent);
			shadowOf(screen.get()).setParent(main);
			home = screen.setup().get();
		}
		// Waits until the app's cache holds the weather for 101010100, the city shown as 北京,
		// before its views are read.
		Background.until(() -> RKApplication.cache.get("101010100") != null);
		assertEquals("北京", ((TextView) home.findViewById(R.id.location_city_textview)).getText().toString());
		// The temperature view is expected to show the AQI value from the API's weather for that
		// city.
		assertEquals(String.valueOf(WeatherApi.getWeather("101010100").getAqiView().getAqi()),
				((TextView) home.findViewById(R.id.temperature)).getText().toString());
	}
}
