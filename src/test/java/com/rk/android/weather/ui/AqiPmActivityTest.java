/*
 * Opens the AQI ranking from the home screen and checks two things. First, the status-bar band and
 * the title row follow the window's top inset. Second, the city list pages twenty rows at a time
 * until the 46th city, after which the load-more footer is removed.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ListView;
import android.widget.TextView;

import com.rk.android.weather.Background;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.RankView;
import com.rk.android.weather.util.WeatherApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class AqiPmActivityTest {

	@Test
	public void theRankingPagesThroughTheCitiesTwentyAtATime() throws Exception {
		Home home = Home.open();
		AqiPmActivity ranking = home.tap(R.id.paiming);
		assertEquals("北京", text(ranking, R.id.tvTitle).substring(0, 2));
		// the status-bar band is as high as the window's top inset, and the title row starts below it:
		// none here, a phone's status bar there
		View band = statusBarBand(ranking);
		assertEquals(0, band.getHeight());
		assertEquals(0, location(ranking.findViewById(R.id.rlBack)));
		// Dispatching a 63-pixel top inset to the decor view and idling the looper lays the screen
		// out again. The band grows by that amount and the back row moves down by the same amount.
		ranking.getWindow().getDecorView().dispatchApplyWindowInsets(
				new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 63, 0, 0)).build());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(63, band.getHeight());
		assertEquals(63, location(ranking.findViewById(R.id.rlBack)));

		ListView list = (ListView) ranking.findViewById(R.id.listView);
		Background.until(() -> list.getAdapter() != null);
		// Rows are counted without the load-more footer, which stays attached while more pages
		// remain.
		assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
		RankView first = (RankView) list.getAdapter().getItem(0);
		// The first row is checked against the first entry that WeatherApi.searchRank returns for
		// page 1.
		RankView cleanest = new com.google.gson.Gson().fromJson(WeatherApi.searchRank(1, "1").getData(),
				RankView[].class)[0];
		assertEquals(cleanest.getCity(), first.getCity());

		TextView more = (TextView) ranking.findViewById(R.id.tvTip);
		more.performClick();
		Background.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 20);
		assertEquals(40, list.getAdapter().getCount() - list.getFooterViewsCount());
		more.performClick();
		Background.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 40);
		// the last page is short: 46 cities, and nothing more to load
		assertEquals(46, list.getAdapter().getCount());
		assertEquals(0, list.getFooterViewsCount());
	}

	/** The tint view that BaseActivity's SystemBarTintManager lays over the top of the window. */
	private static View statusBarBand(Activity screen) {
		ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			View child = decor.getChildAt(i);
			// Takes the first direct child of the decor view whose class is exactly View, not a
			// subclass, and that has no id. If there is none, an AssertionError is thrown.
			if (child.getClass() == View.class && child.getId() == View.NO_ID) {
				return child;
			}
		}
		throw new AssertionError("no band");
	}

	private static int location(View view) {
		int[] at = new int[2];
		// Only the vertical window coordinate, at[1], is returned.
		view.getLocationInWindow(at);
		return at[1];
	}
}
