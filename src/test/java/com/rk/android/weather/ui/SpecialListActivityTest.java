/*
 * Drives the photo feed's specials list, one special's photo grid and the sign-in check in front
 * of its take-photo button. Instead of going through the send screen, it runs UploadShiJingTask
 * directly on RKApplication.executor with the ShiJing that screen would send. Expected photos come
 * from WeatherApi queries made by the test itself: the special's detail and the new user's
 * personal pictures. The grid is read through its adapter, and only ShiKePhoto items count. The
 * specials screen is looked up on the feed's parent activity, which records the start.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView1;
import com.rk.android.weather.Background;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.ShiJing;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.task.UploadShiJingTask;
import com.rk.android.weather.ui.view.ShiKeView;
import com.rk.android.weather.util.WeatherApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpecialListActivityTest {

	/**
	 * 实景 → 专题: the specials, newest first, only the open ones with a take-photo button; a
	 * special shows its photos; joining it asks for sign-in, then opens the send screen with the
	 * special; a photo sent to it appears on top of the special and in the city's feed.
	 */
	@Test
	public void aSpecialShowsItsPhotosAndAPhotoSentToItJoinsIt() throws Exception {
		JiPaiActivity jiPai = PhotoRun.feed();
		// Sets the feed's city and waits for it to load before the specials are opened.
		jiPai.updateCity("101010100");
		Background.settle();

		jiPai.findViewById(R.id.rlSpecial).performClick();
		SpecialListActivity specials = Screens.opened(jiPai.getParent(), SpecialListActivity.class);
		ListView list = (ListView) specials.findViewById(R.id.listView);
		ListAdapter rows = PhotoRun.rows(list);
		List<String> subjects = PhotoRun.shown(list, R.id.tvSubject);
		assertEquals("[雨后彩虹, 春日踏青, 城市夜景]", subjects.toString());
		// The third special, 城市夜景, is not open, so its take-photo button is hidden.
		assertEquals(View.GONE, rows.getView(2, null, list).findViewById(R.id.ivTakePhoto).getVisibility());

		// Row 1 is 春日踏青, the special whose id, s1, the later queries and the send Intent use.
		rows.getView(1, null, list).performClick();
		ShowSpecialActivity special = Screens.opened(specials, ShowSpecialActivity.class);
		assertEquals("春日踏青", ((TextView) special.findViewById(R.id.tvTitle)).getText().toString());
		// Page 1 of s1's detail gives the photos and their order that the grid must show.
		ShiKePhoto[] joined = WeatherApi.gson.fromJson(WeatherApi.getSpecialDetailWithNum("s1", 1).getData(),
				ShiKePhoto[].class);
		assertEquals(ids(joined), shownIds(((GridView) special.findViewById(R.id.gridView)).getAdapter()));

		special.findViewById(R.id.llTakePhoto).performClick();
		// While signed out, the tap only toasts. After PhotoRun.register the same tap starts the
		// send screen.
		assertEquals(special.getString(R.string.str_login_tip3), toast());
		String me = PhotoRun.register("踏青" + PhotoRun.token(), true);
		special.findViewById(R.id.llTakePhoto).performClick();
		Intent send = shadowOf(special).getNextStartedActivity();
		assertEquals(SendShiJingActivity.class.getName(), send.getComponent().getClassName());
		assertEquals("s1", send.getStringExtra("id_key"));

		// what SendShiJingActivity sends for the special
		String place = "北京市北京市东城区景山" + PhotoRun.token() + "号";
		// A small temporary file; its length is passed to ShiJing as the photo size.
		File png = File.createTempFile("shijing", ".png");
		FileOutputStream out = new FileOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		// The first argument ties the photo to special s1, and me is the uploader, which lets
		// getPersonalPics find it afterwards.
		ShiJing shiJing = new ShiJing("s1", png.length(), 640, 480, png.getPath(), 39.92, 116.40,
				System.currentTimeMillis(), place, WeatherSettings.getImei(), null, "晴", me, "景山的春天");
		new UploadShiJingTask(shiJing, place, null).executeOnExecutor(RKApplication.executor);
		Background.settle();
		List<String> shown = shownIds(((GridView) special.findViewById(R.id.gridView)).getAdapter());
		// The grid gains exactly one photo.
		assertEquals(joined.length + 1, shown.size());
		// Newest first: the first of the user's pictures is the upload, and it must head the grid.
		String sent = WeatherApi.gson.fromJson(WeatherApi.getPersonalPics(me, 1).getData(), ShiKePhoto[].class)[0].getId();
		assertEquals(sent, shown.get(0));

		ShiKeView feed = PhotoRun.page(jiPai, R.id.viewPager, ShiKeView.class);
		ListView feedList = ((PullToRefreshListView1) feed.findViewById(R.id.listView)).getRefreshableView();
		// replace drops every 北京市, so the place "北京市北京市东城区景山" + token + "号" becomes "东城区景山" +
		// token + "号" in the feed.
		assertTrue(PhotoRun.shown(feedList, R.id.tvLocationDes2).contains(place.replace("北京市", "")));
	}

	/**
	 * Collects ids in array order for comparison with the grid.
	 */
	private static List<String> ids(ShiKePhoto[] photos) {
		List<String> ids = new ArrayList<String>();
		for (ShiKePhoto photo : photos) {
			ids.add(photo.getId());
		}
		return ids;
	}

	/** The photos in the grid (its footer cells aside). */
	private static List<String> shownIds(ListAdapter grid) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			// Footer cells hold other items and are skipped by the instanceof check.
			if (grid.getItem(i) instanceof ShiKePhoto) {
				ids.add(((ShiKePhoto) grid.getItem(i)).getId());
			}
		}
		return ids;
	}
}
