/*
 * Holds the XMPP connection that delivers push messages and keeps it alive. onCreate records this
 * instance and sets an hourly alarm. Unless another login was recorded, each start command
 * reconnects through ReconnectThread when the network is up but the connection is unauthenticated
 * or its heartbeat is stale. loggingIn marks a login in progress: startReconnect skips while it is
 * set and loginSync waits. Incoming IQ GETs are answered as heartbeats, and presence from the same
 * user on another resource disconnects and sets the other-login flag. Live chat bodies are parsed
 * as PushMessage JSON, and onDestroy starts RetryThread.
 */
package com.rk.android.weather.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.ServiceConfig;
import com.rk.android.weather.broadcast.AlarmReceiver;
import com.rk.android.weather.db.ServerDBUtil;
import com.rk.android.weather.entity.PushMessage;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.Server;
import com.rk.android.weather.notification.NotificationHelper;
import com.rk.android.weather.notification.types.WelcomeNotification;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.ui.HealthActivity;
import com.rk.android.weather.ui.MyActivity;
import com.rk.android.weather.util.CryptoUtils;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.Logger;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.WeatherApi;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.DelayInformation;

public class RKService extends Service {

	/**
	 * Set in onCreate and onStartCommand and cleared in onDestroy.
	 */
	public static RKService instance = null;

	private XMPPConnection connection = null;
	private PacketListener packetListener = null;
	private PacketListener iqListener = null;
	private SmackAndroid smackAndroid = null;

