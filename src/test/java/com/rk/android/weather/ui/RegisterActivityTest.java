/*
 * Robolectric tests of RegisterActivity. The first walks from the health tab through MyActivity
 * and LoginActivity and signs up with the code that backend.Stored holds for the phone. It then
 * checks that the account is stored, that both screens finish and that the My page shows the
 * nickname. The second checks the refusals for a phone already signed up, a wrong code and a taken
 * nickname. The push field holds a PushSession that only the first test starts, stopped after each
 * test.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.newPhone;
import static com.rk.android.weather.ui.Screens.opened;
import static com.rk.android.weather.ui.Screens.signedUp;
import static com.rk.android.weather.ui.Screens.tap;
import static com.rk.android.weather.ui.Screens.text;
import static com.rk.android.weather.ui.Screens.toast;
import static com.rk.android.weather.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.rk.android.weather.R;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.service.PushSession;
import com.rk.android.weather.util.LoginUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Stored;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/**
	 * Stays null in the test that starts no session, hence the null check on teardown.
	 */
	private PushSession push;

	@After
	public void stop() {
		if (push != null) {
			push.stop();
		}
	}

	@Test
	public void signUpWithTheTextedCodeSignsInAndTheMyPageShowsTheNickname() throws Exception {
		push = PushSession.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityController<HealthActivity> tab = Robolectric.buildActivity(HealthActivity.class);
		// Sets MainActivity as the tab's parent, as its TabHost would, so that opened(main, ...)
		// finds the start of MyActivity.
		shadowOf(tab.get()).setParent(main);
		HealthActivity health = tab.setup().get();
		tap(health, R.id.rlSetting);
		MyActivity my = opened(main, MyActivity.class);
		assertEquals(my.getString(R.string.str_login_now), text(my, R.id.tvRealName));
		tap(my, R.id.llAvatarLayout);
		LoginActivity login = opened(my, LoginActivity.class);
		tap(login, R.id.tvToRegister);
		RegisterActivity register = opened(login, RegisterActivity.class);

		String phone = newPhone();
		String nickname = "用户" + phone.substring(7);
		type(register, R.id.etUserName, phone);
		tap(register, R.id.btnSendCode);
		// The code is read from what the backend stored for this phone after the send.
		type(register, R.id.etVerificationCode, Stored.validateCode(phone));
		type(register, R.id.etPassword, "secret1");
		type(register, R.id.etConfirmPassword, "secret1");
		type(register, R.id.etNickName, nickname);
		tap(register, R.id.btnRegister);

		// Checked first on the backend, then in the app: both screens closing, and the still-open
		// My page showing the nickname.
		assertEquals(nickname, Stored.nickname(phone));
		assertTrue(register.isFinishing());
		assertTrue(login.isFinishing());
		assertTrue(LoginUtil.isLoggedIn());
		assertEquals(phone, WeatherSettings.getUserName());
		assertEquals(nickname, text(my, R.id.tvRealName));
	}

	@Test
	public void aSignedUpPhoneGetsNoCodeAndAWrongCodeOrATakenNicknameIsRefused() throws Exception {
		String taken = newPhone();
		String takenNickname = "用户" + taken.substring(7);
		// The phone is signed up before the screen opens, so the send-code tap is refused.
		signedUp(taken, "secret1", takenNickname);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.etUserName, taken);
		tap(register, R.id.btnSendCode);
		assertEquals(register.getString(R.string.str_register_tip7), toast());
		// No code is stored for a phone already signed up, and the button stays enabled for
		// another try.
		assertNull(Stored.validateCode(taken));
		assertTrue(register.findViewById(R.id.btnSendCode).isEnabled());

		String phone = newPhone();
		type(register, R.id.etUserName, phone);
		tap(register, R.id.btnSendCode);
		// After a successful send, the button shows a 600-second countdown in the
		// str_send_verification_code1 format.
		assertEquals(String.format(register.getString(R.string.str_send_verification_code1), 600),
				text(register, R.id.btnSendCode));
		String code = Stored.validateCode(phone);
		// Picks a code that differs from the stored one either way: 654321 if the stored code is
		// 123456, otherwise 123456.
		type(register, R.id.etVerificationCode, code.equals("123456") ? "654321" : "123456");
		type(register, R.id.etPassword, "secret1");
		type(register, R.id.etConfirmPassword, "secret1");
		type(register, R.id.etNickName, takenNickname);
		tap(register, R.id.btnRegister);
		// The code is checked before the nickname, so the taken nickname is not reported yet.
		assertEquals(register.getString(R.string.str_register_tip3), toast());

		type(register, R.id.etVerificationCode, code);
		tap(register, R.id.btnRegister);
		// With the right code the taken nickname is refused, no nickname is stored for the new
		// phone, and the screen stays open.
		assertEquals(register.getString(R.string.str_nick_name_exist), toast());
		assertNull(Stored.nickname(phone));
		assertFalse(register.isFinishing());
	}
}
