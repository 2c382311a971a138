/*
 * Checks the ranking page of FindActivity's tab. Clicking tvQuShi fills the list with a first page
 * of 20 rows, whose top row is the city WeatherApi.searchRank gives first for order "2". Clicking
 * tvTip then appends a second page, for 40 rows.
 */
package com.rk.android.weather.ui.view;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.RankView;
import com.rk.android.weather.ui.FindActivity;
import com.rk.android.weather.ui.Screens;
import com.rk.android.weather.util.WeatherApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class QuShiViewTest {

	@Test
	public void theFindTabsRankingListsTheMostPollutedFirstAndLoadsMore() throws Exception {
		LocalServers.backend();
		FindActivity find = Screens.<FindActivity>tab(R.id.tabJiPai).get();
		find.findViewById(R.id.tvQuShi).performClick();
		ListView list = (ListView) find.findViewById(R.id.quShiView).findViewById(R.id.listView);
		// The click starts loading, and the adapter may not be set yet, so this waits for it
		// first.
		Background.until(() -> list.getAdapter() != null);
		// Footer rows are subtracted so that only data rows are counted.
		assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
		// The expected top city is read from page 1 in order "2", which the backend's rank lists
		// most polluted first.
		RankView worst = new com.google.gson.Gson().fromJson(WeatherApi.searchRank(1, "2").getData(),
				RankView[].class)[0];
		assertEquals(worst.getCity(), ((RankView) list.getAdapter().getItem(0)).getCity());
		find.findViewById(R.id.quShiView).findViewById(R.id.tvTip).performClick();
		// Waits for more than 20 rows, then requires exactly 40: one further page of 20 appended
		// to the first.
		Background.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 20);
		assertEquals(40, list.getAdapter().getCount() - list.getFooterViewsCount());
	}
}
