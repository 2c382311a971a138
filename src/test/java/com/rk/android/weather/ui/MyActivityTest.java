/*
 * Robolectric tests of MyActivity, reached through the health tab. The first test checks the
 * signed-in nickname and today's step totals, then follows both outcomes of picking a cover from
 * the gallery. The second checks that account-only entries are refused while signed out, and that
 * the draft badge counts only the signed-in user's drafts. Helpers from Screens sign users in, tap
 * views, and read texts and toasts. open() is called again after signing in so the page reads the
 * new state.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.newPhone;
import static com.rk.android.weather.ui.Screens.signedIn;
import static com.rk.android.weather.ui.Screens.tap;
import static com.rk.android.weather.ui.Screens.text;
import static com.rk.android.weather.ui.Screens.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.db.DraftsDBUtil;
import com.rk.android.weather.entity.Draft;
import com.rk.android.weather.prefs.WeatherSettings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The My page, opened from the 健康 tab's 我的 entry. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

	/** The My page as the user reaches it: the 健康 tab of MainActivity, then its 我的 entry. */
	static MyActivity open() throws Exception {
		// Uses HealthActivityTest's helper so that MyActivity is started by a tap, as in real use.
		HealthActivity health = HealthActivityTest.openHealthTab();
		tap(health, R.id.rlSetting);
		// The tap's start request is recorded on the tab's parent activity, so that is where
		// opened looks for it.
		return Screens.opened(health.getParent(), MyActivity.class);
	}

	@Test
	public void showsTheSignedInUsersNameAndTodaysStepsAndKeepsTheCoverPicked() throws Exception {
		// A fresh phone number keeps the account distinct. The nickname uses the phone's digits
		// from index 7 on.
		String phone = newPhone();
		signedIn(phone, "secret1", "用户" + phone.substring(7));
		// what the step counter has added up today
		WeatherSettings.setStepCount(1234);
		WeatherSettings.setStepCalories(3.456f);
		WeatherSettings.setStepDistance(0.8f);
		MyActivity my = open();

		// the nickname comes from the stand-in (LoadUserInfoTask -> 10003)
		assertEquals("用户" + phone.substring(7), text(my, R.id.tvRealName));
		assertEquals("1234", text(my, R.id.step_count));
		// The 3.456 set above is shown rounded to two decimals as 3.46, while the distance 0.8 is
		// shown without padding.
		assertEquals("3.46", text(my, R.id.step_calories));
		assertEquals("0.8", text(my, R.id.step_distance));

		// the cover from the gallery: the picker writes the cropped photo where the page asked
		tap(my, R.id.ivBg);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnChooseLocal).performClick();
		// The gallery pick is started for a result and carries EXTRA_OUTPUT, the file the page
		// asks the picker to write the cropped photo to.
		ShadowActivity.IntentForResult pick = shadowOf(my).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		String cover = ((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// An empty result intent means the picker wrote to EXTRA_OUTPUT itself. The page stores
		// that path as the cover, and the file must exist.
		shadowOf(my).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		assertEquals(cover, WeatherSettings.getCoverImgPath());
		assertEquals(true, new File(cover).exists());

		// a picker that ignores those extras returns the photo itself: it is copied in and cropped
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		tap(my, R.id.ivBg);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnChooseLocal).performClick();
		pick = shadowOf(my).getNextStartedActivityForResult();
		String second = ((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// This time the result carries the photo's Uri. The page copies its three bytes into the
		// output path and starts a crop on that file.
		shadowOf(my).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ShadowActivity.IntentForResult crop = shadowOf(my).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(second, crop.intent.getData().getPath());
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(second).toPath()));
		// The second path is saved as the cover only after the crop returns OK.
		shadowOf(my).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertEquals(second, WeatherSettings.getCoverImgPath());
	}

	@Test
	public void signedOutTheEntriesForAnAccountAreRefusedAndTheDraftCountIsTheUsersOwn() throws Exception {
		MyActivity my = open();
		// While signed out, each of these four entries shows the login tip toast and starts no
		// activity.
		for (int entry : new int[] { R.id.rlFeedback, R.id.rlDrafts, R.id.rlSiteManager, R.id.rlMyHome }) {
			tap(my, entry);
			assertEquals(my.getString(R.string.str_login_tip3), toast());
			assertNull(shadowOf(my).getNextStartedActivity());
		}
		// While signed out, the draft count view is hidden.
		assertEquals(View.GONE, my.findViewById(R.id.tvCount).getVisibility());

		// signed in, the count is of this user's drafts only, not another account's on the phone
		String phone = newPhone();
		signedIn(phone, "secret1", "用户" + phone.substring(7));
		// One draft is owned by the signed-in phone and two by another number, so the reopened
		// page must show 1.
		DraftsDBUtil drafts = new DraftsDBUtil(RKApplication.getInstance().getContentResolver());
		drafts.addToDB(draft(phone));
		drafts.addToDB(draft("13900000000"));
		drafts.addToDB(draft("13900000000"));
		my = open();
		assertEquals(View.VISIBLE, my.findViewById(R.id.tvCount).getVisibility());
		assertEquals("1", text(my, R.id.tvCount));
	}

	/**
	 * Only the owner and the text are chosen here. The other constructor arguments are fixed, with
	 * System.currentTimeMillis() in one position.
	 */
	private static Draft draft(String owner) {
		return new Draft(null, owner, null, null, "草稿", null, null, null, "imei", 0, System.currentTimeMillis(), 0,
				0, 0, 0, 1, 0, null, null);
	}
}