	/**
	 * Time of the last login or heartbeat reply; heartbeatReceived records whether any server
	 * heartbeat was answered since login, and that choice selects the 90000 ms or 300000 ms window
	 * in isConnectionAlive.
	 */
	private long lastHeartbeat;
	private boolean heartbeatReceived;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initState();
		startAlarm();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		instance = this;
		// Once another device has logged in with this account (otherLogin is 1), no reconnect is
		// attempted.
		if (WeatherSettings.getOtherLogin() == 1) {
			Logger.log(Log.INFO, "RK_SERVICE", "该账号在其他端已登录");
		} else {
			// 网络可用，但是xmpp长链接不可用，重连。
			if (NetworkUtils.isNetworkAvailable(this)) {
				if (!isConnectionAlive()) {
					startReconnect();
				}
			}
		}
		return START_STICKY_COMPATIBILITY;
	}

	/**
	 * Starts the heartbeat clock at the current time and clears the heartbeat and login flags.
	 */
	private void initState() {
		lastHeartbeat = System.currentTimeMillis();
		heartbeatReceived = false;
		loggingIn = false;
	}

	/**
	 * Fires AlarmReceiver roughly every hour (1000 * 60 * 60 ms), starting now and waking the
	 * device. The same intent with request code 0 yields the same PendingIntent, so a later call
	 * replaces the alarm instead of adding one. Failures are ignored.
	 */
	public void startAlarm() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		try {
			Intent sI = new Intent(this, AlarmReceiver.class);
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, sI, 0);
			alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis(), 1000 * 60 * 60, pi);
		} catch (Exception e) {
		}
	}

	/**
	 * The connection counts as alive when it is connected and authenticated and its heartbeat is
	 * recent: within 90000 ms once a heartbeat was answered, or within 300000 ms before the first.
	 * Example: a heartbeat answered 100 s ago gives false, while no heartbeat yet and 200 s since
	 * login gives true. A null connection or any exception gives false.
	 */
	private boolean isConnectionAlive() {
		try {
			if (null != connection) {
				if (connection.isConnected() && connection.isAuthenticated()) {
					long elapsed = System.currentTimeMillis() - lastHeartbeat;
					if (heartbeatReceived && elapsed > 90000)
						return false;
					if (!heartbeatReceived && elapsed > 300000)
						return false;
					return true;
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * True while a login is in progress; startReconnect and loginSync set it, and loginSync clears
	 * it on each of its exits.
	 */
	boolean loggingIn;

	/**
	 * Starts a ReconnectThread only when no login is in progress.
	 */
	public void startReconnect() {
		if (!loggingIn) {
			loggingIn = true;
			new ReconnectThread(this).start();
		}
	}

	/**
	 * Spins until loggingIn clears, then takes the flag itself. Returns true only when
	 * connectServer succeeds and loginIm returns true. Empty credentials, a failed connect or any
	 * exception return false, and every path clears loggingIn.
	 */
	public boolean loginSync(final String userName, final String password) {
		boolean result = false;
		while (loggingIn) {
		}
		loggingIn = true;
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
			try {
				if (!connectServer()) {
					loggingIn = false;
					Logger.log(Log.INFO, "RK_SERVICE_loginSync", "连接失败");
				} else {
					Logger.log(Log.INFO, "RK_SERVICE_loginSync", "连接成功");
					// Listeners are added only after connectServer, because they attach to the
					// connection object it has just created.
					registerListeners();
					boolean isLogin = false;
					try {
						isLogin = loginIm(userName, password);
					} catch (Exception e) {
					}
					if (isLogin) {
						Logger.log(Log.INFO, "RK_SERVICE_loginSync", "IM登录成功");
					} else {
						Logger.log(Log.INFO, "RK_SERVICE_loginSync", "IM登录失败");
					}
					loggingIn = false;
					result = isLogin;
				}
			} catch (Exception e) {
				e.printStackTrace();
				loggingIn = false;
				Logger.log(Log.INFO, "RK_SERVICE_loginSync", "IM登录失败");
			}
		} else {
			loggingIn = false;
		}
		return result;
	}

	final boolean connectServer() {

		boolean result = false;
		try {
			// Any previous connection is torn down first, so each call works on a fresh
			// XMPPConnection.
			disconnectQuietly();

			smackAndroid = SmackAndroid.init(this);

			ServerDBUtil dbUtil = new ServerDBUtil(getContentResolver());
			Server server = dbUtil.getServer(ServiceConfig
					.getProperty("im_server"));

			// Looks up the im_server entry; if it is missing, syncs the server list once and reads
			// it again.
			if (server == null) {
				if (LoginUtil.syncServers(RKService.this)) {
					dbUtil = new ServerDBUtil(getContentResolver());
					server = dbUtil.getServer(ServiceConfig
							.getProperty("im_server"));
				}
			}

			if (server != null) {
				// The port is parsed from a string, and a non-numeric value throws, so the method
				// returns false. Automatic reconnection is switched off, so reconnects happen only
				// through this service.
				ConnectionConfiguration config = new ConnectionConfiguration(
						server.getIp(), Integer.parseInt(server.getPort()),
						ServiceConfig.getProperty("im_server"));
				config.setDebuggerEnabled(true);
				config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
				config.setSendPresence(true);
				config.setSASLAuthenticationEnabled(true);
				config.setDebuggerEnabled(false);
				// Registers DIGEST-MD5 at preference index 0 before connecting.
				SASLAuthentication.supportSASLMechanism("DIGEST-MD5", 0);
				config.setRosterLoadedAtLogin(false);
				config.setReconnectionAllowed(false);
				connection = new XMPPConnection(config);
				connection.connect();
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Logs in with the MD5 of the password and the stored resource, which handlePresence later
	 * compares to spot other logins, then announces availability. The heartbeat clock is reset
	 * here, so isConnectionAlive starts its 300000 ms window at login. When not connected it
	 * returns false without trying, and login errors propagate to the caller.
	 */
	final boolean loginIm(String userName, String password) throws Exception {
		boolean result = false;
		if (null != connection && connection.isConnected()) {
			connection.login(userName, CryptoUtils.md5(password),
					WeatherSettings.getResource());
			Presence presence = new Presence(Presence.Type.available);
			connection.sendPacket(presence);
			lastHeartbeat = System.currentTimeMillis();
			heartbeatReceived = false;
			result = true;
		}
		return result;
	}

	/**
	 * Package-level entry point that forwards to the private handler; onIq, onPresence and
	 * onChatMessage do the same for their handlers.
	 */
	static void onServerCode(RKService service, String userName) throws Exception {
		service.handleServerCode(userName);
	}

	/**
	 * Asks the server through registerUsername; only data 11 or 12 in a successful response starts
	 * a reconnect, and empty data does nothing.
	 */
	private void handleServerCode(String userName) throws Exception {
		ResponseData responseData = WeatherApi.registerUsername(userName);
		if (responseData != null && responseData.isSuccess()) {
			if (TextUtils.isEmpty(responseData.getData())) {
				return;
			} else {
				String data = responseData.getData();
				if (data.equals("11") || data.equals("12")) {
					startReconnect();
				}
			}
		}
	}

	/**
	 * Calls the login API with the credentials. When a successful response carries data 13, it
	 * clears the stored password and user info and starts a reconnect. HealthActivity's and
	 * MyActivity's handlers, when present, then receive messages 10004, 10002 and 10006.
	 */
	final void register(String userName, String password) throws Exception {
		ResponseData responseData = WeatherApi.login(new Register(userName,
				password, null));
		if (responseData != null && responseData.isSuccess()) {
			if (!TextUtils.isEmpty(responseData.getData())
					&& responseData.getData().equals("13")) {
				WeatherSettings.setPassword(null);
				WeatherSettings.setUserInfo(null);
				startReconnect();
				if (HealthActivity.instance != null
						&& HealthActivity.instance.getHandler() != null) {
					Message msg = new Message();
					msg.what = 10004;
					HealthActivity.instance.getHandler().sendMessage(
							msg);
				}
				if (MyActivity.instance != null
						&& MyActivity.instance.getHandler() != null) {
					Message msg = new Message();
					msg.what = 10002;
					MyActivity.instance.getHandler().sendMessage(msg);
				}
				if (MyActivity.instance != null
						&& MyActivity.instance.getHandler() != null) {
					Message m = new Message();
					m.what = 10006;
					MyActivity.instance.getHandler().sendMessage(m);
				}
			}
		}
	}

	/**
	 * Acts only on a connected connection: destroys SmackAndroid, removes both listeners and
	 * disconnects, swallowing every error.
	 */
	final void disconnectQuietly() {
		try {
			if (connection != null && connection.isConnected()) {
				if (smackAndroid != null) {
					try {
						smackAndroid.onDestroy();
					} catch (Exception e) {
					}
				}
				try {
					connection.removePacketListener(packetListener);
					connection.removePacketListener(iqListener);
				} catch (Exception ep) {
					ep.printStackTrace();
				}
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startRetryLoop() {
		new RetryThread(this).start();
	}

	/**
	 * The filter on Packet.class matches every packet, so IQs reach both packetListener and
	 * iqListener, while iqListener sees only IQs. This needs connection to be set already.
	 */
	final void registerListeners() {
		PacketTypeFilter messageFilter = new PacketTypeFilter(Packet.class);
		packetListener = new PacketReceiver(this);
		PacketTypeFilter iqFilter = new PacketTypeFilter(org.jivesoftware.smack.packet.IQ.class);
		iqListener = new IqReceiver(this);
		connection.addPacketListener(packetListener, messageFilter);
		connection.addPacketListener(iqListener, iqFilter);
	}

	/**
	 * Answers the server's IQ with a RESULT that swaps from and to and keeps the packet ID, so the
	 * reply pairs with the request. Success sets heartbeatReceived, which narrows the liveness
	 * window to 90000 ms.
	 */
	private void replyHeartbeat(IQ iq) {
		if (null == iq || connection == null || !connection.isConnected())
			return;
		try {
			IQ reply = new HeartbeatReplyIq(this);
			reply.setType(IQ.Type.RESULT);
			reply.setFrom(iq.getTo());
			reply.setTo(iq.getFrom());
			reply.setPacketID(iq.getPacketID());
			connection.sendPacket(reply);
			Logger.log(Log.INFO, "RK_SERVICE", "与服务器心跳成功");
			lastHeartbeat = System.currentTimeMillis();
			heartbeatReceived = true;
		} catch (Exception e) {
		}
	}

	static void onIq(RKService service, IQ iq) {
		service.handleIq(iq);
	}

	private void handleIq(IQ iq) {
		if (null == iq)
			return;
		// Only GET IQs are treated as heartbeat pings; IQs of any other type are ignored.
		if (iq.getType() == IQ.Type.GET) {
			replyHeartbeat(iq);
		}
	}

	static void onPresence(RKService service, Presence presence) {
		service.handlePresence(presence);
	}

	/**
	 * Reacts only to available presence from the same user on a different resource. Example: with
	 * own user u and resource r1, presence from u@s/r2 with no delay extension sets otherLogin to
	 * 1, disconnects and shows the tip. If the presence carries a jabber:x:delay extension, it is
	 * only logged.
	 */
	private void handlePresence(Presence presence) {
		if (null == presence)
			return;
		Presence.Type t = presence.getType();
		if (null != t && !TextUtils.isEmpty(t.name())
				&& t.name().equals("available")) {
			String from = presence.getFrom();
			if (!TextUtils.isEmpty(from) && from.contains("/")) {
				// userName is the text before the @ and res the text after the first /.
				String userName = from.substring(0, from.indexOf("@"));
				String res = from.substring(from.indexOf("/") + 1);
				if (!TextUtils.isEmpty(userName)
						&& userName.equals(WeatherSettings.getUserName())) {
					if (!TextUtils.isEmpty(res)
							&& !res.equals(WeatherSettings.getResource())) {
						DelayInformation delay = (DelayInformation) presence
								.getExtension("x", "jabber:x:delay");
						if (delay != null) {
							Logger.log(Log.INFO, "RK_SERVICE",
									"登录之前，该账户在其他端已登录了");
						} else {
							Logger.log(Log.INFO, "RK_SERVICE", "断开当前连接，并且不再重连");
							// otherLogin is set before disconnecting, which makes onStartCommand
							// stop reconnecting from then on.
							WeatherSettings.setOtherLogin(1);

							disconnectQuietly();
							showOtherLoginTip();
						}
					}
				}
			}
		}
	}

	/**
	 * Sends message 100003 to the application's handler when one exists; otherwise posts a
	 * notification with id -100006.
	 */
	private void showOtherLoginTip() {
		if (RKApplication.instance != null
				&& RKApplication.instance.getHandler() != null) {
			Message msg = new Message();
			msg.what = 100003;
			RKApplication.instance.getHandler().sendMessage(msg);
		}else{
			NotificationHelper.showNotification(new WelcomeNotification(-100006, getString(R.string.str_other_login_tip1)), R.drawable.push, getString(R.string.str_other_login_tip1), 16);
		}
	}

	static void onChatMessage(RKService service, org.jivesoftware.smack.packet.Message message) {
		service.handleChat(message);
	}

	/**
	 * Only chat-type messages without a jabber:x:delay extension are handled, so delayed, stored
	 * messages are not run as pushes. An error while reading the extension leaves the message
	 * treated as live.
	 */
	private void handleChat(org.jivesoftware.smack.packet.Message message) {
		if (message != null) {
			String type = message.getType().toString();
			if (!TextUtils.isEmpty(type) && type.equals("chat")) {
				boolean live = true;
				try {
					if (message.getExtension("jabber:x:delay") != null) {
						live = false;
					}
				} catch (Exception e) {
				}
				if (live) {
					handlePushJson(message.getBody());
				}
			}
		}
	}

	/**
	 * Parses the body as a PushMessage with Gson and calls handlerMsg on it with this service;
	 * malformed JSON and handler errors are swallowed.
	 */
	private void handlePushJson(String content) {
		if (!TextUtils.isEmpty(content)) {
			try {
				Gson gson = new Gson();
				PushMessage message = gson.fromJson(content, PushMessage.class);
				if (message != null) {
					message.handlerMsg(this);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * RetryThread is started before instance is cleared.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		startRetryLoop();
		instance = null;
	}

}
