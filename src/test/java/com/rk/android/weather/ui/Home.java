package com.rk.android.weather.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;

import org.robolectric.shadows.ShadowInstrumentation;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The home tab as a user reaches it (tests run with the Places shadow): MainActivity, its 天气
 * tab's IndexActivity as its child, and the located city's page once the stand-in's weather is in.
 */
public final class Home {

	/**
	 * The weather cache key of the located city's page; open() waits for it.
	 */
	static final String BEIJING = "101010100";

	final MainActivity main;
	final ActivityController<IndexActivity> screen;
	final IndexActivity index;

	private Home(ActivityController<IndexActivity> screen) {
		this.screen = screen;
		this.index = screen.get();
		// Tab screens are children of MainActivity, so the index's parent is the main screen.
		this.main = (MainActivity) index.getParent();
	}

	static Home open() throws Exception {
		// a phone is in touch mode: ListView.setSelection then keeps the page's (unselectable) header
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// The backend must run before the tab starts, since the page asks for its weather while
		// opening.
		LocalServers.backend();
		Places.phoneAt(Places.LATITUDE, Places.LONGITUDE);
		ActivityController<IndexActivity> screen = Screens.tab(R.id.tabIndex);
		// The page is only complete once the located city's weather is in the cache.
		Background.until(() -> RKApplication.cache.get(BEIJING) != null);
		return new Home(screen);
	}

	/** The shown city page. */
	View page() {
		ViewPager pager = (ViewPager) index.findViewById(R.id.main_viewpager);
		return pager.getChildAt(pager.getCurrentItem());
	}

	/** Taps a view of the city page and returns the Activity started through MainActivity, started. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T tap(int id) throws Exception {
		page().findViewById(id).performClick();
		return started();
	}

	/** Starts the Activity that MainActivity was last asked to start, as the system would. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T started() throws Exception {
		// Children start activities through their parent, so the Intent is recorded on
		// MainActivity.
		Intent next = shadowOf(main).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, next).setup().get();
		// Lets the started screen's background loads finish before the caller checks it.
		Background.settle();
		return activity;
	}
}
