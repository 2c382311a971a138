package com.rk.android.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.WeatherApi;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account tests: the user's taps and what the screens show. */
final class Screens {

	private Screens() {
	}

	/** A phone number no earlier run has signed up. */
	static String newPhone() {
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	/** An account made on the stand-in, as RegisterActivity makes it. */
	static void signedUp(String phone, String password, String nickname) throws Exception {
		LocalServers.backend();
		assertEquals("11", WeatherApi.registerUser(new Register(phone, password, nickname)).getData());
	}

	/** An account made on the stand-in and stored as signed in, as LoginActivity leaves it. */
	static void signedIn(String phone, String password, String nickname) throws Exception {
		signedUp(phone, password, nickname);
		WeatherSettings.setUserName(phone);
		WeatherSettings.setPassword(password);
	}

	/** Taps a view and lets the tasks it starts finish. */
	static void tap(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		Background.settle();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the app's last toast (ToastUtils). */
	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString();
	}

	/** Builds the Activity that the last tap on this screen (or its parent) started. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T opened(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity((Class<T>) screen, intent).setup().get();
		try {
			Background.settle();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		return activity;
	}
}
