/*
 * Covers signing in and resetting a forgotten password for a freshly signed-up account. Before
 * each test a push session is started, a new phone number is signed up with secret1 and
 * LoginActivity is built; after each test the session is stopped. The tests type into fields and
 * tap buttons, then read the outcome from toasts, from whether a screen is finishing and from
 * LoginUtil. The reset test reaches FindPasswordActivity from the login screen, reads the texted
 * code from the backend's store, and ends by signing in with the new password on the same login
 * screen.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.newPhone;
import static com.rk.android.weather.ui.Screens.opened;
import static com.rk.android.weather.ui.Screens.signedUp;
import static com.rk.android.weather.ui.Screens.tap;
import static com.rk.android.weather.ui.Screens.toast;
import static com.rk.android.weather.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.service.PushSession;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.WeatherApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Stored;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private PushSession push;
	private String phone;
	private LoginActivity login;

	@Before
	public void signUp() throws Exception {
		push = PushSession.start();
		phone = newPhone();
		// The nickname is 用户 followed by the phone's characters from index 7 on, so it changes
		// with each new phone.
		signedUp(phone, "secret1", "用户" + phone.substring(7));
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void stop() {
		push.stop();
	}

	@Test
	public void aMalformedPhoneOrAWrongPasswordIsRefusedWithItsMessage() throws Exception {
		// Seven digits is refused with str_login_tip2 even though the password is right.
		type(login, R.id.etUserName, "1234567");
		type(login, R.id.etPassword, "secret1");
		tap(login, R.id.btnLogin);
		assertEquals(login.getString(R.string.str_login_tip2), toast());

		type(login, R.id.etUserName, phone);
		type(login, R.id.etPassword, "secret2");
		tap(login, R.id.btnLogin);
		assertEquals(login.getString(R.string.str_login_tip5), toast());
		assertFalse(LoginUtil.isLoggedIn());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheTextedCodeAndTheNewOneSignsIn() throws Exception {
		tap(login, R.id.tvFindPassword);
		FindPasswordActivity find = opened(login, FindPasswordActivity.class);
		type(find, R.id.etUserName, newPhone());
		tap(find, R.id.btnSendCode);
		// A number that was never signed up gets str_not_register instead of a code.
		assertEquals(find.getString(R.string.str_not_register), toast());

		type(find, R.id.etUserName, phone);
		tap(find, R.id.btnSendCode);
		// The code generated for this phone is read from the backend's store, so the test can type
		// it as the user would.
		String code = Stored.validateCode(phone);
		// Types a code that is surely wrong: if the real code is 123456 it types 654321, otherwise
		// 123456.
		type(find, R.id.etVerificationCode, code.equals("123456") ? "654321" : "123456");
		tap(find, R.id.btnNext);
		assertEquals(find.getString(R.string.str_register_tip3), toast());
		type(find, R.id.etVerificationCode, code);
		tap(find, R.id.btnNext);
		assertEquals(View.VISIBLE, find.findViewById(R.id.llResetLayout).getVisibility());
		type(find, R.id.etNewPassword, "secret2");
		type(find, R.id.etConfirmNewPassword, "secret2");
		tap(find, R.id.btnReset);
		assertEquals(find.getString(R.string.str_reset_success), toast());
		assertTrue(find.isFinishing());
		// The old password, sent straight to the API, now gets this reply data instead of a
		// sign-in.
		assertEquals("13", WeatherApi.login(new Register(phone, "secret1", null)).getData());

		type(login, R.id.etUserName, phone);
		type(login, R.id.etPassword, "secret2");
		tap(login, R.id.btnLogin);
		assertTrue(login.isFinishing());
		assertTrue(LoginUtil.isLoggedIn());
		// After signing in, the new password is the one kept in the app's settings.
		assertEquals("secret2", WeatherSettings.getPassword());
	}
}
