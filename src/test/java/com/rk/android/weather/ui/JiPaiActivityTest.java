package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView1;
import com.rk.android.weather.Background;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.entity.Special;
import com.rk.android.weather.ui.view.AdImageView;
import com.rk.android.weather.ui.view.HotPhotoPage;
import com.rk.android.weather.ui.view.ShiKeView;
import com.rk.android.weather.util.WeatherApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JiPaiActivityTest {

	private static final String LANZHOU = "101160101", BEIJING = "101010100", LHASA = "101140101";

	/**
	 * The city's newest 30 photos three a row after the take-photo tile, the place shown without
	 * the city ("甘肃省兰州市"); pulling up past the end adds the next page, pulling down reloads.
	 */
	@Test
	public void feedShowsTheCitysPhotosLoadsMoreAndReloads() throws Exception {
		// PhotoRun.feed() builds the 拍 screen. Every photo below is posted before the city is
		// chosen, so the first load already sees all of them.
		JiPaiActivity jiPai = PhotoRun.feed();
		// The per-run token in the street name keeps these places apart from photos posted under
		// the same city before. The lists below can then be compared exactly.
		String street = "城关区" + PhotoRun.token() + "路";
		// 31 photos is one more than the 30 a page holds. The first load shows photos 31 down to
		// 2, and photo 1 only comes with the next page.
		for (int i = 1; i <= 31; i++) {
			PhotoRun.post("13800000931", "甘肃省兰州市" + street + i + "号", null, null);
		}
		// the city chosen in the city manager (IndexActivity.selectCityPage passes it on)
		jiPai.updateCity(LANZHOU);
		Background.settle();

		ShiKeView feed = PhotoRun.page(jiPai, R.id.viewPager, ShiKeView.class);
		PullToRefreshListView1 pullList = (PullToRefreshListView1) feed.findViewById(R.id.listView);
		ListView list = pullList.getRefreshableView();
		assertEquals(places(street, 31, 2), shownPlaces(list));
		// 30 photos plus the take-photo tile make 31 cells. At three a row that rounds up to 11
		// rows.
		assertEquals(11, PhotoRun.rows(list).getCount());

		// the finger scrolls to the end of the list
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(400);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// true pulls up from the end, which asks for the next page.
		PhotoRun.pull(pullList, true);
		Background.settle();
		// Only the first 31 are compared: 31 down to 1. Older photos of the city may follow them.
		assertEquals(places(street, 31, 1), shownPlaces(list).subList(0, 31));

		PhotoRun.post("13800000931", "甘肃省兰州市" + street + "32号", null, null);
		// The list goes back to the top before the pull-down that reloads.
		list.setSelection(0);
		PhotoRun.pull(feed.findViewById(R.id.pullRefreshScrollView), false);
		Background.settle();
		// A reload starts again from the first page. With photo 32 added, it shows 32 down to 3,
		// and photos 2 and 1 drop out.
		assertEquals(places(street, 32, 3), shownPlaces(list));

		// the tile asks for sign-in first; a photo opens its detail
		View firstRow = PhotoRun.rows(list).getView(0, null, list);
		// The first cell of the first row is the take-photo tile. With no one signed in, it only
		// shows the sign-in toast.
		firstRow.findViewById(R.id.rlPhoto1).performClick();
		assertEquals(jiPai.getString(R.string.str_login_tip3), toast());
		firstRow.findViewById(R.id.rlPhoto2).performClick();
		// The screen is hosted as a tab, so the detail screen is started through its parent.
		Intent detail = shadowOf(jiPai.getParent()).getNextStartedActivity();
		assertEquals(ShowShiKeActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("甘肃省兰州市" + street + "32号",
				((ShiKePhoto) detail.getSerializableExtra(ShowShiKeActivity.ENTITY_KEY)).getLocationDes());
	}

	/**
	 * The city names the feed asks for: 北京 as "北京市", 拉萨 as "西藏拉萨市"; the specials banner
	 * opens a special; the 热图 tab shows the backend's most praised photo on top.
	 */
	@Test
	public void otherCitiesTheSpecialsBannerAndTheHotTab() throws Exception {
		JiPaiActivity jiPai = PhotoRun.feed();
		String run = PhotoRun.token();
		String lhasa = "西藏自治区拉萨市城关区" + run + "路";
		PhotoRun.post("13800000931", lhasa, null, null);
		// The place is expected without the leading "北京市北京市", as "海淀区…路".
		PhotoRun.post("13800000931", "北京市北京市海淀区" + run + "路", null, null);
		ShiKeView feed = PhotoRun.page(jiPai, R.id.viewPager, ShiKeView.class);
		ListView list = ((PullToRefreshListView1) feed.findViewById(R.id.listView)).getRefreshableView();

		jiPai.updateCity(BEIJING);
		Background.settle();
		List<String> shown = shownPlaces(list);
		assertTrue(shown.toString(), shown.contains("海淀区" + run + "路"));
		// A 成都 photo the backend holds must not show in 北京's feed.
		assertFalse(shown.toString(), shown.contains("四川省成都市武侯区人民南路四段"));

		AdImageView banner = shownPage((ViewPager) feed.findViewById(R.id.advViewPager));
		assertEquals("雨后彩虹", ((TextView) banner.findViewById(R.id.tvAdvDescription)).getText().toString());
		banner.performClick();
		Intent special = shadowOf(jiPai.getParent()).getNextStartedActivity();
		assertEquals(ShowSpecialActivity.class.getName(), special.getComponent().getClassName());
		assertEquals("s2", ((Special) special.getSerializableExtra(ShowSpecialActivity.ENTITY_KEY)).getId());

		jiPai.updateCity(LHASA);
		Background.settle();
		// For 拉萨 the whole posted address is expected, its prefix included.
		assertTrue(shownPlaces(list).contains(lhasa));

		jiPai.findViewById(R.id.tvHotPhoto).performClick();
		Background.settle();
		// The hot photos are read straight from the backend to learn their order. The first one
		// goes on top and the rest fill the list below.
		ShiKePhoto[] hot = WeatherApi.gson.fromJson(WeatherApi.getHotPhotos().getData(), ShiKePhoto[].class);
		HotPhotoPage hotPage = PhotoRun.page(jiPai, R.id.viewPager, HotPhotoPage.class);
		assertEquals(hot[0].getLocationDes(), ((TextView) hotPage.findViewById(R.id.tvLocation)).getText().toString());
		assertEquals(String.valueOf(hot[0].getPraise()),
				((TextView) hotPage.findViewById(R.id.tvPraiseCount)).getText().toString());
		ListView hotList = ((PullToRefreshListView) hotPage.findViewById(R.id.listView)).getRefreshableView();
		List<String> hotShown = PhotoRun.shown(hotList, R.id.tvLocationDes1, R.id.tvLocationDes2);
		// The list rows hold two photos each, and the list starts at hot[1] because hot[0] is on
		// top.
		assertEquals(hot[1].getLocationDes(), hotShown.get(0));
		assertEquals(hot[2].getLocationDes(), hotShown.get(1));
	}

	/** The banner's page on screen (the pager adds each page in front of the others). */
	private static AdImageView shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page whose left edge equals the pager's scroll offset is the one on screen.
			// Child order does not follow page order.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return (AdImageView) pager.getChildAt(i);
			}
		}
		throw new AssertionError("no banner page on screen");
	}

	private static List<String> shownPlaces(ListView list) {
		return PhotoRun.shown(list, R.id.tvLocationDes1, R.id.tvLocationDes2, R.id.tvLocationDes3);
	}

	/** The places of the photos numbered from newest down to oldest, as the feed shows them. */
	private static List<String> places(String street, int newest, int oldest) {
		List<String> places = new ArrayList<String>();
		// For example, places("x", 3, 1) gives ["x3号", "x2号", "x1号"].
		for (int i = newest; i >= oldest; i--) {
			places.add(street + i + "号");
		}
		return places;
	}
}
