/*
 * Robolectric tests of QueryCityActivity, with Places registered as a shadow for locating. They
 * cover adding a searched city from ManagerCityActivity and seeing it in the home pager, locating
 * to 北京 without saving it twice, the countdown running out with no fix, and search by name or
 * pinyin. Saved cities are read back through CityProvider's temporary city table, which starts
 * each test with the default 北京. setUp must run before any screen opens so that CityDBHelper
 * points at this test's city.db. search and awaitFilter turn the asynchronous filter into a fixed
 * wait on the main looper.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.db.CityDBHelper;
import com.rk.android.weather.db.CityProvider;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.ui.view.CountDownView;
import com.rk.android.weather.util.CityQueryUtils;
import com.rk.android.weather.util.PrefUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class QueryCityActivityTest {

	@Before
	public void setUp() {
		openThisTestsCityDb();
	}

	/**
	 * CityDBHelper keeps one helper a process, while each test has its own data folder: a helper
	 * left by an earlier test is dropped, and the default city that the first run gave it is put
	 * into this test's city.db.
	 */
	static void openThisTestsCityDb() {
		Application app = RuntimeEnvironment.getApplication();
		// The helper is read through reflection because it is kept in the static field
		// CityDatabase.
		CityDBHelper last = ReflectionHelpers.getStaticField(CityDBHelper.class, "CityDatabase");
		// Comparing database paths shows whether the helper belongs to this test. When the field
		// is null or the paths match, nothing is reset.
		if (last != null && !last.getWritableDatabase().getPath().equals(app.getDatabasePath("city.db").getPath())) {
			last.close();
			ReflectionHelpers.setStaticField(CityDBHelper.class, "CityDatabase", null);
			CityProvider.insertTmpCityTable(app);
		}
	}

	@Test
	public void aCityFoundBySearchIsSavedAndTheHomePagerShowsIt() throws Exception {
		LocalServers.backend();
		// A network fix at about 39.91, 116.40, which the locating code resolves to 北京.
		placePhone(beijing());
		// 天气 tab → 城市 → the add cell (after the default 北京) → 添加城市
		ActivityController<IndexActivity> home = Screens.tab(R.id.tabIndex);
		ManagerCityActivity manager = ManagerCityActivityTest.openFromHome(home);
		GridView grid = (GridView) manager.findViewById(R.id.my_city);
		// Clicks the view the adapter builds for position 1. Calling performClick on a freshly
		// made cell runs that cell's own listener.
		grid.getAdapter().getView(1, null, grid).performClick();
		ShadowActivity.IntentForResult toQuery = shadowOf(manager).getNextStartedActivityForResult();
		assertEquals(QueryCityActivity.class.getName(), toQuery.intent.getComponent().getClassName());
		// The screen is built from the intent the manager sent, so any extras it carries reach
		// QueryCityActivity.
		QueryCityActivity query = Robolectric.buildActivity(QueryCityActivity.class, toQuery.intent).setup().get();

		// 'shangh' is a pinyin prefix that matches 上海 and nothing else.
		ListView found = search(query, "shangh");
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("上海", ((TextView) row(found, 0).findViewById(R.id.citylst_city)).getText().toString());
		// Picking the row saves the city at once and finishes with RESULT_OK. savedNames then
		// lists 北京 first and 上海 second.
		found.performItemClick(row(found, 0), 0, 0);

		assertTrue(query.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(query).getResultCode());
		assertEquals(names("北京", "上海"), savedNames());
		// The two activities run under separate controllers, so the result is passed back
		// explicitly before the manager loads the new cell's data.
		shadowOf(manager).receiveResult(toQuery.intent, Activity.RESULT_OK, shadowOf(query).getResultIntent());
		Background.settle();
		// Cell 1 must show the AQI of the cache entry keyed 101020100, which the settle above lets
		// the load fill.
		String aqi = String.valueOf(RKApplication.cache.get("101020100").getAqiView().getAqi());
		assertEquals(aqi, ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tvAqi)).getText().toString());

		manager.findViewById(R.id.rlBack).performClick();
		assertTrue(manager.isFinishing());
		// Resuming home after the manager closes makes the pager reload the saved cities: 2 pages,
		// with 上海 on the second.
		home.resume();
		Background.settle();
		ViewPager pager = (ViewPager) home.get().findViewById(R.id.main_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		Background.settle();
		assertEquals("上海", ((TextView) home.get().findViewById(R.id.location_city_textview)).getText().toString());
	}

	@Test
	public void locatingFindsBeijingAndASavedCityIsNotAddedTwice() throws Exception {
		LocalServers.backend();
		placePhone(beijing());
		// the screen locates by itself on its first opening; the countdown shows until the city comes
		QueryCityActivity query = Robolectric.buildActivity(QueryCityActivity.class).setup().get();
		// Idling the main looper lets the location result arrive and the countdown stop.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(countDown(query).isCounting());
		assertEquals(View.GONE, ((View) countDown(query).getParent()).getVisibility());
		assertEquals("北京", ((TextView) query.findViewById(R.id.location_text)).getText().toString());
		assertEquals("北京", PrefUtil.getString(query, "auto_location", ""));
		// the default city is the location city: its row is rewritten (refreshTime 0), none is added
		List<City> saved = saved();
		assertEquals(names("北京"), savedNames());
		// The single row is flagged as the location city and keeps its post id.
		assertTrue(saved.get(0).getIsLocation());
		assertEquals("101010100", saved.get(0).getPostID());
		assertEquals(0, saved.get(0).getRefreshTime());

		// the hot cities mark 北京 as added, and tapping it again adds nothing
		GridView hot = (GridView) query.findViewById(R.id.hotCityGrid);
		assertEquals("北京", ((TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.grid_city_name)).getText().toString());
		assertEquals(View.VISIBLE, hot.getAdapter().getView(0, null, hot).findViewById(R.id.grid_city_selected_iv).getVisibility());
		assertEquals(View.GONE, hot.getAdapter().getView(1, null, hot).findViewById(R.id.grid_city_selected_iv).getVisibility());
		// Clicking position 0, already saved, only shows a toast. The screen stays open with one
		// saved city.
		hot.performItemClick(null, 0, 0);
		assertEquals("该城市已添加", toast());
		assertFalse(query.isFinishing());
		assertEquals(1, saved().size());
	}

	@Test
	public void withNoPositionTheCountdownRunsOutAndNothingIsSaved() throws Exception {
		// With no last known position, locating gets no fix.
		placePhone(null);
		QueryCityActivity query = Robolectric.buildActivity(QueryCityActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// the location stand-in answers at once without a fix; the countdown keeps running
		assertEquals("定位失败，请稍后重试", toast());
		CountDownView countDown = countDown(query);
		assertTrue(countDown.isCounting());
		assertEquals(View.VISIBLE, ((View) countDown.getParent()).getVisibility());

		// Advancing the looper 31 seconds lets the countdown finish. By then the toast count has
		// risen from one to two, and the label is back to its default.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertFalse(countDown.isCounting());
		assertEquals(View.GONE, ((View) countDown.getParent()).getVisibility());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("自动定位", ((TextView) query.findViewById(R.id.location_text)).getText().toString());
		assertEquals(names("北京"), savedNames());
	}

	@Test
	public void searchMatchesNameOrPinyinNoMatchListsNothingAndAnEmptyFieldHidesTheList() throws Exception {
		placePhone(null);
		QueryCityActivity query = Robolectric.buildActivity(QueryCityActivity.class).setup().get();
		// Locating is cancelled first so its toasts and countdown stay out of the search checks.
		query.findViewById(R.id.cancel_locate_city_btn).performClick();
		assertEquals("已取消自动定位", toast());
		assertFalse(countDown(query).isCounting());

		// A name with no match still shows the list, just with no rows in it.
		ListView found = search(query, "纽约");
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(0, found.getAdapter().getCount());

		search(query, "北");
		assertEquals("北京", ((City) found.getAdapter().getItem(0)).getName());
		// The upper-case initials 'CD' match 成都 alone, so search also accepts pinyin initials.
		search(query, "CD");
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("成都", ((City) found.getAdapter().getItem(0)).getName());
		// The exit button clears the field, which runs the filter again. The wait is needed before
		// the list is hidden and emptied.
		query.findViewById(R.id.queryCityExit).performClick();
		awaitFilter();
		assertEquals("", ((EditText) query.findViewById(R.id.queryCityText)).getText().toString());
		assertEquals(View.GONE, found.getVisibility());
		assertEquals(0, found.getAdapter().getCount());
	}

	private static Location beijing() {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		return fix;
	}

	/** The host's last known network position (null: none); the location stand-in reads it. */
	private static void placePhone(Location fix) {
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	/** Types the text into the search field and waits for the list's filter to publish. */
	static ListView search(QueryCityActivity query, String text) throws Exception {
		((EditText) query.findViewById(R.id.queryCityText)).setText(text);
		awaitFilter();
		return (ListView) query.findViewById(R.id.cityList);
	}

	/** The filter works on its own thread and publishes through the main looper. */
	private static void awaitFilter() throws Exception {
		// Ten rounds of 50 ms give the filter thread about half a second, and each round drains
		// what it posted to the main looper. A slower filter would leave the asserts reading the
		// old list.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static CountDownView countDown(Activity activity) {
		// The tests check the visibility of this view's parent, not of the countdown itself.
		return (CountDownView) activity.findViewById(R.id.count_down_to_locate);
	}

	static List<City> saved() {
		// Queries every row of the temporary city table with no selection or sort order, so the
		// list comes back in the provider's own order.
		return CityQueryUtils.readCityList(RuntimeEnvironment.getApplication().getContentResolver()
				.query(CityProvider.TMPCITY_CONTENT_URI, null, null, null, null));
	}

	static List<String> savedNames() {
		List<String> names = new ArrayList<String>();
		for (City city : saved()) {
			names.add(city.getName());
		}
		return names;
	}

	static List<String> names(String... names) {
		// Returns a fixed-size list that compares equal, element by element, to the ArrayList from
		// savedNames.
		return Arrays.asList(names);
	}
}
