/*
 * Robolectric tests of the 天气 home tab, reached through Home. They cover the city page's forecast
 * cards and hourly chart, the ad banner and article card filled as the list scrolls, and the
 * pull-to-refresh mode while scrolling. They also check that the chosen chart is kept across
 * rebinds and that sharing sends the shown city's text and page picture. Expected values are read
 * from WeatherApi for the same city codes the page shows. The class runs on a tall 400x4000 dp
 * screen so most of the page is laid out at once; two tests use a 360x640 screen to exercise
 * scrolling.
 */
package com.rk.android.weather.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.entity.TqYuBao;
import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.util.ImageUtils;
import com.rk.android.weather.util.WeatherApi;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class, qualifiers = "w400dp-h4000dp")
public class IndexActivityTest {

	@Test
	public void cityPageShowsTheWeatherCardsAndADayOpensItsForecast() throws Exception {
		// Home.open starts the backend, places the phone and waits until Beijing's weather is
		// cached, so the page is already filled in.
		Home home = Home.open();
		Weather weather = WeatherApi.getWeather(Home.BEIJING);
		List<TqYuBao> days = weather.getTqView().getTqYuBaos();
		View page = home.page();
		// Card ids count from 1 while the list counts from 0: tvTempMax2 shows days.get(1), and
		// tvWeatherNight6 shows days.get(5).
		assertEquals(days.get(1).getTempMax() + "°", ((TextView) page.findViewById(R.id.tvTempMax2)).getText().toString());
		assertEquals(days.get(5).getWeatherNight(), ((TextView) page.findViewById(R.id.tvWeatherNight6)).getText().toString());
		LineChartView hourChart = (LineChartView) page.findViewById(R.id.hourChart);
		assertEquals(View.VISIBLE, hourChart.getVisibility());
		// The chart's first line holds one point per hourly forecast.
		assertEquals(weather.getHourTqs().size(), hourChart.getLineChartData().getLines().get(0).getValues().size());
		// the weather's animation plays over the background
		assertTrue(((android.view.ViewGroup) page.findViewById(R.id.weatherBg)).getChildCount() > 0);

		// llWeather3 is the third day card, so the detail screen must show days.get(2).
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
		// Selecting row 1 brings the banner row into view so it is bound.
		list.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, home.page().findViewById(R.id.rlIndexAdv).getVisibility());
		// The banner pager must have one page per home ad.
		assertEquals(WeatherApi.getHomeAds().size(),
				((ViewPager) home.page().findViewById(R.id.vPager)).getAdapter().getCount());

		// the articles load once the list has scrolled past its first row and stopped
		list.smoothScrollToPosition(7);
		// Three seconds of looper time let the smooth scroll run and stop; setSelection then puts
		// row 7 in view so the article card is bound.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		list.setSelection(7);
		Background.until(() -> ((TextView) home.page().findViewById(R.id.tvFirstTitle)).getText().length() > 0);
		// Page 1 with size 5 gives the expected articles: the first title and the fifth title.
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
		// At the top of the list, pulling from the start is enabled.
		assertEquals(Mode.PULL_FROM_START, pull.getMode());
		// a drag of the list, step by step
		for (int i = 0; i < 6; i++) {
			list.scrollListBy(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Mode.DISABLED, pull.getMode());
		// Row 3 brings the chart card into view before its PM2.5 choice is tapped.
		list.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		page.findViewById(R.id.PM25_chart).performClick();
		// ChartView 4 is PM2.5; the card is bound again when it comes back into view
		list.scrollListBy(200);
		// Moving to row 7 and back to row 3 makes the list bind the chart card again, and the
		// choice must survive.
		list.setSelection(7);
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		android.view.ViewGroup chart = (android.view.ViewGroup) page.findViewById(R.id.chartLayout);
		// Expected: the first value in chart 4's value map.
		assertEquals(String.valueOf(weather.getCharts().get(4).getValueMap().get(0)),
				((TextView) chart.getChildAt(0).findViewById(R.id.tvValue)).getText().toString());
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Back at the top, the pull is enabled again.
		assertEquals(Mode.PULL_FROM_START, pull.getMode());
	}

	/**
	 * Native graphics make views draw real pixels, so two pages' pictures can be told apart.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareSendsTheShownCitysWeatherAndAPictureOfItsPage() throws Exception {
		// A test city database is opened and 上海 is saved, giving the home a second page.
		QueryCityActivityTest.openThisTestsCityDb();
		ManagerCityActivityTest.save("上海", "101020100");
		Home home = Home.open();
		// Shanghai's weather must be cached too before its page is checked.
		Background.until(() -> RKApplication.cache.get("101020100") != null);
		// the home is left and shown again (another tab, the city manager) before the second city is shown
		home.screen.pause().resume().pause().resume();
		Background.settle();
		ViewPager pager = (ViewPager) home.index.findViewById(R.id.main_viewpager);
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// cities index 1 is the page shown after setCurrentItem(1).
		City shown = home.index.cities.get(1);
		Weather weather = WeatherApi.getWeather(shown.getPostID());

		home.index.findViewById(R.id.shareButton).performClick();
		// The share text is read from socialService's private field; it must contain the shown
		// city's name, weather, temperature, and AQI with its quality, joined by full-width
		// commas.
		String text = ReflectionHelpers.getField(home.index.socialService, "sharedContent");
		assertTrue(text, text.contains("，" + shown.getName() + "，" + weather.getTqView().getWeather() + "，"
				+ weather.getTqView().getTemp() + "°，空气质量指数(AQI)：" + weather.getAqiView().getAqi() + "【"
				+ weather.getAqiView().getQuality() + "】"));
		List<?> media = ReflectionHelpers.getField(home.index.socialService, "sharedMedia");
		// The first shared media item holds the saved picture file.
		File picture = ReflectionHelpers.getField(media.get(0), "file");
		// The picture must match a new render of page 1's list and differ from page 0's, which
		// proves it shows the current page.
		assertArrayEquals(pictureOf(pager.getChildAt(1)), Files.readAllBytes(picture.toPath()));
		assertFalse(Arrays.equals(pictureOf(pager.getChildAt(0)), Files.readAllBytes(picture.toPath())));
	}

	/** A city page's weather list as the share picture is made of it. */
	private static byte[] pictureOf(View page) throws Exception {
		// Renders the list on the share background colour, saves it through ImageUtils, and
		// returns the saved file's bytes.
		ListView list = (ListView) page.findViewById(R.id.drag_list);
		return Files.readAllBytes(new File(ImageUtils.saveBitmap(
				ImageUtils.viewToBitmap(list, R.color.weather_share_bg, true))).toPath());
	}
}
