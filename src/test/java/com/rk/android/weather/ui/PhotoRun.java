package com.rk.android.weather.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rockontrol.env.clt.WebUpload;
import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.entity.PicInfo;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.WeatherApi;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/** What the photo tests do as the user or as other users of the backend stand-in. */
final class PhotoRun {

	private PhotoRun() {
	}

	/** A number unique to this run, for names that other runs against the same backend must not share. */
	static String token() {
		// Always six digits, from 100000 to 999999.
		return String.valueOf(100000 + new Random().nextInt(900000));
	}

	/** Another user posts a photo (an uploaded picture, then savePic); returns the photo's id. */
	static String post(String user, String location, String des, String sid) throws Exception {
		File png = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(png);
		// Only the first four bytes of a PNG signature, not a whole image.
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		LoginUtil.init();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("_f_p", png.getPath());
		PicInfo pic = new PicInfo();
		// The file id that the upload returns ties the picture to the saved photo.
		pic.setFileId(WebUpload.img(params));
		pic.setUsername(user);
		pic.setLocation(location);
		pic.setDes(des);
		pic.setSid(sid);
		pic.setW(640);
		pic.setH(480);
		pic.setCreateTime(System.currentTimeMillis());
		// The data of savePic's answer is the new photo's id.
		return WeatherApi.savePic(pic).getData();
	}

	/** Signs up a user with the backend; with signIn the app holds the account as LoginActivity leaves it. */
	static String register(String nick, boolean signIn) throws Exception {
		// 11 digits: "139", six from token(), then "00", e.g. "13912345600".
		String phone = "139" + token() + "00";
		WeatherApi.registerUser(new Register(phone, "123456", nick));
		if (signIn) {
			WeatherSettings.setUserName(phone);
			WeatherSettings.setPassword("123456");
			// Read back from the backend, so the stored user info holds the nickname just
			// registered.
			WeatherSettings.setUserInfo(WeatherApi.getUserBaseInfo(phone).getData());
		}
		return phone;
	}

	/**
	 * The photo feed on the backend stand-in, started inside MainActivity's TabHost as its
	 * LocalActivityManager would, with its first load done.
	 */
	static JiPaiActivity feed() throws Exception {
		LocalServers.backend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityController<JiPaiActivity> controller = Robolectric.buildActivity(JiPaiActivity.class,
				new Intent(main, JiPaiActivity.class));
		// The parent is set before setup so that the feed's creation already sees MainActivity as
		// its parent.
		shadowOf(controller.get()).setParent(main);
		JiPaiActivity feed = controller.setup().get();
		// Waits for the background work of the first load.
		Background.settle();
		return feed;
	}

	/** Starts the screen that the Intent, as the app built it, names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		// The class comes from the Intent's component, so the screen tested is the one the app
		// named.
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A finger pulls the view down (fromEnd false) or up past its end (fromEnd true), and lets go. */
	static void pull(View view, boolean fromEnd) {
		// Runs 100 ms of pending main-looper work before the gesture begins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long down = SystemClock.uptimeMillis();
		// The finger starts 10 px inside the edge it pulls from.
		float x = view.getWidth() / 2f, y = fromEnd ? view.getHeight() - 10 : 10;
		float step = fromEnd ? -1 : 1;
		touch(view, down, MotionEvent.ACTION_DOWN, x, y);
		// small steps: the pull is first under the loading view's size ("pull to refresh"), then past it
		for (int i = 1; i <= 40; i++) {
			// 40 moves of 20 px: the finger travels 800 px in all.
			touch(view, down, MotionEvent.ACTION_MOVE, x, y + step * 20 * i);
		}
		// Released at 800 px, where the last move ended.
		touch(view, down, MotionEvent.ACTION_UP, x, y + step * 800);
	}

	private static void touch(View view, long down, int action, float x, float y) {
		// Every event shares the same down time, so the view takes them as one gesture.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		// obtain takes the event from a pool; recycle returns it.
		event.recycle();
	}

	/** The list's own rows, its header and footer views aside. */
	static ListAdapter rows(ListView list) {
		// The cast holds only while the list has header or footer views.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The texts that the rows of a list show in the views with these ids (the rows as the adapter makes them). */
	static List<String> shown(ListView list, int... ids) {
		List<String> texts = new ArrayList<String>();
		ListAdapter rows = rows(list);
		for (int i = 0; i < rows.getCount(); i++) {
			collect(rows.getView(i, null, list), ids, texts);
		}
		return texts;
	}

	private static void collect(View view, int[] ids, List<String> texts) {
		// A hidden view adds no text, and neither does anything under it.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		for (int id : ids) {
			// A view whose id appears twice in ids is added twice.
			if (view.getId() == id && view instanceof TextView) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), ids, texts);
			}
		}
	}

	/** The page of this class in the screen's ViewPager. */
	static <T extends View> T page(Activity screen, int pager, Class<T> type) {
		ViewGroup group = (ViewGroup) screen.findViewById(pager);
		// Only direct children are searched, and the first of the class wins.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) {
				return type.cast(group.getChildAt(i));
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in the pager");
	}
}
