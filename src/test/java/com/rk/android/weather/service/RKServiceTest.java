/*
 * Runs RKService against the local backend and XMPP push server. Each test registers a new
 * phone-number account, builds the service and signs in through a real LoginTask, whose handler
 * messages are collected in received. Other accounts connect with plain Smack connections, either
 * to push JSON commands to the user or to log the same account in elsewhere. await then polls the
 * main looper until the service's notifications and settings show the effect. The service is
 * disconnected after every test.
 */
package com.rk.android.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.rk.android.weather.LocalServers;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.db.SiteDao;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.task.LoginTask;
import com.rk.android.weather.util.CryptoUtils;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RKServiceTest {

	/**
	 * Holds the what of each message the login handler got, in arrival order. The list is kept
	 * across logins within a test, so index 0 comes from the first login.
	 */
	private final List<Integer> received = new ArrayList<Integer>();
	private RKService service;
	private String user;

	@Before
	public void signUp() throws Exception {
		LocalServers.backend();
		LocalServers.prosody();
		// A per-run account name: if nanoTime ends in 123456789, the modulus leaves 23456789 and
		// the name is "13723456789". The modulus keeps at most eight digits after the prefix, and
		// fewer when the remainder is smaller.
		user = "137" + (System.nanoTime() % 100000000L);
		// Setup fails unless registration returns data "11". The service is built only after the
		// account exists.
		assertEquals("11", WeatherApi.registerUser(new Register(user, "secret", "推" + user)).getData());
		service = Robolectric.buildService(RKService.class).create().get();
	}

	@After
	public void stop() {
		service.disconnectQuietly();
	}

	/**
	 * Runs a real LoginTask for the account with the given password and returns its boolean result
	 * after waiting up to 30 seconds. The main looper is then idled so that handler messages and
	 * any toast posted by the task are delivered before the caller checks them.
	 */
	private boolean login(String password) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.what);
			}
		};
		LoginTask task = new LoginTask(activity, false, new Register(user, password, null), handler);
		task.execute();
		boolean result = task.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/** Another client of the push server, signed in as the given account. */
	private XMPPConnection client(String name, String password, String resource) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		// Logs in with the MD5 hash of the plain password, not the password itself.
		connection.login(name, CryptoUtils.md5(password), resource);
		return connection;
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Polls up to 100 times at 50 ms, about five seconds in all, and idles the main looper each
	 * round so that posted work runs. On timeout it returns quietly and leaves the failure to the
	 * assertions that follow.
	 */
	private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void loginTaskSignsInOnThePushServerAndAWrongPasswordGetsItsMessage() throws Exception {
		assertTrue(login("secret"));
		assertEquals(Integer.valueOf(10002), received.get(0));

		// A wrong password makes the task return false and puts the str_login_tip5 text into the
		// toast's custom tvMessage view.
		assertEquals(false, login("wrong"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_login_tip5),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString());
	}

	@Test
	public void pushedMessagesBecomeSiteMessagesLastMessageAndHealthNotice() throws Exception {
		assertTrue(login("secret"));
		// A second, separate account sends the pushes. It uses the same naming scheme with the
		// prefix 136.
		String sender = "136" + (System.nanoTime() % 100000000L);
		WeatherApi.registerUser(new Register(sender, "secret", "发" + sender));
		XMPPConnection push = client(sender, "secret", "backend");
		try {
			// The site message id embeds the user, so the later lookup for s_id 'm'+user matches
			// only this test's row.
			send(push, "shenbian", "{\"id\":\"m" + user + "\",\"mn\":\"BJ001\",\"content\":\"东四站PM2.5升高\",\"aqi\":160}");
			send(push, "weather", "{\"content\":\"明天有雨\"}");
			send(push, "health", "{\"title\":\"减少外出\",\"description\":\"空气重度污染\"}");
			await(() -> notifications().getActiveNotifications().length >= 2 && "明天有雨".equals(WeatherSettings.getLastMessage()));
		} finally {
			// Runs in finally so the sender's connection closes even when await or send throws.
			push.disconnect();
		}
		assertTrue(new SiteDao(RKApplication.getInstance()).existsSiteMsg("s_id='m" + user + "'"));
		assertNotNull(shadowOf(notifications()).getNotification(-100003));
		assertEquals("明天有雨", WeatherSettings.getLastMessage());
		assertNotNull(shadowOf(notifications()).getNotification(-100005));
	}

	/**
	 * Sends one chat message to the signed-in user. Its body is a JSON object with cmd and data,
	 * and data is itself a JSON string escaped inside it, e.g.
	 * {"cmd":"weather","data":"{\"content\":\"明天有雨\"}"}.
	 */
	private void send(XMPPConnection from, String cmd, String data) {
		org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message(user + "@localhost",
				org.jivesoftware.smack.packet.Message.Type.chat);
		com.google.gson.JsonObject body = new com.google.gson.JsonObject();
		body.addProperty("cmd", cmd);
		body.addProperty("data", data);
		message.setBody(body.toString());
		from.sendPacket(message);
	}

	@Test
	public void aSecondLoginElsewhereEndsThisSession() throws Exception {
		WeatherSettings.setUserName(user);
		assertTrue(login("secret"));
		// Logs the same account in from a second client with a different resource. The available
		// presence it then sends is what ends the service's session.
		XMPPConnection other = client(user, "secret", "android_other");
		try {
			other.sendPacket(new Presence(Presence.Type.available));
			// the flag is set before the connection is closed and the tip shown
			await(() -> shadowOf(notifications()).getNotification(-100006) != null);
		} finally {
			other.disconnect();
		}
		assertEquals(1, WeatherSettings.getOtherLogin());
		assertNotNull(shadowOf(notifications()).getNotification(-100006));
	}
}
