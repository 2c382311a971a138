/*
 * Robolectric tests for SendShiJingActivity, which posts a photo with text and a place for a
 * subject. Each test signs in through Posting, opens the screen with the subject id "s1", and
 * answers the camera request the screen makes at once with a picture that Posting.takePicture
 * writes. The test then sends, sends and fails, or leaves the screen. It checks the result in
 * three places: the backend through WeatherApi, the drafts through DraftsDBUtil, and the
 * notification texts that Posting records. Places.LATITUDE and Places.LONGITUDE are the
 * coordinates that both the posted photo and the saved drafts are expected to carry.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rk.android.weather.Background;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.db.DraftsDBUtil;
import com.rk.android.weather.entity.Draft;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The Places and Posting.PostedNotifications shadows apply to every test here; the notification
 * texts the tests compare are read back from Posting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Places.class, Posting.PostedNotifications.class })
public class SendShiJingActivityTest {

	// The account Posting.signIn returns; the tests pass it to WeatherApi to read that user's
	// photos back from the backend.
	private String user;
	private Context app;

	// Runs before each test, so every post and draft is made by a signed-in user.
	@Before
	public void signIn() throws Exception {
		user = Posting.signIn();
		app = RuntimeEnvironment.getApplication();
	}

	/** Opens the screen as ShowSpecialActivity's 拍照 does for the special s1; the camera opens at once. */
	private SendShiJingActivity open() {
		Intent intent = new Intent();
		intent.setClass(app, SendShiJingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The subject id; the tests expect it back as the posted photo's "sid" and as the draft's
		// subject id.
		intent.putExtra("id_key", "s1");
		// setup() takes the screen to resumed, and during this the screen already starts the
		// camera request that takePicture reads.
		return Robolectric.buildActivity(SendShiJingActivity.class, intent).setup().get();
	}

	/** The camera hands back a picture; returns the photo the screen keeps. */
	private String takePicture(SendShiJingActivity send) throws Exception {
		// The capture request is taken from the queue of activities started for a result, so it
		// must still be the first entry there.
		Intent capture = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// EXTRA_OUTPUT names the file the screen expects the camera to fill, so the test's picture
		// is written to exactly that path.
		String temp = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		Posting.takePicture(temp);
		// The result carries no data Intent, because the screen reads the picture from the output
		// file and not from the result.
		shadowOf(send).receiveResult(capture, Activity.RESULT_OK, null);
		// The picture is handled off the main thread, so the test waits until photoInfo is set
		// before asserting.
		Background.until(() -> send.photoInfo != null);
		assertFalse(new File(temp).exists());
		// The kept photo has the temp path minus its trailing "_temp": "…/x.jpg_temp" gives
		// "…/x.jpg"; the temp file itself is gone by then.
		return temp.substring(0, temp.length() - "_temp".length());
	}

	@Test
	public void pictureWithTextAndAChosenPlaceIsPostedWithTheSentNotification() throws Exception {
		SendShiJingActivity send = open();
		String photo = takePicture(send);
		// located, with the nearest place found around the phone
		assertEquals(Posting.BASE + "天安门", text(send, R.id.tvLocation));

		// Robolectric does not launch the started screen, so the test builds
		// SelectLocationActivity from the Intent the tap queued.
		send.findViewById(R.id.llLocation).performClick();
		SelectLocationActivity select = Robolectric
				.buildActivity(SelectLocationActivity.class, shadowOf(send).getNextStartedActivity()).setup().get();
		// Idling the main looper lets the nearby places load into the list before they are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		ListView places = (ListView) select.findViewById(R.id.listView);
		assertEquals(3, places.getCount());
		// Row 1 is the second place; the sending screen then shows it after the same base prefix
		// as the located place.
		places.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(select.isFinishing());
		assertEquals(Posting.BASE + "劳动人民文化宫", text(send, R.id.tvLocation));

		EditText content = (EditText) send.findViewById(R.id.etContent);
		// The box is cleared so the later comparison covers the whole text, emoticon code
		// included.
		content.setText("");
		send.findViewById(R.id.ibEmotion).performClick();
		assertEquals(View.VISIBLE, send.findViewById(R.id.emoteInputView).getVisibility());
		GridView emotes = (GridView) send.findViewById(R.id.emotionbar_gv_display);
		// Item 0 of the emoticon grid inserts the code "[bq_1]" into the content.
		emotes.performItemClick(null, 0, 0);
		content.append(" 长安街上的蓝天 ");
		assertEquals("[bq_1] 长安街上的蓝天 ", content.getText().toString());
		// 15 is the length of the raw text: six for "[bq_1]", two spaces and seven characters.
		assertEquals("15", text(send, R.id.tvCurrentCount));

		// The screen closes as soon as the post is sent; the upload goes on in the background
		// until settleUpload returns.
		send.findViewById(R.id.rlOperate).performClick();
		assertTrue(send.isFinishing());
		Posting.settleUpload();

		JsonArray mine = JsonParser.parseString(WeatherApi.getPersonalPics(user, 1).getData()).getAsJsonArray();
		assertEquals(1, mine.size());
		assertEquals(Posting.BASE + "劳动人民文化宫", mine.get(0).getAsJsonObject().get("location").getAsString());
		JsonObject pic = JsonParser.parseString(
				WeatherApi.getPicDetail(mine.get(0).getAsJsonObject().get("id").getAsString(), user).getData())
				.getAsJsonObject().getAsJsonObject("pic");
		// The stored description has lost the trailing space the box held, while the emoticon code
		// is kept as text.
		assertEquals("[bq_1] 长安街上的蓝天", pic.get("des").getAsString());
		assertEquals("s1", pic.get("sid").getAsString());
		// x is the latitude, y the longitude, as the backend's own photos have them
		assertEquals(Places.LATITUDE, pic.get("x").getAsDouble(), 1e-9);
		assertEquals(Places.LONGITUDE, pic.get("y").getAsDouble(), 1e-9);

		assertEquals(Arrays.asList("正在发送实景…", "实景发送成功"), Posting.postedTexts());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// After a successful post no notification remains, the photo file is deleted and no draft
		// is kept.
		assertEquals(0, shadowOf(notifications).size());
		assertFalse(new File(photo).exists());
		assertTrue(new DraftsDBUtil(app.getContentResolver()).getDrafts().isEmpty());
	}

	@Test
	public void uploadThatFailsIsKeptAsADraftWithTheFailedNotification() throws Exception {
		SendShiJingActivity send = open();
		String photo = takePicture(send);
		// the photo can no longer be read when it is sent
		assertTrue(new File(photo).delete());
		send.findViewById(R.id.rlOperate).performClick();
		Posting.settleUpload();

		// "[]" is the backend's empty page: nothing was stored for this user.
		assertEquals("[]", WeatherApi.getPersonalPics(user, 1).getData());
		List<Draft> drafts = new DraftsDBUtil(app.getContentResolver()).getDrafts();
		assertEquals(1, drafts.size());
		Draft draft = drafts.get(0);
		// Type 0 marks a failed upload, unlike type 1 for a draft kept on leaving (next test).
		assertEquals(0, draft.getType());
		assertEquals(photo, draft.getLocalPath());
		assertEquals(Posting.BASE + "天安门", draft.getLocation());
		// The base is stored apart from the full location, which is the base followed by the place
		// name.
		assertEquals(Posting.BASE, draft.getLocationBase());
		assertEquals("s1", draft.getSubjectId());
		assertEquals(Places.LATITUDE, draft.getLatitude(), 1e-9);
		assertEquals(Places.LONGITUDE, draft.getLongitude(), 1e-9);

		assertEquals(Arrays.asList("正在发送实景…", "实景发送失败，已保存到草稿箱"), Posting.postedTexts());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification failed = shadowOf(notifications).getAllNotifications().get(0);
		// The failure notification's content Intent opens the drafts screen.
		assertEquals(DraftsActivity.class.getName(),
				shadowOf(failed.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void leavingOffersToKeepADraftAndAPostWithoutPlaceIsRefused() throws Exception {
		SendShiJingActivity send = open();
		String photo = takePicture(send);
		((EditText) send.findViewById(R.id.etContent)).setText(" 草稿 ");
		// Back with content and a photo asks in a dialog whether to keep a draft; btnSure keeps
		// it.
		send.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		assertTrue(send.isFinishing());
		Draft draft = new DraftsDBUtil(app.getContentResolver()).getDrafts().get(0);
		assertEquals(1, draft.getType());
		// The draft keeps the description untrimmed, spaces included.
		assertEquals(" 草稿 ", draft.getDescription());
		assertEquals(Posting.BASE + "天安门", draft.getLocation());
		assertEquals(photo, draft.getLocalPath());
		assertEquals(Places.LATITUDE, draft.getLatitude(), 1e-9);
		assertEquals(Places.LONGITUDE, draft.getLongitude(), 1e-9);

		// the phone has no position: not located, the post is refused; 不保存 leaves nothing behind
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		// A fresh screen under the same LocationManager, which now has no network position.
		send = open();
		photo = takePicture(send);
		assertEquals("定位失败", text(send, R.id.tvLocation));
		send.findViewById(R.id.rlOperate).performClick();
		// The refused post leaves the screen open and shows a toast instead.
		assertFalse(send.isFinishing());
		assertEquals("请先获取地址", text(ShadowToast.getLatestToast().getView(), R.id.tvMessage));
		send.onBackPressed();
		// btnCancel leaves without a draft and deletes the photo; the single draft is the one
		// saved above.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		assertTrue(send.isFinishing());
		assertFalse(new File(photo).exists());
		assertEquals(1, new DraftsDBUtil(app.getContentResolver()).getDrafts().size());
	}

}
