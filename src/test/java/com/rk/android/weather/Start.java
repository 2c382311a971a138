package com.rk.android.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import dalvik.system.CloseGuard;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (not a test of a job): runs the app in its host as a user starts it.
 * It starts the local servers, lets Robolectric boot RKApplication, starts the launcher Activity
 * that the manifest names, lets the splash open the next screen, then shows each tab of the
 * main screen in turn and prints what it shows; screenshots go to target/start/.
 *
 *     mvn -B -ntp test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Places.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** Ids of the tab buttons of the main screen, in tab order. */
	private static final int[] TABS = {R.id.tabIndex, R.id.tabLife, R.id.tabJiPai, R.id.tabMy};

	private Application app;
	/**
	 * Gives each startCommand a new start id: 1, 2, 3…
	 */
	private int servicesStarted;
	/** The tabs' Activities started so far, by tab tag, and the one shown. */
	private final Map<String, ActivityController<? extends Activity>> tabs = new HashMap<String, ActivityController<? extends Activity>>();
	/**
	 * Null before the first tab and after a tab fails, so nothing is paused on the next selection.
	 */
	private ActivityController<? extends Activity> shown;
	private final List<String> failures = new ArrayList<String>();

	@Test
	public void start() throws Exception {
		// not the app's output: the host's reports of unclosed resources
		CloseGuard.setReporter(new CloseGuard.Reporter() {
			@Override
			public void report(String message, Throwable allocationSite) {
			}
		});
		// Both servers are up before any screen opens and starts calling them.
		LocalServers.backend();
		LocalServers.prosody();
		app = RuntimeEnvironment.getApplication();
		// the phone's position (network provider): 北京, the default city
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		// The same numbers as Places.LATITUDE/LONGITUDE. Anything below 39° would place the phone
		// in 太原 instead.
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		fix.setAccuracy(40);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		System.out.println("== " + app.getClass().getName() + " started");

		// Null when no Activity in the manifest has MAIN/LAUNCHER.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null) {
			throw new IllegalStateException("the manifest names no launcher Activity");
		}
		ActivityController<? extends Activity> splash = Robolectric.buildActivity(activityClass(launch), launch).setup();
		Activity first = splash.get();
		System.out.println("== launcher: " + first.getClass().getName());
		print(first.getWindow().getDecorView());
		screenshot(first, null, "0-splash");

		// the splash's own timer (real time) opens the next screen
		Intent next = null;
		// The wait ends on the first of: an Activity started, the splash finishing, or 30 s of
		// real time.
		long end = System.currentTimeMillis() + 30000;
		while (next == null && !first.isFinishing() && System.currentTimeMillis() < end) {
			run(50);
			next = shadowOf(first).getNextStartedActivity();
		}
		if (next == null && !first.isFinishing()) {
			throw new IllegalStateException("the splash opened nothing in 30 s");
		}
		// Finishing without starting anything: the toasts usually say why.
		if (next == null) {
			System.out.println("== the splash closed");
			printToasts();
			throw new AssertionError("the splash closed without opening a screen");
		}
		// As the system does it: pause the old screen, create the new one, and only then stop and
		// destroy the old one.
		splash.pause();
		System.out.println("== opening: " + next.getComponent().getClassName());
		ActivityController<? extends Activity> mainController;
		try {
			mainController = Robolectric.buildActivity(activityClass(next), next).setup();
		} catch (Throwable e) {
			// Prints the root cause and resource name before failing the run.
			System.out.println("   failed to open: " + describe(e));
			throw e;
		}
		splash.stop().destroy();
		Activity main = mainController.get();
		startServices();

		for (int tab = 0; tab < TABS.length; tab++) {
			showTab(main, tab);
		}
		// Back to the first tab, which resumes its existing Activity rather than building a new
		// one.
		showTab(main, 0);
		// the app stays up: MainActivity's onDestroy ends the process, as on a phone
		if (!failures.isEmpty()) {
			throw new AssertionError("tabs that did not open: " + failures);
		}
	}

	/**
	 * Selects a tab with its button, as a user does. Robolectric's TabHost keeps the tabs but hosts
	 * no Activity, so the Activity of the selected tab is started here as the TabActivity's child,
	 * the way its LocalActivityManager does: once, with MainActivity as its parent, and paused while
	 * another tab shows.
	 */
	private void showTab(Activity main, int tab) throws Exception {
		RadioButton button = (RadioButton) main.findViewById(TABS[tab]);
		System.out.println();
		System.out.println("== tab " + tab + " \"" + button.getText() + "\"");
		button.performClick();
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		TabHost.TabSpec spec = shadowOf(tabHost).getCurrentTabSpec();
		Intent intent = spec == null ? null : shadowOf(spec).getContentAsIntent();
		if (intent == null) {
			System.out.println("   the tab has no Activity (current tab " + tabHost.getCurrentTab() + ")");
			return;
		}
		// Pausing only when a different tab comes up: reselecting the shown tab leaves it resumed.
		if (shown != null && shown != tabs.get(spec.getTag())) {
			try {
				shown.pause();
			} catch (Throwable e) {
				System.out.println("   " + shown.get().getClass().getSimpleName() + " failed to pause: " + describe(e));
			}
		}
		ActivityController<? extends Activity> child = tabs.get(spec.getTag());
		try {
			if (child == null) {
				child = Robolectric.buildActivity(activityClass(intent), intent);
				// The parent must be set before setup, so getParent() already answers in the
				// child's onCreate.
				shadowOf(child.get()).setParent(main);
				tabs.put(spec.getTag(), child);
				child.setup();
			} else if (child != shown) {
				child.resume();
			}
		} catch (Throwable e) {
			String failure = intent.getComponent().getShortClassName() + " failed to open: " + describe(e);
			System.out.println("   " + failure);
			failures.add(failure);
			// Forgetting the failed child makes the next selection of this tab build it afresh.
			tabs.remove(spec.getTag());
			shown = null;
			return;
		}
		shown = child;
		Activity content = child.get();
		// Lets ActivityGroup.getCurrentActivity() return the tab's Activity, as on a phone.
		shadowOf((ActivityGroup) main).setCurrentActivity(content);
		System.out.println("   " + content.getClass().getName());
		for (String text : settle(content.getWindow().getDecorView())) {
			System.out.println("   " + text);
		}
		printDialog();
		printToasts();
		screenshot(main, content, (tab + 1) + "-" + content.getClass().getSimpleName());
	}

	/** Runs the app until what the view shows has stayed the same for 2 s (at most 15 s). */
	private List<String> settle(View view) {
		List<String> last = texts(view);
		long stableSince = System.currentTimeMillis();
		long end = stableSince + 15000;
		// Stops after 2 s with no change, or after 15 s whatever happens. Each change restarts the
		// 2 s.
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 2000) {
			try {
				run(100);
			} catch (Throwable e) {
				System.out.println("   failed while running: " + describe(e));
			}
			List<String> now = texts(view);
			if (!now.equals(last)) {
				last = now;
				stableSince = System.currentTimeMillis();
			}
		}
		return last;
	}

	/** Lets real time pass, and the app's clock with it, running what is due on the main thread. */
	private void run(long millis) throws InterruptedException {
		// The first idle runs what is already due. The sleep lets background threads work in real
		// time, and idleFor moves the looper clock by the same amount so delayed posts fall due.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		startServices();
	}

	/** Starts the services that the app asked for, as the system would. */
	private void startServices() {
		Intent intent;
		// Drains the queue, including services started by other services. A failing service is
		// printed and the rest still start.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				Robolectric.buildService(cls, intent).create().startCommand(0, ++servicesStarted);
				System.out.println("   service started: " + cls.getSimpleName());
			} catch (Throwable e) {
				System.out.println("   service " + intent + " failed: " + describe(e));
			}
		}
	}

	private Dialog dialogSeen;

	/** What a dialog shown since the last call says. */
	private void printDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Prints only a dialog that is new and still showing.
		if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
			dialogSeen = dialog;
			System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
		}
	}

	private int toastsSeen;

	/** What the toasts shown since the last call said. */
	private void printToasts() {
		List<Toast> toasts = shadowOf(app).getShownToasts();
		// toastsSeen indexes into all toasts shown so far, so each is printed once.
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			Toast toast = toasts.get(toastsSeen);
			System.out.println("   toast: " + (toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast()));
		}
	}

	/** The texts of the visible TextViews under view, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or gone view hides its whole subtree.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				// Trimmed, with newlines turned to spaces, so each text prints on one line.
				texts.add(text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	private static void print(View view) {
		for (String text : texts(view)) {
			System.out.println("   " + text);
		}
	}

	/** Saves the screen as target/start/<name>.png: the activity, with the tab's content in its place. */
	private static void screenshot(Activity activity, Activity tabContent, String name) {
		try {
			View view = activity.getWindow().getDecorView();
			// Before layout the size is 0, and a bitmap can't be 0 wide.
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				return;
			}
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
			// The tab's Activity draws in its own window, not under tabcontent. So it is measured
			// and laid out to the frame's exact size, then drawn at the frame's position in the
			// window.
			View frame = activity.findViewById(android.R.id.tabcontent);
			if (tabContent != null && frame != null) {
				View content = tabContent.getWindow().getDecorView();
				content.measure(View.MeasureSpec.makeMeasureSpec(frame.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(frame.getHeight(), View.MeasureSpec.EXACTLY));
				content.layout(0, 0, frame.getWidth(), frame.getHeight());
				int[] at = new int[2];
				frame.getLocationInWindow(at);
				canvas.translate(at[0], at[1]);
				content.draw(canvas);
			}
			File dir = new File("target/start");
			dir.mkdirs();
			File file = new File(dir, name + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   screenshot: " + file.getPath());
		} catch (Throwable e) {
			System.out.println("   no screenshot: " + describe(e));
		}
	}

	private static String describe(Throwable e) {
		Throwable root = e;
		// The second check stops at a Throwable that names itself as its cause.
		while (root.getCause() != null && root.getCause() != root) {
			root = root.getCause();
		}
		String text = root == e ? e.toString() : e + " <- " + root;
		// A resource id is 8 hex digits after "#0x". It is parsed as a long because ids of
		// 0x80000000 and up overflow Integer.parseInt; the cast keeps the bits, so 0x80000001
		// gives -2147483647.
		Matcher id = Pattern.compile("#0x([0-9a-f]{8})").matcher(text);
		return id.find() ? text + " (" + resourceName((int) Long.parseLong(id.group(1), 16)) + ")" : text;
	}

	/** The R name of a resource id, e.g. R.layout.index. */
	private static String resourceName(int id) {
		// Scans every nested R class (layout, id, drawable…) and returns the first match.
		for (Class<?> type : R.class.getClasses()) {
			for (java.lang.reflect.Field field : type.getFields()) {
				try {
					if (field.getType() == int.class && field.getInt(null) == id) {
						return "R." + type.getSimpleName() + "." + field.getName();
					}
				} catch (IllegalAccessException ignored) {
					// public fields only
				}
			}
		}
		return "not in R";
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		// Only explicit intents: getComponent() must not be null.
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}
}
