/*
 * Drives the city manager opened from the home tab over this test's city database. It refreshes
 * every saved city, reorders cities with a simulated drag and deletes one, checking each time that
 * the saved list, the weather cache and the home pager follow. Cities are saved straight through
 * CityProvider as QueryCityActivity saves them. Drag events are built by reflection and handed to
 * the grid's private drag handler.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.toast;
import static com.rk.android.weather.ui.Screens.text;
import static com.rk.android.weather.ui.QueryCityActivityTest.names;
import static com.rk.android.weather.ui.QueryCityActivityTest.savedNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.CityPagerAdapter;
import com.rk.android.weather.db.CityProvider;
import com.rk.android.weather.ui.view.DragSortGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ManagerCityActivityTest {

	private ActivityController<IndexActivity> home;
	private GridView grid;

	@Before
	public void setUp() {
		// Each test starts from the city database that QueryCityActivityTest prepares.
		QueryCityActivityTest.openThisTestsCityDb();
	}

	@Test
	public void refreshReorderAndDeleteTheSavedCitiesAndTheHomePagerFollows() throws Exception {
		LocalServers.backend();
		save("上海", "101020100");
		save("广州", "101280101");
		home = Screens.tab(R.id.tabIndex);
		ManagerCityActivity manager = openFromHome(home);
		grid = (DragSortGridView) manager.findViewById(R.id.my_city);
		// Four cells: the location city 北京, the two cities saved here, and the add cell, which
		// goes away while editing.
		assertEquals(4, grid.getAdapter().getCount());

		// refresh: every city's weather from the stand-in; adding waits until it is done
		manager.findViewById(R.id.refresh_city).performClick();
		assertEquals(View.VISIBLE, manager.findViewById(R.id.refresh_progress).getVisibility());
		// Cell 3 is the add cell; while the refresh runs, tapping it only shows a toast and starts
		// no activity.
		grid.getAdapter().getView(3, null, grid).performClick();
		assertEquals("请先停止刷新", toast());
		assertNull(shadowOf(manager).getNextStartedActivityForResult());
		Background.settle();
		assertEquals(View.VISIBLE, manager.findViewById(R.id.refresh_city).getVisibility());
		// Cell 2 is 广州 (101280101); its AQI text must match the cache that the refresh filled.
		assertEquals(String.valueOf(RKApplication.cache.get("101280101").getAqiView().getAqi()), text(cell(2), R.id.tvAqi));

		// a long press starts editing (the add cell goes); 上海 dragged onto 北京's cell comes first
		AdapterView.OnItemLongClickListener longPress = grid.getOnItemLongClickListener();
		// The listener is called directly for cell 1; after the looper idles the add cell is gone,
		// leaving three cells.
		longPress.onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, manager.findViewById(R.id.confirm_city).getVisibility());
		// The flag is cleared first so that the assertion after the drag shows it was the drag
		// that set it.
		CityPagerAdapter.forceRefresh = false;
		View.OnDragListener drag = ReflectionHelpers.getField(grid, "dragHandler");
		// Started on cell 1 (上海), moved over the middle of cell 0 (北京) and ended there, which puts
		// 上海 first in the saved order.
		drag.onDrag(grid, dragEvent(DragEvent.ACTION_DRAG_STARTED, grid.getChildAt(1)));
		drag.onDrag(grid, dragEvent(DragEvent.ACTION_DRAG_LOCATION, grid.getChildAt(0)));
		drag.onDrag(grid, dragEvent(DragEvent.ACTION_DRAG_ENDED, grid.getChildAt(0)));
		assertEquals(names("上海", "北京", "广州"), savedNames());
		assertTrue(CityPagerAdapter.forceRefresh);

		// delete 广州 (the location city 北京 has no delete button), then leave editing
		assertEquals(View.GONE, cell(1).findViewById(R.id.city_delete_btn).getVisibility());
		// After the reorder cell 2 is 广州; deleting it removes it from the saved cities and drops
		// its cache entry.
		cell(2).findViewById(R.id.city_delete_btn).performClick();
		assertEquals(names("上海", "北京"), savedNames());
		assertFalse(RKApplication.cache.containsKey("101280101"));
		manager.findViewById(R.id.confirm_city).performClick();
		// Leaving editing brings the add cell back, so the two remaining cities plus it make
		// three.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("上海", ((ViewPager) home.get().findViewById(R.id.main_viewpager)).getAdapter().getPageTitle(0));
		// The home pager now holds two pages, 上海 first, following the new saved order.
		assertEquals(2, ((ViewPager) home.get().findViewById(R.id.main_viewpager)).getAdapter().getCount());

		// tapping a city shows its page at home and closes the screen
		grid.performItemClick(cell(1), 1, 1);
		assertTrue(manager.isFinishing());
		// Home was paused when the manager opened; resuming and settling it lets its city label be
		// read.
		home.resume();
		Background.settle();
		assertEquals("北京", ((TextView) home.get().findViewById(R.id.location_city_textview)).getText().toString());
	}

	/** The home tab's 城市 button, as MainActivity hosts the tab. */
	static ManagerCityActivity openFromHome(ActivityController<IndexActivity> home) throws Exception {
		// Settles the home tab's loading before tapping its sidebar button. The start is then read
		// from the parent's recorded activities, and the manager is built from that intent.
		Background.settle();
		home.get().findViewById(R.id.sidebarButton).performClick();
		home.pause();
		ManagerCityActivity manager = Robolectric.buildActivity(ManagerCityActivity.class,
				shadowOf(home.get().getParent()).getNextStartedActivityForResult().intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return manager;
	}

	private View cell(int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	/** A drag event over the middle of the given cell, as the framework hands it to the grid. */
	private static DragEvent dragEvent(int action, View over) {
		// The event is built by reflection and its action and coordinates set directly, x and y at
		// the cell's centre: a cell from left 0 to right 200 gives x 100.
		DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
		ReflectionHelpers.setField(event, "mAction", action);
		ReflectionHelpers.setField(event, "mX", (over.getLeft() + over.getRight()) / 2f);
		ReflectionHelpers.setField(event, "mY", (over.getTop() + over.getBottom()) / 2f);
		return event;
	}

	/** A city saved as QueryCityActivity saves it. */
	static void save(String name, String postId) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("postID", postId);
		// A refreshTime of 0 and isLocation 0 save the city as an ordinary saved city, not the
		// location city.
		values.put("refreshTime", 0L);
		values.put("isLocation", 0);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CityProvider.TMPCITY_CONTENT_URI, values);
	}
}
