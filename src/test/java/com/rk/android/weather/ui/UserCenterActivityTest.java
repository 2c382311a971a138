/*
 * Runs against the local backend. It registers a user, posts 31 photos with numbered places and
 * opens the user's page with the Intent an avatar builds. The list is read through its
 * HeaderViewListAdapter, so the footer count and the wrapped adapter holding the day sections can
 * be checked separately. The first section's grid shows the first page of photos, and clicking the
 * footer loads the last one. A second user, registered without photos, checks the empty tip.
 */
package com.rk.android.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.entity.UserCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

	/**
	 * A user's page (opened from an avatar) shows the photo count and today's photos, 30 at a
	 * time: the footer loads the rest. A user without photos gets the empty tip.
	 */
	@Test
	public void theUsersPageShowsTheirPhotosAndLoadsMore() throws Exception {
		LocalServers.backend();
		String run = PhotoRun.token();
		String user = PhotoRun.register("拍客" + run, false);
		// Places end in -1 to -31 in posting order, so the suffix shows where each photo lands.
		for (int i = 1; i <= 31; i++) {
			PhotoRun.post(user, "山西省大同市平城区" + run + "-" + i, null, null);
		}
		UserCenterActivity page = PhotoRun.open(pageIntent(user, "拍客" + run));
		Background.settle();
		assertEquals("拍客" + run, ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("实景 31", ((TextView) page.findViewById(R.id.tvPhotoCount)).getText().toString());
		ListView list = (ListView) page.findViewById(R.id.listView);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		assertEquals(1, rows.getFootersCount());
		View today = rows.getWrappedAdapter().getView(0, null, list);
		assertEquals("今天", ((TextView) today.findViewById(R.id.tvTimeStr1)).getText().toString());
		GridView grid = (GridView) today.findViewById(R.id.gridView);
		assertEquals(30, grid.getAdapter().getCount());
		// Newest first: grid item 0 is the photo posted last, ending in -31.
		assertEquals("山西省大同市平城区" + run + "-31", ((ShiKePhoto) grid.getAdapter().getItem(0)).getLocationDes());

		// The footer is the last adapter position. Its tip is clicked to load the next page.
		rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.tvTip).performClick();
		Background.settle();
		// The section view is fetched again, because the old view holds the old grid.
		today = rows.getWrappedAdapter().getView(0, null, list);
		grid = (GridView) today.findViewById(R.id.gridView);
		assertEquals(31, grid.getAdapter().getCount());
		// With all 31 loaded, the footer is removed.
		assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getFootersCount());

		// Cell 30 is the oldest photo, -1. Its click passes the photo to ShowShiKeActivity as a
		// Serializable extra.
		grid.getAdapter().getView(30, null, grid).findViewById(R.id.rlPhoto).performClick();
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(ShowShiKeActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("山西省大同市平城区" + run + "-1",
				((ShiKePhoto) detail.getSerializableExtra(ShowShiKeActivity.ENTITY_KEY)).getLocationDes());

		String newcomer = PhotoRun.register("新人" + run, false);
		// A freshly registered user has posted nothing, so the empty tip is expected.
		UserCenterActivity empty = PhotoRun.open(pageIntent(newcomer, "新人" + run));
		Background.settle();
		assertEquals(empty.getString(R.string.str_user_center_empty_tip),
				((TextView) empty.findViewById(R.id.tvEmpty)).getText().toString());
	}

	/** The Intent that an avatar (CommentView, ReplyView, ShowShiKeActivity) builds. */
	private static Intent pageIntent(String user, String nick) {
		// Only the user id and nick are given; the third field is null.
		return new Intent(RKApplication.getInstance(), UserCenterActivity.class)
				.putExtra(UserCenterActivity.EXTRA_ENTITY_KEY, new UserCenter(user, nick, null));
	}
}
