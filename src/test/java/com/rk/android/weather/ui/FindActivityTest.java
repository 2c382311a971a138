/*
 * Robolectric tests of the 发现 screen. They cover the Baidu map's air-quality markers around a
 * shadowed phone position and how those markers change with zoom, the locate button when no
 * position is known, and Back and the full-map launch on the 趋势 tab. Each test opens the screen
 * through open(), which starts the local backend before building the tab. Expected cities come
 * from asking WeatherApi for the sites around the same fixed position. They are compared, as
 * sorted sets, with the cities carried by the markers, which are read from the map's private list
 * by reflection.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.MapAqi;
import com.rk.android.weather.ui.view.FenBuView;
import com.rk.android.weather.util.WeatherApi;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class FindActivityTest {

	/**
	 * One fixed position both places the phone and is sent to WeatherApi when building the
	 * expected sets, so both sides of each comparison use the same coordinates.
	 */
	private static final double LAT = 39.9087;
	private static final double LNG = 116.3975;

	@Test
	public void theMapShowsTheSitesAroundThePositionAndMoreOnAWiderZoomBand() throws Exception {
		Places.phoneAt(LAT, LNG);
		FindActivity find = open();
		BaiduMap map = ((MapView) find.findViewById(R.id.bmapView)).getMap();
		// the map moves to the position at zoom 12 (over 1.2 s), then asks for the sites in view
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		// The sites load in the background; the marker list stays empty until they arrive, so this
		// wait marks the first load as done.
		Background.until(() -> !markers(map).isEmpty());
		// Only latitude is checked, to within 1e-6 degrees, to show the map was centred on the
		// phone.
		assertEquals(LAT, map.getMapStatus().target.latitude, 1e-6);
		// Kept in a local so the later wait can require strictly more markers than at zoom 12.
		Set<String> near = around(12);
		assertEquals(near, cities(markers(map)));

		// zoom 11 stays in the band over 10; zoom 10 is in (9,10] and shows the wider view's sites
		for (int step = 0; step < 2; step++) {
			// Each tap steps the zoom down; two taps from 12 must end at exactly 10, and 400 ms of
			// looper time lets each step finish before the next.
			find.findViewById(R.id.ivZoomOut).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		}
		// The wider view adds sites, so having more markers than at zoom 12 marks the reload as
		// done.
		Background.until(() -> markers(map).size() > near.size());
		assertEquals(10, map.getMapStatus().zoom, 0);
		assertEquals(around(10), cities(markers(map)));

		// a marker's icon tells its PM2.5 band (石家庄 has 135 in the stand-in's data); a tap names it
		Marker marker = markers(map).stream().filter(m -> aqi(m).getCityName().equals("石家庄")).findFirst().get();
		// The marker's options and icon are read by reflection to reach the icon's resource id.
		Object icon = ReflectionHelpers.getField(ReflectionHelpers.getField(marker, "options"), "icon");
		assertEquals(R.drawable.map_zhong, ReflectionHelpers.<Object>getField(icon, "resourceId"));
		// onMarkerClick must return true, meaning the view handled the tap, and the city name is
		// then shown as a toast.
		assertTrue(((FenBuView) find.findViewById(R.id.fenBuView)).onMarkerClick(marker));
		assertEquals("石家庄", toast());
	}

	@Test
	public void withoutAPositionTheMapLoadsNothingUntilLocatingAgainFindsOne() throws Exception {
		// No phoneAt call is made here, so no position is available and the map must stay empty.
		FindActivity find = open();
		BaiduMap map = ((MapView) find.findViewById(R.id.bmapView)).getMap();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		// settle runs the pending background work first, so the empty marker list is checked only
		// after that work has finished.
		Background.settle();
		assertTrue(markers(map).isEmpty());
		// With no position, the locate button is shown and its progress indicator is hidden.
		assertEquals(View.VISIBLE, find.findViewById(R.id.ivLocation).getVisibility());
		assertEquals(View.GONE, find.findViewById(R.id.locationProgress).getVisibility());

		// The position is supplied only now, so the locate tap below is what brings the markers.
		Places.phoneAt(LAT, LNG);
		find.findViewById(R.id.ivLocation).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		Background.until(() -> !markers(map).isEmpty());
		assertEquals(around(12), cities(markers(map)));
	}

	@Test
	public void backGoesBackInTheTrendsWebMapOnlyOnItsTabAndTheFullMapOpens() throws Exception {
		FindActivity find = open();
		// One ACTION_DOWN Back event is reused for every call.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// the 趋势 tab was never opened: Back is the screen's own
		assertTrue(find.onKeyDown(KeyEvent.KEYCODE_BACK, back));

		find.findViewById(R.id.tvQuShi).performClick();
		WebView web = (WebView) find.findViewById(R.id.quShiView).findViewById(R.id.contentWebView);
		// the user followed a link in the web map
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		// Two history entries make canGoBack true, so Back has a page to return to.
		shadowOf(web).pushEntryToHistory("http://127.0.0.1:18080/files/site/1");
		// With history in the web view on its tab, Back is still consumed, and goBack is called
		// once.
		assertTrue(find.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		// After one step back only the first entry remains.
		assertFalse(web.canGoBack());

		// History is added again before switching tabs, to show that Back on the other tab leaves
		// the hidden web view alone.
		shadowOf(web).pushEntryToHistory("http://127.0.0.1:18080/files/site/2");
		find.findViewById(R.id.tvLuJing).performClick();
		assertEquals(View.VISIBLE, find.findViewById(R.id.luJingView).getVisibility());
		assertEquals(View.GONE, find.findViewById(R.id.quShiView).getVisibility());
		find.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// Still one: Back on the luJing tab did not call goBack.
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		find.findViewById(R.id.tvQuShi).performClick();
		// ivShowMap starts QuShiMapActivity. It is built from the recorded Intent to check that
		// its back layout finishes it.
		find.findViewById(R.id.ivShowMap).performClick();
		Intent next = shadowOf(find).getNextStartedActivity();
		assertEquals(QuShiMapActivity.class.getName(), next.getComponent().getClassName());
		QuShiMapActivity fullMap = Robolectric.buildActivity(QuShiMapActivity.class, next).setup().get();
		fullMap.findViewById(R.id.llBackLayout).performClick();
		assertTrue(fullMap.isFinishing());
	}

	/** The 发现 tab's screen, as MainActivity's LocalActivityManager would start it. */
	private static FindActivity open() throws Exception {
		// The backend is started before the tab is built, so requests made while the screen starts
		// can reach it.
		LocalServers.backend();
		return Screens.<FindActivity>tab(R.id.tabJiPai).get();
	}

	/** The cities that the stand-in has around the position at the zoom level. */
	private static Set<String> around(float zoom) throws Exception {
		// A TreeSet makes the comparison order-free and counts two sites of one city once.
		Set<String> cities = new TreeSet<String>();
		for (MapAqi aqi : new com.google.gson.Gson().fromJson(WeatherApi.getAroundAqiSites(zoom, LAT, LNG).getData(),
				MapAqi[].class)) {
			cities.add(aqi.getCityName());
		}
		return cities;
	}

	private static Set<String> cities(List<Marker> markers) {
		Set<String> cities = new TreeSet<String>();
		for (Marker marker : markers) {
			cities.add(aqi(marker).getCityName());
		}
		return cities;
	}

	private static MapAqi aqi(Marker marker) {
		// Each marker carries its MapAqi as a Serializable under value_key in its extra-info
		// Bundle.
		return (MapAqi) marker.getExtraInfo().getSerializable("value_key");
	}

	@SuppressWarnings("unchecked")
	private static List<Marker> markers(BaiduMap map) {
		try {
			// The map's private markers list is copied, so later map updates do not change the
			// list being checked; reflection failures become assertion errors.
			return new ArrayList<Marker>((List<Marker>) ReflectionHelpers.<Object>getField(map, "markers"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
