package com.rk.android.weather.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import com.rk.android.weather.Background;
import com.rk.android.weather.Places;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.RankView;
import com.rk.android.weather.ui.FindActivity;
import com.rk.android.weather.ui.MainActivity;
import com.rk.android.weather.util.WeatherApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class QuShiViewTest {

	@Test
	public void theFindTabsRankingListsTheMostPollutedFirstAndLoadsMore() throws Exception {
		LocalServers.backend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tabJiPai).performClick();
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		Intent intent = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		ActivityController<FindActivity> screen = Robolectric.buildActivity(FindActivity.class, intent);
		shadowOf(screen.get()).setParent(main);
		FindActivity find = screen.setup().get();
		find.findViewById(R.id.tvQuShi).performClick();
		ListView list = (ListView) find.findViewById(R.id.quShiView).findViewById(R.id.listView);
		Background.until(() -> list.getAdapter() != null);
		assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
		RankView worst = new com.google.gson.Gson().fromJson(WeatherApi.searchRank(1, "2").getData(),
				RankView[].class)[0];
		assertEquals(worst.getCity(), ((RankView) list.getAdapter().getItem(0)).getCity());
		find.findViewById(R.id.quShiView).findViewById(R.id.tvTip).performClick();
		Background.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 20);
		assertEquals(40, list.getAdapter().getCount() - list.getFooterViewsCount());
	}
}
