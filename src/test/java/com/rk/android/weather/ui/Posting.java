package com.rk.android.weather.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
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
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

/** What the photo-posting tests share: a signed-in user, the phone in 北京 with places around it,
 * a photo from the camera, and the notifications the app posted. */
final class Posting {

	static final double LATITUDE = 39.9087, LONGITUDE = 116.3975;
	/** What the location stand-in makes of the Geocoder's address (province, city, district, street). */
	static final String BASE = "北京市北京市东城区东长安街";

	private Posting() {
	}

	/** The host's Geocoder: the point is at 天安门 on 东长安街; named places around it, one too far away. */
	@Implements(Geocoder.class)
	public static class PlacesGeocoder {

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			List<Address> places = new ArrayList<Address>();
			places.add(place("天安门", LATITUDE, LONGITUDE));
			places.add(place("王府井", 39.9110, 116.4060));
			places.add(place("颐和园", 39.9999, 116.2755));
			places.add(place("劳动人民文化宫", 39.9110, 116.3990));
			return places;
		}

		private static Address place(String name, double latitude, double longitude) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("北京市");
			address.setLocality("北京市");
			address.setSubLocality("东城区");
			address.setThoroughfare("东长安街");
			address.setFeatureName(name);
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			return address;
		}
	}

	/** Keeps every notification posted, also those cancelled right after. */
	@Implements(NotificationManager.class)
	public static class PostedNotifications extends ShadowNotificationManager {

		static final List<Notification> posted = Collections.synchronizedList(new ArrayList<Notification>());

		@Implementation
		@Override
		protected void notify(String tag, int id, Notification notification) {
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
		String user = "138" + (System.nanoTime() % 100000000L);
		WeatherApi.registerUser(new Register(user, "secret", "拍" + user));
		WeatherSettings.setUserName(user);
		WeatherSettings.setPassword("secret");
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(LATITUDE);
		fix.setLongitude(LONGITUDE);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// NotificationCenter keeps the NotificationManager of the first Application of the run
		Field center = NotificationCenter.class.getDeclaredField("instance");
		center.setAccessible(true);
		center.set(null, null);
		PostedNotifications.posted.clear();
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		return user;
	}

	/** The camera's picture, written where the capture intent asked. */
	static void takePicture(String path) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Lets the background work run until done() holds: a task handed to an idle thread of the
	 * app's executor is briefly counted nowhere, so Background.settle alone may return before it. */
	static void settleUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			Background.settle();
			if (done.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("background work did not finish");
	}

	/** Lets an upload finish: it ends with the sent or the failed notification. */
	static void settleUpload() throws InterruptedException {
		settleUntil(() -> {
			List<String> texts = postedTexts();
			return !texts.isEmpty() && !texts.get(texts.size() - 1).equals("正在发送实景…");
		});
	}

	/** The ticker texts of the notifications posted so far. */
	static List<String> postedTexts() {
		List<String> texts = new ArrayList<String>();
		for (Notification notification : PostedNotifications.posted) {
			texts.add(String.valueOf(notification.tickerText));
		}
		return texts;
	}
}
