package com.rk.android.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rk.android.weather.Background;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.entity.TqYuBao;
import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.util.WeatherApi;

import java.time.Duration;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class, qualifiers = "w400dp-h4000dp")
public class IndexActivityTest {

	@Test
	public void cityPageShowsTheWeatherCardsAndADayOpensItsForecast() throws Exception {
		Home home = Home.open();
		Weather weather = WeatherApi.getWeather(Home.BEIJING);
		List<TqYuBao> days = weather.getTqView().getTqYuBaos();
		View page = home.page();
		assertEquals(days.get(1).getTempMax() + "°", ((TextView) page.findViewById(R.id.tvTempMax2)).getText().toString());
		assertEquals(days.get(5).getWeatherNight(), ((TextView) page.findViewById(R.id.tvWeatherNight6)).getText().toString());
		LineChartView hourChart = (LineChartView) page.findViewById(R.id.hourChart);
		assertEquals(View.VISIBLE, hourChart.getVisibility());
		assertEquals(weather.getHourTqs().size(), hourChart.getLineChartData().getLines().get(0).getValues().size());
		// the weather's animation plays over the background
		assertTrue(((android.view.ViewGroup) page.findViewById(R.id.weatherBg)).getChildCount() > 0);

		YuBaoDetailActivity detail = home.tap(R.id.llWeather3);
		assertEquals(days.get(2).getWeatherDay(), ((TextView) detail.findViewById(R.id.tvWeatherDay)).getText().toString());
		assertEquals(days.get(2).getTempMax() + "/" + days.get(2).getTempMin() + "℃",
				((TextView) detail.findViewById(R.id.tvTemp)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theAdsGoToTheBannerAndTheArticlesToTheLifeCard() throws Exception {
		Home home = Home.open();
		ListView list = (ListView) home.page().findViewById(R.id.drag_list);
		list.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, home.page().findViewById(R.id.rlIndexAdv).getVisibility());
		assertEquals(WeatherApi.getHomeAds().size(),
				((ViewPager) home.page().findViewById(R.id.vPager)).getAdapter().getCount());

		// the articles load once the list has scrolled past its first row and stopped
		list.smoothScrollToPosition(7);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		list.setSelection(7);
		Background.until(() -> ((TextView) home.page().findViewById(R.id.tvFirstTitle)).getText().length() > 0);
		DiscoveryLife[] lives = new com.google.gson.Gson().fromJson(WeatherApi.findDiscoveryLifes(1, 5).getData(),
				DiscoveryLife[].class);
		assertEquals(lives[0].getTitle(), ((TextView) home.page().findViewById(R.id.tvFirstTitle)).getText().toString());
		assertEquals(lives[4].getTitle(), ((TextView) home.page().findViewById(R.id.tvFiveTitle)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void scrollingStopsThePullAndKeepsTheChosenChart() throws Exception {
		Home home = Home.open();
		Weather weather = WeatherApi.getWeather(Home.BEIJING);
		View page = home.page();
		ListView list = (ListView) page.findViewById(R.id.drag_list);
		PullToRefreshScrollView pull = (PullToRefreshScrollView) page.findViewById(R.id.pull_refresh_scrollview);
		assertEquals(Mode.PULL_FROM_START, pull.getMode());
		// a drag of the list, step by step
		for (int i = 0; i < 6; i++) {
			list.scrollListBy(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Mode.DISABLED, pull.getMode());
		list.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		page.findViewById(R.id.PM25_chart).performClick();
		// ChartView 4 is PM2.5; the card is bound again when it comes back into view
		list.scrollListBy(200);
		list.setSelection(7);
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		android.view.ViewGroup chart = (android.view.ViewGroup) page.findViewById(R.id.chartLayout);
		assertEquals(String.valueOf(weather.getCharts().get(4).getValueMap().get(0)),
				((TextView) chart.getChildAt(0).findViewById(R.id.tvValue)).getText().toString());
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Mode.PULL_FROM_START, pull.getMode());
	}

	@Test
	public void shareSendsTheShownCitysWeatherAndAPictureOfItsPage() throws Exception {
		Home home = Home.open();
		Weather weather = WeatherApi.getWeather(Home.BEIJING);
		home.index.findViewById(R.id.shareButton).performClick();
		String text = (String) field(home.index.socialService, "sharedContent");
		assertTrue(text, text.contains("，北京，" + weather.getTqView().getWeather() + "，" + weather.getTqView().getTemp()
				+ "°，空气质量指数(AQI)：" + weather.getAqiView().getAqi() + "【" + weather.getAqiView().getQuality() + "】"));
		List<?> media = (List<?>) field(home.index.socialService, "sharedMedia");
		java.io.File picture = (java.io.File) field(media.get(0), "file");
		assertTrue(picture.length() > 0);
	}

	private static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
