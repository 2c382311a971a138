/*
 * Robolectric tests for the air quality screen and for the pollutant description page it opens.
 * The first test opens the home page with the Places shadow and fetches the same Beijing weather
 * through WeatherApi as the expected values. It compares the pollutant figures and the chart bars
 * with that weather, then follows the NO2 entry to ValueDesActivity. The second test builds that
 * page without its address and checks that it closes.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.util.WeatherApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class ShowKqzsActivityTest {

	@Test
	public void airQualityFromTheHomePageSwitchesChartsAndOpensAPollutantsPage() throws Exception {
		Home home = Home.open();
		// The weather is fetched a second time so the expected figures come from the backend, not
		// from the screen.
		Weather weather = WeatherApi.getWeather(Home.BEIJING);
		ShowKqzsActivity air = home.tap(R.id.ivKqzs);
		assertEquals(String.valueOf(weather.getAqiView().getPm25()), text(air, R.id.pm25_));
		assertEquals(String.valueOf(weather.getAqiView().getCo()), text(air, R.id.co_));
		LinearLayout chart = (LinearLayout) air.findViewById(R.id.chartLayout);
		// the AQI chart first, then the chosen pollutant's (ChartView 3 is PM10)
		assertEquals(String.valueOf(weather.getCharts().get(0).getValueMap().get(0)), firstValue(chart));
		air.findViewById(R.id.PM10_chart).performClick();
		assertEquals(String.valueOf(weather.getCharts().get(3).getValueMap().get(0)), firstValue(chart));
		// The chart holds one child per value of the chosen series.
		assertEquals(weather.getCharts().get(3).getValueMap().size(), chart.getChildCount());

		air.findViewById(R.id.rlNO2).performClick();
		Intent next = shadowOf(air).getNextStartedActivity();
		// base_url holds only an asset file name; the page loads it from the app's assets.
		assertEquals("no2.html", next.getStringExtra("base_url"));
		ValueDesActivity page = Robolectric.buildActivity(ValueDesActivity.class, next).setup().get();
		assertEquals("file:///android_asset/no2.html",
				shadowOf((WebView) page.findViewById(R.id.contentWebView)).getLastLoadedUrl());
		// The asset must exist and not be empty, not just be named in the URL.
		assertTrue(RKApplication.getInstance().getAssets().open("no2.html").available() > 0);
	}

	@Test
	public void aPageWithoutItsAddressSaysDataErrorAndCloses() {
		// No base_url extra: the page shows a toast and finishes at once.
		ValueDesActivity page = Robolectric.buildActivity(ValueDesActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ValueDesActivity.class)).setup().get();
		assertEquals("数据异常",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString());
		assertTrue(page.isFinishing());
	}

	private static String firstValue(LinearLayout chart) {
		// Child 0 is the chart's first bar; its tvValue shows that value.
		return ((TextView) chart.getChildAt(0).findViewById(R.id.tvValue)).getText().toString();
	}
}
