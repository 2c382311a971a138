/*
 * Runs the favourite-station flow against the local backend for a signed-in user. The user starts
 * with no favourites and sees the empty tip, adds one station through a city search and one from
 * the stations around a set phone position, then removes the first by swiping it left and
 * confirming. Background.settle follows each action that reaches the backend, so the screen and
 * the stored favourites are checked after the request ends. favourites() reads the list from
 * WeatherApi, so each step is checked on the backend as well as on screen.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.toast;
import static com.rk.android.weather.ui.Screens.text;
import static com.rk.android.weather.ui.Screens.next;
import static com.rk.android.weather.ui.Screens.swipeLeft;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.WeatherStationInfo;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class SiteManagerActivityTest {

	/** 站点管理 with the Intent that MyActivity's 站点管理 builds, once its favourites are loaded. */
	static SiteManagerActivity openSiteManager() throws Exception {
		Intent intent = new Intent(RKApplication.getInstance(), SiteManagerActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		SiteManagerActivity sites = Robolectric.buildActivity(SiteManagerActivity.class, intent).setup().get();
		// Lets the favourites load finish, so the caller does not read the list before the data
		// arrives.
		Background.settle();
		return sites;
	}

	/**
	 * Keeps the order WeatherApi returns, which the List.of comparisons depend on.
	 */
	private static List<String> favourites(String user) {
		List<String> mns = new ArrayList<String>();
		for (WeatherStationInfo station : WeatherApi.getStations(user)) {
			mns.add(station.getMn());
		}
		return mns;
	}

	private static void search(SearchSiteActivity search, String city) throws Exception {
		((EditText) search.findViewById(R.id.queryCityText)).setText(city);
		search.findViewById(R.id.search_btn).performClick();
		// Waits for the search request before the caller checks the toast or the result list.
		Background.settle();
	}

	@Test
	public void stationsAreFavouredByCityAndAroundThePhoneAndUnfavouredBySwipe() throws Exception {
		// Called first so that the sign-in and the searches below reach the local backend.
		LocalServers.backend();
		Places.phoneAt(Places.LATITUDE, Places.LONGITUDE);
		String user = HealthActivityTest.signIn();
		SiteManagerActivity sites = openSiteManager();
		assertEquals("还没有收藏的站点，点击右上角添加", text(sites.findViewById(R.id.rlTip), R.id.tvEmpty));

		// 添加: search by city; nothing typed and an unknown city are told
		sites.findViewById(R.id.rlOperate).performClick();
		SearchSiteActivity search = next(sites);
		// An empty query only toasts a prompt and does not search.
		search(search, "");
		assertEquals("请输入您要搜索的城市", toast());
		search(search, "广州");
		assertEquals("该城市暂无监测站点", text(search.findViewById(R.id.rlTip), R.id.tvEmpty));
		search(search, "太原");
		ListView found = (ListView) search.findViewById(R.id.site_list);
		// A search for 太原 finds 4 stations. Row 2, 太原桃园, is the one stored as TY003.
		assertEquals(4, found.getCount());
		assertEquals("太原桃园", text(found.getChildAt(2), R.id.title));
		// Clicks position 2 with id 2, the same row read above.
		found.performItemClick(found.getChildAt(2), 2, 2);
		Background.settle();
		assertEquals("收藏成功", toast());
		assertEquals(List.of("TY003"), favourites(user));
		search.onBackPressed();

		// 添加 again: the stations within 10 km of the phone
		sites.findViewById(R.id.rlOperate).performClick();
		SearchSiteActivity again = next(sites);
		again.findViewById(R.id.searchAroundBtn).performClick();
		ShowAroundSiteActivity around = next(again);
		ListView near = (ListView) around.findViewById(R.id.site_list);
		// The expected count is queried with literal coordinates and a radius of 10000, which the
		// test takes as 10 km.
		assertEquals(WeatherApi.getSearchAroundStations(39.9087, 116.3975, 10000).size(), near.getCount());
		assertEquals("北京东城东四", text(near.getChildAt(0), R.id.title));
		near.performItemClick(near.getChildAt(0), 0, 0);
		Background.settle();
		assertEquals("收藏成功", toast());
		// The new favourite is added after TY003, so the order stays the same as the order of
		// adding.
		assertEquals(List.of("TY003", "BJ001"), favourites(user));

		// back in 站点管理: swipe 太原桃园 to the left, 取消, confirm
		sites = openSiteManager();
		ListView list = (ListView) sites.findViewById(R.id.site_list);
		assertEquals(2, list.getCount());
		// Row 0 is 太原桃园 because TY003 was favoured first.
		View taoyuan = list.getChildAt(0);
		// swipeLeft returns the view revealed by the swipe. Clicking it opens the confirm dialog.
		swipeLeft(list, taoyuan).performClick();
		assertEquals("确定取消收藏该站点吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvMsgTip));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		Background.settle();
		assertEquals("取消成功", toast());
		// The adapter shrinks right away. The rows are only laid out again after the main looper
		// is idled, so the remaining row, 北京东城东四, is read after that.
		assertEquals(1, list.getCount());
		assertEquals(List.of("BJ001"), favourites(user));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京东城东四", text(list.getChildAt(0), R.id.title));
	}
}
