/*
 * Tests the account page, each test starting from the state @Before sets up. That setup starts a
 * push session, signs in a new phone, builds MyActivity and taps its avatar to open
 * UserManagerActivity. The tests cover password change, nickname and avatar change, the body
 * profile and log-out. Each checks the toast, that the screen finishes, and what the backend
 * (through WeatherApi and backend.Stored) and WeatherSettings hold afterwards. my and account stay
 * open, so the tests can see them update after the screen opened on top of them finishes. The push
 * session is stopped after each test.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.newPhone;
import static com.rk.android.weather.ui.Screens.opened;
import static com.rk.android.weather.ui.Screens.signedIn;
import static com.rk.android.weather.ui.Screens.signedUp;
import static com.rk.android.weather.ui.Screens.tap;
import static com.rk.android.weather.ui.Screens.text;
import static com.rk.android.weather.ui.Screens.toast;
import static com.rk.android.weather.ui.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rk.android.weather.Background;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.entity.UserInfo;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.service.PushSession;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.WeatherApi;
import com.rockontrol.env.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Stored;

/** The account page, reached from the My page's avatar when signed in. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerActivityTest {

	/**
	 * Started before each test and stopped after it.
	 */
	private PushSession push;
	/**
	 * A new number per test. The characters from index 7 on make the nickname suffix.
	 */
	private String phone;
	/**
	 * Kept so tests can check that the My page reflects changes made on the account page.
	 */
	private MyActivity my;
	private UserManagerActivity account;

	@Before
	public void openTheAccountPage() throws Exception {
		push = PushSession.start();
		phone = newPhone();
		signedIn(phone, "secret1", "用户" + phone.substring(7));
		my = Robolectric.buildActivity(MyActivity.class).setup().get();
		// Lets MyActivity's load finish before its avatar is tapped.
		Background.settle();
		tap(my, R.id.llAvatarLayout);
		account = opened(my, UserManagerActivity.class);
		assertEquals("用户" + phone.substring(7), text(account, R.id.tvNickName));
	}

	@After
	public void stop() {
		push.stop();
	}

	@Test
	public void changePasswordChecksTheOldOneAndTheNewOneSignsIn() throws Exception {
		tap(account, R.id.rlChangePassword);
		ChangePwdActivity change = opened(account, ChangePwdActivity.class);
		// A wrong old password with matching new ones is refused with str_change_tip2.
		type(change, R.id.etOldPassword, "secret9");
		type(change, R.id.etNewPassword, "secret2");
		type(change, R.id.etConfirmNewPassword, "secret2");
		tap(change, R.id.btnConfirm);
		assertEquals(change.getString(R.string.str_change_tip2), toast());

		// Only the old password is retyped. The new fields still hold secret2.
		type(change, R.id.etOldPassword, "secret1");
		tap(change, R.id.btnConfirm);
		assertEquals(change.getString(R.string.str_change_success), toast());
		assertTrue(change.isFinishing());
		assertEquals("secret2", WeatherSettings.getPassword());
		// The backend's login data differs for the new password ("11") and the old one ("13"), so
		// the change reached the backend and not only WeatherSettings.
		assertEquals("11", WeatherApi.login(new Register(phone, "secret2", null)).getData());
		assertEquals("13", WeatherApi.login(new Register(phone, "secret1", null)).getData());
	}

	@Test
	public void changeNicknameAndAvatarRefusesATakenNameAndShowsTheUploadedAvatar() throws Exception {
		String other = newPhone();
		// A second account takes the nickname that the change below tries to use.
		signedUp(other, "secret1", "别人" + other.substring(7));
		tap(account, R.id.rlNickName);
		ChangeUserInfoActivity change = opened(account, ChangeUserInfoActivity.class);
		type(change, R.id.etNickName, "别人" + other.substring(7));
		tap(change, R.id.btnChange);
		assertEquals(change.getString(R.string.str_nick_name_exist), toast());

		// the avatar from the gallery: the picker writes the cropped photo where the screen asked
		tap(change, R.id.ivAvatar);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnChooseLocal).performClick();
		// Choosing a local photo starts GET_CONTENT for result with an "output" Uri extra. The
		// test writes the photo bytes to that file, as the picker would.
		ShadowActivity.IntentForResult pick = shadowOf(change).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		byte[] photo = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		try (FileOutputStream out = new FileOutputStream(new File(((Uri) pick.intent.getParcelableExtra("output")).getPath()))) {
			out.write(photo);
		}
		// The result Intent is empty, so the screen must read the photo from the file it named.
		shadowOf(change).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		type(change, R.id.etNickName, "新名" + phone.substring(7));
		tap(change, R.id.btnChange);

		assertEquals(change.getString(R.string.str_change_success), toast());
		assertTrue(change.isFinishing());
		// Stored reads the backend's record for the phone.
		assertEquals("新名" + phone.substring(7), Stored.nickname(phone));
		assertEquals("新名" + phone.substring(7), text(account, R.id.tvNickName));
		// Both screens still open below show the new name without being reopened.
		assertEquals("新名" + phone.substring(7), text(my, R.id.tvRealName));
		UserInfo stored = new Gson().fromJson(WeatherSettings.getUserInfo(), UserInfo.class);
		// The saved avatar URL is the backend's head path passed through AppUtil.getURL, and
		// downloading it returns the uploaded bytes.
		assertEquals(AppUtil.getURL(Stored.head(phone)), stored.getAvatarUrl());
		assertArrayEquals(photo, read(stored.getAvatarUrl()));
	}

	@Test
	public void theBodyProfileIsCheckedSavedToTheBackendAndShownAgain() throws Exception {
		tap(account, R.id.rlEditUserInfo);
		EditUserInfoActivity edit = opened(account, EditUserInfoActivity.class);
		// Saving with nothing filled in is refused with str_user_info_null.
		tap(edit, R.id.btnSave);
		assertEquals(edit.getString(R.string.str_user_info_null), toast());

		tap(edit, R.id.tvBirthday);
		// Confirming the date dialog without changing it picks today, shown as yyyy-MM-dd.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, text(edit, R.id.tvBirthday));
		((RadioButton) edit.findViewById(R.id.rbWoman)).setChecked(true);
		type(edit, R.id.etHeight, "165");
		type(edit, R.id.etWalkStep, "60");
		type(edit, R.id.etSlowStep, "80");
		type(edit, R.id.etFastStep, "100");
		tap(edit, R.id.btnSave);
		assertEquals(edit.getString(R.string.str_save_success), toast());
		assertTrue(edit.isFinishing());
		// Reads the profile back from the backend as JSON. Only birthday, gender and the two run
		// steps are checked there.
		JsonObject saved = new Gson().fromJson(WeatherApi.getUserData().getData(), JsonObject.class);
		assertEquals(today, saved.get("birthday").getAsString());
		assertEquals("女", saved.get("gender").getAsString());
		assertEquals(80f, saved.get("runSlowStep").getAsFloat(), 0);
		assertEquals(100f, saved.get("runFastStep").getAsFloat(), 0);

		tap(account, R.id.rlEditUserInfo);
		EditUserInfoActivity again = opened(account, EditUserInfoActivity.class);
		assertEquals(today, text(again, R.id.tvBirthday));
		assertTrue(((RadioButton) again.findViewById(R.id.rbWoman)).isChecked());
		// Reopened fields show the saved numbers as floats, so 165 comes back as "165.0".
		assertEquals("165.0", text(again, R.id.etHeight));
		assertEquals("80.0", text(again, R.id.etSlowStep));
		assertEquals("100.0", text(again, R.id.etFastStep));
	}

	@Test
	public void logOutAfterConfirmingShowsTheLoginPromptOnTheMyPage() throws Exception {
		tap(account, R.id.btnLoginOut);
		// Log-out only happens after the confirm dialog's btnSure is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		Background.settle();
		assertTrue(account.isFinishing());
		assertFalse(LoginUtil.isLoggedIn());
		assertEquals(my.getString(R.string.str_login_now), text(my, R.id.tvRealName));
		// Once signed out, the avatar opens LoginActivity instead of the account page.
		tap(my, R.id.llAvatarLayout);
		opened(my, LoginActivity.class);
	}

	private static byte[] read(String url) throws Exception {
		// Downloads the whole body. try-with-resources closes the stream, even when reading fails.
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			return bytes.toByteArray();
		}
	}
}
