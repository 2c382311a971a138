package com.rk.android.weather.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.Places;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.notification.NotificationCenter;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.WeatherApi;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

/** What the photo-posting tests share: a signed-in user, the phone in 北京 with places around it,
 * a photo from the camera, and the notifications the app posted. */
final class Posting {

	/** What the location stand-in makes of the Geocoder's address (province, city, district, street). */
	static final String BASE = "北京市北京市东城区东长安街";

	private Posting() {
	}

	/** Keeps every notification posted, also those cancelled right after. */
	@Implements(NotificationManager.class)
	public static class PostedNotifications extends ShadowNotificationManager {

		/**
		 * Synchronized so the list can be read while other threads are still adding to it.
		 */
		static final List<Notification> posted = Collections.synchronizedList(new ArrayList<Notification>());

		@Implementation
		@Override
		protected void notify(String tag, int id, Notification notification) {
			// Recorded before the shadow sees it, so a cancel that follows does not remove it
			// here.
			posted.add(notification);
			super.notify(tag, id, notification);
		}
	}

	/** The phone's media store, as far as a capture intent of an app for SDK 22 needs it: the file
	 * given for the camera's output (MediaStore.scanFile) keeps its own address. */
	public static class MediaStoreProvider extends ContentProvider {

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// The path given comes back as its file Uri, so the camera's output keeps the path the
			// app chose.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Registers a new user on the backend stand-in and signs the app in; the phone is placed in 北京. */
	static String signIn() throws Exception {
		LocalServers.backend();
		// "138" plus nanoTime's last eight digits, fewer when the remainder is small (1234 gives
		// "1381234").
		String user = "138" + (System.nanoTime() % 100000000L);
		WeatherApi.registerUser(new Register(user, "secret", "拍" + user));
		WeatherSettings.setUserName(user);
		WeatherSettings.setPassword("secret");
		Places.phoneAt(Places.LATITUDE, Places.LONGITUDE);
		// NotificationCenter keeps the NotificationManager of the first Application of the run
		Field center = NotificationCenter.class.getDeclaredField("instance");
		center.setAccessible(true);
		// With the static instance cleared, the next use takes this test's NotificationManager,
		// shadowed by PostedNotifications.
		center.set(null, null);
		// Otherwise notifications from earlier tests would still be in the list.
		PostedNotifications.posted.clear();
		// Registered under MediaStore.AUTHORITY so the app's MediaStore calls reach
		// MediaStoreProvider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		return user;
	}

	/** The camera's picture, written where the capture intent asked. */
	static void takePicture(String path) throws Exception {
		// A small solid-blue image, written as a real PNG that a decoder can read.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Lets an upload finish: it ends with the sent or the failed notification. */
	static void settleUpload() throws InterruptedException {
		Background.until(() -> {
			List<String> texts = postedTexts();
			// Done once the latest notification is no longer the sending one; an empty list means
			// the upload has not begun.
			return !texts.isEmpty() && !texts.get(texts.size() - 1).equals("正在发送实景…");
		});
	}

	/** The ticker texts of the notifications posted so far. */
	static List<String> postedTexts() {
		List<String> texts = new ArrayList<String>();
		for (Notification notification : PostedNotifications.posted) {
			// String.valueOf turns a null ticker into "null" rather than throwing.
			texts.add(String.valueOf(notification.tickerText));
		}
		return texts;
	}
}
