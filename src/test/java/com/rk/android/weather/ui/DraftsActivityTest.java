/*
 * Covers the drafts box. Drafts are written straight into the database with a new photo, the list
 * is opened as the My page opens it, and single drafts are opened, edited and posted through the
 * upload path. Posting signs in, supplies the base location text, takes the photos and waits for
 * uploads, and its PostedNotifications shadow records the notification texts. Each test then
 * checks the backend's copy of the post, the remaining database rows, the photo files and what the
 * list shows.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.text;
import static com.rk.android.weather.ui.Screens.swipeLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.db.DraftsDBUtil;
import com.rk.android.weather.entity.Draft;
import com.rk.android.weather.entity.LocationInfo;
import com.rk.android.weather.util.StorageUtils;
import com.rk.android.weather.util.WeatherApi;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Places.class, Posting.PostedNotifications.class })
public class DraftsActivityTest {

	// The signed-in account's name. Drafts owned by another number are left out of the list.
	private String user;
	private Context app;
	private DraftsDBUtil db;

	@Before
	public void signIn() throws Exception {
		user = Posting.signIn();
		app = RuntimeEnvironment.getApplication();
		// Reads and writes the drafts table through the application's content resolver.
		db = new DraftsDBUtil(app.getContentResolver());
	}

	/** A draft as the send screen keeps it (type 1: saved by the user, 0: its upload failed), with its
	 * photo, taken minutesAgo; the newest comes first. */
	private String draft(String owner, String text, String location, int type, int minutesAgo) throws Exception {
		// Photos go in the app's temp directory, which is created here because a new run may not
		// have it yet.
		File dir = new File(StorageUtils.getDirectory("/rk_weather/temp"));
		dir.mkdirs();
		// nanoTime keeps each photo path distinct across the drafts of one test.
		String photo = dir + "/" + System.nanoTime();
		Posting.takePicture(photo);
		LocationInfo places = new LocationInfo(Arrays.asList("天安门", "劳动人民文化宫", "王府井"), Posting.BASE, "天安门");
		// A draft without a location gets zero coordinates and no base text or place list. With a
		// location, it carries Places' coordinates and the three nearby places as JSON. Its time
		// is now minus minutesAgo, which orders the list newest first.
		db.addToDB(new Draft(null, owner, null, photo, text, location, null, null, "imei", new File(photo).length(),
				System.currentTimeMillis() - minutesAgo * 60000L, 64, 48, location == null ? 0 : Places.LONGITUDE,
				location == null ? 0 : Places.LATITUDE, type, 1, location == null ? null : Posting.BASE,
				location == null ? null : new Gson().toJson(places)));
		return photo;
	}

	/** Opens the drafts as MyActivity's 草稿箱 does. */
	private DraftsActivity openDrafts() {
		Intent intent = new Intent();
		intent.setClass(app, DraftsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		DraftsActivity drafts = Robolectric.buildActivity(DraftsActivity.class, intent).setup().get();
		// Idling lets the list load its rows before the caller inspects them.
		shadowOf(Looper.getMainLooper()).idle();
		return drafts;
	}

	/** Taps a draft; returns the draft screen it opens. */
	private ShowDraftActivity openDraft(DraftsActivity drafts, int position) {
		ListView list = (ListView) drafts.findViewById(R.id.listView);
		// The tap starts ShowDraftActivity. The test then builds that activity from the started
		// intent.
		list.performItemClick(list.getChildAt(position), position, position);
		ShowDraftActivity draft = Robolectric
				.buildActivity(ShowDraftActivity.class, shadowOf(drafts).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return draft;
	}

	@Test
	public void swipeDeletesADraftAndAnOpenedOneIsPostedWithAnotherPlace() throws Exception {
		String first = draft(user, "[bq_2]先存着", Posting.BASE + "天安门", 1, 1);
		String second = draft(user, "没发出去", Posting.BASE + "天安门", 0, 2);
		// This draft belongs to another owner and is the newest of all, yet it must not appear.
		// The list holds two rows: first the one saved 1 minute ago, then the failed one from 2
		// minutes ago.
		draft("13900000000", "别人的草稿", Posting.BASE + "天安门", 1, 0);
		DraftsActivity drafts = openDrafts();
		ListView list = (ListView) drafts.findViewById(R.id.listView);
		assertEquals(2, list.getCount());
		assertEquals("[bq_2]先存着", text(list.getChildAt(0), R.id.tvContent));
		assertEquals("草稿", text(list.getChildAt(0), R.id.tvType));
		assertEquals("发送失败", text(list.getChildAt(1), R.id.tvType));

		// Swiping the first row left reveals its delete button, and the button's parent becomes
		// visible.
		View delete = swipeLeft(list, list.getChildAt(0));
		assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
		delete.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定删除这条草稿吗？", ((TextView) confirm.findViewById(R.id.tvMsgTip)).getText().toString());
		// Confirming deletes the draft and its photo file, and the other draft moves to the top.
		confirm.findViewById(R.id.btnSure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getCount());
		assertFalse(new File(first).exists());
		assertEquals("没发出去", text(list.getChildAt(0), R.id.tvContent));

		ShowDraftActivity show = openDraft(drafts, 0);
		assertEquals("没发出去", text(show, R.id.etContent));
		assertEquals(Posting.BASE + "天安门", text(show, R.id.tvLocation));
		// Changing the place opens SelectLocationActivity with the draft's place list. Its third
		// row is 王府井, the last of the three places stored with the draft.
		show.findViewById(R.id.llLocation).performClick();
		SelectLocationActivity select = Robolectric
				.buildActivity(SelectLocationActivity.class, shadowOf(show).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) select.findViewById(R.id.listView)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Posting.BASE + "王府井", text(show, R.id.tvLocation));
		((EditText) show.findViewById(R.id.etContent)).append("，再发一次");
		// Sending finishes the draft screen at once. The upload runs in the background until
		// settleUpload returns.
		show.findViewById(R.id.rlOperate).performClick();
		assertTrue(show.isFinishing());
		Posting.settleUpload();

		// The backend has exactly one picture for the user, with the new place and the edited
		// text.
		JsonArray mine = JsonParser.parseString(WeatherApi.getPersonalPics(user, 1).getData()).getAsJsonArray();
		assertEquals(1, mine.size());
		JsonObject pic = JsonParser.parseString(
				WeatherApi.getPicDetail(mine.get(0).getAsJsonObject().get("id").getAsString(), user).getData())
				.getAsJsonObject().getAsJsonObject("pic");
		assertEquals(Posting.BASE + "王府井", pic.get("location").getAsString());
		assertEquals("没发出去，再发一次", pic.get("des").getAsString());
		assertEquals(Arrays.asList("正在发送实景…", "实景发送成功"), Posting.postedTexts());
		// A sent draft leaves the database and its photo is removed. After idling, the list is
		// hidden and the empty tip is shown.
		assertTrue(db.getDrafts().isEmpty());
		assertFalse(new File(second).exists());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, drafts.findViewById(R.id.rlEmptyTip).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void aDraftWithoutPlaceIsLocatedWhenOpenedAndPostedWithThePhonesPosition() throws Exception {
		draft(user, "没定位的草稿", null, 1, 0);
		ShowDraftActivity show = openDraft(openDrafts(), 0);
		// The draft had no place, so opening it locates the phone and shows the place found there.
		assertEquals(Posting.BASE + "天安门", text(show, R.id.tvLocation));
		show.findViewById(R.id.rlOperate).performClick();
		Posting.settleUpload();

		JsonArray mine = JsonParser.parseString(WeatherApi.getPersonalPics(user, 1).getData()).getAsJsonArray();
		JsonObject pic = JsonParser.parseString(
				WeatherApi.getPicDetail(mine.get(0).getAsJsonObject().get("id").getAsString(), user).getData())
				.getAsJsonObject().getAsJsonObject("pic");
		// The backend's x is checked against the latitude and its y against the longitude.
		assertEquals(Places.LATITUDE, pic.get("x").getAsDouble(), 1e-9);
		assertEquals(Places.LONGITUDE, pic.get("y").getAsDouble(), 1e-9);
	}

	@Test
	public void aDraftThatCannotBeSentStaysAsFailedAndOneWithoutPhotoIsOnlyOfferedForDeletion() throws Exception {
		String photo = draft(user, "发不出去", Posting.BASE + "天安门", 1, 0);
		DraftsActivity drafts = openDrafts();
		ShowDraftActivity show = openDraft(drafts, 0);
		// The photo is deleted after the draft screen has opened, so the send fails during upload.
		assertTrue(new File(photo).delete());
		show.findViewById(R.id.rlOperate).performClick();
		Posting.settleUpload();

		assertEquals("[]", WeatherApi.getPersonalPics(user, 1).getData());
		assertEquals(Arrays.asList("正在发送实景…", "草稿发送失败"), Posting.postedTexts());
		List<Draft> left = db.getDrafts();
		assertEquals(1, left.size());
		// The failed draft stays with type 0 and photo-exist 0, and the list labels it 发送失败.
		assertEquals(0, left.get(0).getType());
		assertEquals(0, left.get(0).getPhotoExist());
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) drafts.findViewById(R.id.listView);
		assertEquals("发送失败", text(list.getChildAt(0), R.id.tvType));

		// its photo is gone: a tap offers to delete it instead of opening it
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(shadowOf(drafts).getNextStartedActivity());
		assertEquals("草稿的照片已不存在，是否删除这条草稿？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsgTip)).getText().toString());
	}
}
