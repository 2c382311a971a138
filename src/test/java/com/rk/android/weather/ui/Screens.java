package com.rk.android.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.WeatherApi;

import com.rk.android.weather.ui.view.PickerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's taps and swipes, and what the screens show. */
public final class Screens {

	private Screens() {
	}

	/** A phone number no earlier run has signed up. */
	static String newPhone() {
		// nanoTime modulo 10^8, zero-padded to eight digits, so the result is always eleven
		// characters: a remainder of 78901234 gives "13978901234", and a remainder of 42 gives
		// "13900000042".
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	/** An account made on the stand-in, as RegisterActivity makes it. */
	static void signedUp(String phone, String password, String nickname) throws Exception {
		LocalServers.backend();
		// Any other reply fails the test here, at sign-up, rather than later at a screen that
		// expects the account.
		assertEquals("11", WeatherApi.registerUser(new Register(phone, password, nickname)).getData());
	}

	/** An account made on the stand-in and stored as signed in, as LoginActivity leaves it. */
	static void signedIn(String phone, String password, String nickname) throws Exception {
		signedUp(phone, password, nickname);
		// Stored only after the sign-up assertion passed, so a failed sign-up never leaves
		// credentials behind.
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

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text of the app's last toast (ToastUtils), once the main looper has shown what was due. */
	static String toast() {
		// Toasts posted from task callbacks appear only once the main looper runs; reading before
		// idling can return an earlier toast or null.
		shadowOf(Looper.getMainLooper()).idle();
		// Expects the toast's custom view to carry tvMessage; a plain text toast would fail here.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString();
	}

	/**
	 * MainActivity started and the tab tapped; the tab's screen started as MainActivity's
	 * LocalActivityManager would (Robolectric's TabHost hosts no Activity), with MainActivity as its parent.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> tab(int radio) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab spec read below is the current one, so the radio must be tapped first.
		main.findViewById(radio).performClick();
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		Intent intent = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		ActivityController<T> screen = Robolectric.buildActivity(
				(Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		// Set before setup(), so that getParent() already returns MainActivity when onCreate runs.
		shadowOf(screen.get()).setParent(main);
		return screen.setup();
	}

	/** The next screen that {@code from} started, built from the Intent it made. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		// Each call consumes one started Intent; a second call gets the next one, or null if none
		// was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		T screen = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
		// Runs after setup so the tasks started while creating the screen have finished before it
		// is checked.
		Background.settle();
		return screen;
	}

	/** Builds the Activity that the last tap on this screen (or its parent) started, which must be {@code screen}. */
	static <T extends Activity> T opened(Activity from, Class<T> screen) throws Exception {
		T activity = next(from);
		assertEquals(screen, activity.getClass());
		return activity;
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, with no meta keys.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger swipes the list's row to the left; the row's swipe menu shows. Its first item is returned. */
	static View swipeLeft(ListView list, View row) {
		// The row's vertical centre in list coordinates; a row at top 100 with height 80 gives
		// 140.
		float y = row.getTop() + row.getHeight() / 2f;
		// A 140-pixel drag to the left (200 to 60) in one move, then a lift at the same point.
		touch(list, MotionEvent.ACTION_DOWN, 200, y);
		touch(list, MotionEvent.ACTION_MOVE, 60, y);
		touch(list, MotionEvent.ACTION_UP, 60, y);
		// The row's second child holds the menu, and that child's first child is the first item.
		return ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
	}

	/** Adds a reminder time through the add dialog, as the user picks it. */
	static void addTime(Activity screen, String cycle, String hour, String minute) {
		screen.findViewById(R.id.rlOperate).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((PickerView) dialog.findViewById(R.id.cyclePicker)).selectItem(cycle);
		((PickerView) dialog.findViewById(R.id.hourPicker)).selectItem(hour);
		((PickerView) dialog.findViewById(R.id.minutePicker)).selectItem(minute);
		dialog.findViewById(R.id.btnSure).performClick();
		// Lets the work the confirm button posted run before the caller checks the list.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
