/*
 * Robolectric tests for the six-day forecast screen. The first opens it from the home page and
 * checks each day's high temperature and night weather against WeatherApi data, and the hourly
 * chart's point count. It then clicks the fourth day and checks the detail activity, which a touch
 * finishes. The second test feeds a day whose condition has no icon entry and expects the default
 * icon. The third launches with no extras and expects an error toast and the page closing.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.rk.android.weather.LocalServers;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.IndexData;
import com.rk.android.weather.entity.TqYuBao;
import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.util.WeatherApi;

import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class ShowTqybActivityTest {

	/**
	 * MAX and NIGHT are parallel tables: index i holds the view ids for forecast day i, so MAX[0]
	 * is checked against days.get(0).
	 */
	private static final int[] MAX = { R.id.tvTempMax1, R.id.tvTempMax2, R.id.tvTempMax3, R.id.tvTempMax4,
			R.id.tvTempMax5, R.id.tvTempMax6 };
	private static final int[] NIGHT = { R.id.tvWeatherNight1, R.id.tvWeatherNight2, R.id.tvWeatherNight3,
			R.id.tvWeatherNight4, R.id.tvWeatherNight5, R.id.tvWeatherNight6 };

	@Test
	public void forecastFromTheHomePageShowsTheSixDaysAndADayOpensItsDetail() throws Exception {
		Home home = Home.open();
		// Expected values come from the same WeatherApi call for Home.BEIJING, not from literals.
		Weather weather = WeatherApi.getWeather(Home.BEIJING);
		List<TqYuBao> days = weather.getTqView().getTqYuBaos();
		ShowTqybActivity forecast = home.tap(R.id.ivTqyb);
		for (int i = 0; i < 6; i++) {
			// The high is shown with a degree suffix, so a tempMax of 30 must read "30°".
			assertEquals(days.get(i).getTempMax() + "°", text(forecast, MAX[i]));
			assertEquals(days.get(i).getWeatherNight(), text(forecast, NIGHT[i]));
		}
		LineChartView hourChart = (LineChartView) forecast.findViewById(R.id.hourChart);
		// The chart's first line must have one point per hourly entry.
		assertEquals(weather.getHourTqs().size(), hourChart.getLineChartData().getLines().get(0).getValues().size());

		// weatherLayout4 is the fourth day, so the detail is checked against days.get(3).
		forecast.findViewById(R.id.weatherLayout4).performClick();
		Intent next = shadowOf(forecast).getNextStartedActivity();
		YuBaoDetailActivity detail = Robolectric.buildActivity(YuBaoDetailActivity.class, next).setup().get();
		assertEquals(days.get(3).getWeatherNight(), text(detail, R.id.tvWeatherNight));
		// Wind direction and force are expected joined with no separator.
		assertEquals(days.get(3).getFengXiangDay() + days.get(3).getFengLiDay(), text(detail, R.id.tvFxfl));
		// a touch anywhere closes the day
		detail.findViewById(R.id.llContent).dispatchTouchEvent(
				android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aForecastDayWithAConditionTheTableLacksShowsItsTextWithTheDefaultIcon() throws Exception {
		// This test builds the activity directly instead of going through Home.open, so it calls
		// this before fetching.
		LocalServers.backend();
		Weather weather = WeatherApi.getWeather(Home.BEIJING);
		// Day index 1 maps to tvWeatherDay2 and ivWeatherDay2; the text must still show while the
		// icon falls back to ic_default_big.
		weather.getTqView().getTqYuBaos().get(1).setWeatherDay("少云");
		ShowTqybActivity forecast = Robolectric.buildActivity(ShowTqybActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShowTqybActivity.class)
						.putExtra("common_entity", new IndexData(weather, null))).setup().get();
		assertEquals("少云", text(forecast, R.id.tvWeatherDay2));
		assertEquals(R.drawable.ic_default_big,
				shadowOf(((ImageView) forecast.findViewById(R.id.ivWeatherDay2)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void withoutTheCitysWeatherThePageSaysDataErrorAndCloses() {
		// The intent carries no extras, so the screen has no weather to show.
		ShowTqybActivity forecast = Robolectric.buildActivity(ShowTqybActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShowTqybActivity.class)).setup().get();
		// The toast uses a custom view, so its text is read from tvMessage rather than from the
		// toast itself.
		assertEquals("数据异常",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString());
		assertTrue(forecast.isFinishing());
	}

}
