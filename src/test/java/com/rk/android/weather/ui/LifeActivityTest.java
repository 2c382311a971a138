/*
 * Exercises the 生活 tab with the phone placed at 天安门. It compares what the tab shows (station name,
 * AQI and pm2.5, messages, side ads, the drawer of the city's stations) with what WeatherApi
 * returns for the same place. It then follows the tab's links to the message page, the pm2.5 chart
 * screen and the station's web page. Each test starts the backend and places the phone in start(),
 * then opens the tab through openLifeTab, which waits for the tab's background loading before
 * anything is read.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.text;
import static com.rk.android.weather.ui.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.SiteMsg;
import com.rk.android.weather.entity.WeatherStationInfo;
import com.rk.android.weather.util.WeatherApi;

import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class LifeActivityTest {

	/** 天安门: the nearest station is 北京东城东四 (BJ001) */
	private static final double LAT = 39.9087, LNG = 116.3975;

	/**
	 * Runs before each test, so every test sees the same backend and the same position, and the
	 * tab's nearest station is BJ001.
	 */
	@Before
	public void start() throws Exception {
		LocalServers.backend();
		Places.phoneAt(LAT, LNG);
	}

	/** The 生活 tab of MainActivity, started as its LocalActivityManager would, once it has loaded. */
	static LifeActivity openLifeTab() throws Exception {
		// Screens.tab returns the tab's controller and get() takes its activity; settle waits for
		// its loads so fields such as stationInfo are filled before a caller reads them.
		LifeActivity life = Screens.<LifeActivity>tab(R.id.tabLife).get();
		Background.settle();
		return life;
	}

	/** The next screen that {@code from} started, built from the Intent it made. */
	@SuppressWarnings("unchecked")
	@Test
	public void theLifeTabShowsTheNearestStationItsMessagesAdsAndTheCitysStationsAndAPickedOneOnRefresh() throws Exception {
		// The expected values are read straight from WeatherApi for the same coordinates and
		// station, so the assertions follow whatever the backend serves rather than fixed numbers.
		WeatherStationInfo nearest = WeatherApi.getNearestStation(null, LAT, LNG);
		List<SiteMsg> msgs = WeatherApi.getSideStationMsgs("BJ001");
		LifeActivity life = openLifeTab();
		assertEquals("北京东城东四", text(life.getWindow().getDecorView(), R.id.site_name));
		// The AQI label takes the first entry of the station's 24-hour data.
		assertEquals("AQI:" + nearest.getStationData24hours().get(0).getAqi(), life.aqiVal.getText().toString());
		assertEquals("pm2.5:  " + nearest.getPm25(), life.pm25Val.getText().toString());
		assertEquals(View.GONE, life.buyBtn.getVisibility());

		// its messages, newest first; a tap opens the message's page
		ViewGroup msgList = (ViewGroup) life.findViewById(R.id.msg_list);
		// Three messages are expected for BJ001, so there is one row per message and a distinct
		// second row to tap.
		assertEquals(3, msgs.size());
		assertEquals(msgs.size(), msgList.getChildCount());
		assertEquals(msgs.get(0).getContent(), text(msgList.getChildAt(0), R.id.content));
		// Rows keep the order of the API's list, so child 1 must open msgs.get(1), whose id is
		// passed as siteMsgId.
		msgList.getChildAt(1).performClick();
		Intent page = shadowOf(life).getNextStartedActivity();
		assertEquals(ShowDisLifeActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(msgs.get(1).getId(), page.getStringExtra("siteMsgId"));

		// the side ads in place of the default picture
		assertEquals(View.VISIBLE, life.findViewById(R.id.lifeVPager).getVisibility());
		assertEquals(2, ((ViewPager) life.findViewById(R.id.lifeVPager)).getAdapter().getCount());
		assertEquals(View.GONE, life.findViewById(R.id.default_ad).getVisibility());

		// the drawer lists the city's stations; "more" opens a station's page
		life.findViewById(R.id.drawer_btn).performClick();
		// Opening the drawer loads the city's stations in the background, so it is settled before
		// the list is counted.
		Background.settle();
		assertEquals(View.VISIBLE, life.findViewById(R.id.mdMenu).getVisibility());
		ListView stations = (ListView) life.findViewById(R.id.site_list);
		// Five stations for the city; child 1 is 北京西城官园 (BJ002), used both for its more button and
		// for the pick below.
		assertEquals(5, stations.getCount());
		View guanyuan = stations.getChildAt(1);
		assertEquals("北京西城官园", text(guanyuan, R.id.title));
		guanyuan.findViewById(R.id.more).performClick();
		Background.settle();
		page = shadowOf(life).getNextStartedActivity();
		assertEquals(ShowDisLifeActivity.class.getName(), page.getComponent().getClassName());
		// The more button passes the station's MN as siteMn, while a message row passes siteMsgId.
		assertEquals("BJ002", page.getStringExtra("siteMn"));

		// picking it closes the drawer and refreshes at its place
		stations.performItemClick(guanyuan, 1, 1);
		Background.settle();
		assertEquals(View.GONE, life.findViewById(R.id.mdMenu).getVisibility());
		assertEquals("北京西城官园", text(life.getWindow().getDecorView(), R.id.site_name));
		assertEquals("BJ002", life.stationInfo.getMn());
		// The message list is rebuilt for BJ002, so its row count follows that station's messages,
		// not BJ001's three.
		assertEquals(WeatherApi.getSideStationMsgs("BJ002").size(), msgList.getChildCount());
	}

	@Test
	public void theStationsValuesOpenItsPm25ChartsAgainstTheCityAndItsRelatedStations() throws Exception {
		// The value layout opens LifeChartActivity; its charts are checked against the tab's
		// stationInfo and against WeatherApi.getRelatedStations.
		LifeActivity life = openLifeTab();
		WeatherStationInfo station = life.stationInfo;
		life.valLayout.performClick();
		LifeChartActivity chart = next(life);
		assertEquals("站点趋势", text(chart.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals("北京东城东四", text(chart.findViewById(R.id.legend_near_ll), R.id.legend_near_name1));
		assertEquals("北京", text(chart.findViewById(R.id.legend_near_ll), R.id.legend_near_name2));

		// 24 hours: the station against the city's mean, hour by hour
		LineChartView hours = (LineChartView) chart.findViewById(R.id.chart24hour);
		assertEquals(View.VISIBLE, hours.getVisibility());
		List<Line> lines = hours.getLineChartData().getLines();
		assertEquals(2, lines.size());
		for (int i = 0; i < 24; i++) {
			assertEquals(station.getStationData24hours().get(i).getPm25(), lines.get(0).getValues().get(i).getY(), 0.01);
			assertEquals(station.getCityData24hours().get(i).getPm25(), lines.get(1).getValues().get(i).getY(), 0.01);
		}
		// 7 days on the first tab
		chart.findViewById(R.id.tab1_item1).performClick();
		LineChartView days = (LineChartView) chart.findViewById(R.id.chart7Day);
		assertEquals(View.VISIBLE, days.getVisibility());
		assertEquals(View.GONE, hours.getVisibility());
		assertEquals(station.getStationData7days().get(6).getPm2_5_24h(),
				days.getLineChartData().getLines().get(0).getValues().get(6).getY(), 0.01);

		// the related stations: this one first, then the city's three nearest others
		List<WeatherStationInfo> related = WeatherApi.getRelatedStations("BJ001");
		// Three related stations plus the station itself give the four legend names and the four
		// lines checked below.
		assertEquals(3, related.size());
		assertEquals(View.VISIBLE, chart.findViewById(R.id.chartRelatedRootView).getVisibility());
		int[] names = { R.id.legend_related_name2, R.id.legend_related_name3, R.id.legend_related_name4 };
		assertEquals("北京东城东四", text(chart.findViewById(R.id.chartRelatedRL), R.id.legend_related_name1));
		for (int i = 0; i < 3; i++) {
			assertEquals(related.get(i).getAddress(), text(chart.findViewById(R.id.chartRelatedRL), names[i]));
		}
		List<Line> relatedLines = ((LineChartView) chart.findViewById(R.id.relatedChart24hour)).getLineChartData().getLines();
		assertEquals(4, relatedLines.size());
		assertEquals(related.get(2).getStationData24hours().get(0).getPm25(), relatedLines.get(3).getValues().get(0).getY(), 0.01);
	}

	@Test
	public void theStationsNameOpensItsPageOnTheServer() throws Exception {
		LifeActivity life = openLifeTab();
		life.getWindow().getDecorView().findViewById(R.id.site_name).performClick();
		LifeStationDeatilDialogActivity detail = next(life);
		WebView web = (WebView) detail.findViewById(R.id.site_web);
		// The expected page is the backend's files/site path followed by the station's MN.
		assertEquals("http://127.0.0.1:18080/files/site/BJ001", shadowOf(web).getLastLoadedUrl());
		detail.findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());
	}
}
