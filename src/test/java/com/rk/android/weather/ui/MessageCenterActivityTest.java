/*
 * Robolectric tests that drive the message screens. The first opens MyActivity, taps its message
 * icon to reach MessageCenterActivity, then taps the system-message entry to open
 * SystemMessageActivity, and checks the listed titles online, offline from the cache, and with the
 * cache cleared. The second passes two push messages through PushMessage.handlerMsg while
 * MainActivity.instance is null, checks that the unread count and the last badge broadcast reach
 * 2, and checks that both drop to 0 once MainActivity is set up. The center field is shared by the
 * two opening helpers, so openTheMessageCenter must run before openSystemMessages.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.opened;
import static com.rk.android.weather.ui.Screens.tap;
import static com.rk.android.weather.ui.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rk.android.weather.LocalServers;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.db.SystemMessageDBUtil;
import com.rk.android.weather.entity.PushMessage;
import com.rk.android.weather.prefs.WeatherSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 消息 → 系统消息, from the My page's message icon; the unread count of pushed messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

	/**
	 * Expected titles in list order. The whole list is compared with these four, so an extra,
	 * missing or reordered message fails the test.
	 */
	private static final String[] NEWEST_FIRST = { "空气质量提醒", "寒潮预警提示", "新版本1.1发布", "欢迎使用天气" };

	/**
	 * Set by openTheMessageCenter and tapped by openSystemMessages, so it is null until the first
	 * helper has run.
	 */
	private MessageCenterActivity center;

	/**
	 * Follows the user's path instead of starting MessageCenterActivity directly, so the tap on
	 * R.id.ivMessage and the intent it sends are exercised too.
	 */
	private void openTheMessageCenter() throws Exception {
		LocalServers.backend();
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		tap(my, R.id.ivMessage);
		center = opened(my, MessageCenterActivity.class);
	}

	/**
	 * Each call taps the entry again and returns a newly opened SystemMessageActivity, which is
	 * how the test reopens the screen after changing connectivity or the cache.
	 */
	private SystemMessageActivity openSystemMessages() throws Exception {
		tap(center, R.id.llSystemMessage);
		return opened(center, SystemMessageActivity.class);
	}

	private static List<String> titles(SystemMessageActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listView);
		List<String> titles = new ArrayList<String>();
		// getCount includes footer views, so they are subtracted. With 4 messages and 1 footer the
		// loop runs for i = 0 to 3.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((TextView) row(list, i).findViewById(R.id.tvTitle)).getText().toString());
		}
		return titles;
	}

	/** The row as the list shows it. */
	private static View row(ListView list, int position) {
		// A null convert view makes the adapter inflate and bind a new row, so the row can be read
		// even if the ListView has not laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void theStandInsSystemMessagesAreListedNewestFirstAndKeptForOffline() throws Exception {
		openTheMessageCenter();
		SystemMessageActivity messages = openSystemMessages();
		ListView list = (ListView) messages.findViewById(R.id.listView);
		assertEquals(View.VISIBLE, list.getVisibility());
		// the system messages (type 2) only, and no "load more" under fewer than a page of 20
		assertEquals(List.of(NEWEST_FIRST), titles(messages));
		// With fewer than a page of messages there is no load-more footer, which also means
		// titles() reads every adapter row.
		assertEquals(0, list.getFooterViewsCount());
		View first = row(list, 0);
		assertEquals("来自：天气提醒", ((TextView) first.findViewById(R.id.tvFrom)).getText().toString());
		assertEquals("华北地区近期扩散条件较差，易出现雾霾天气，敏感人群请减少户外活动。",
				((TextView) first.findViewById(R.id.tvContent)).getText().toString());

		// offline, the messages last loaded are shown from the local cache
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the app see no connection. The next opening shows the
		// failure toast and falls back to what SystemMessageDBUtil holds.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		messages = openSystemMessages();
		assertEquals(center.getString(R.string.str_connectivity_failed), toast());
		assertEquals(List.of(NEWEST_FIRST), titles(messages));

		// with nothing cached either, the empty tip
		new SystemMessageDBUtil(RuntimeEnvironment.getApplication().getContentResolver()).clear();
		messages = openSystemMessages();
		// With no network and an empty cache, the list is hidden and the tip's empty text is shown
		// in its place.
		assertEquals(View.GONE, messages.findViewById(R.id.listView).getVisibility());
		TextView empty = (TextView) messages.findViewById(R.id.rlTip).findViewById(R.id.tvEmpty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(center.getString(R.string.str_system_message_empty), empty.getText().toString());
	}

	@Test
	public void messagesPushedWhileTheAppIsClosedAreCountedOnTheBadgeUntilItOpens() throws Exception {
		MainActivity.instance = null; // the app is not open
		RKApplication app = (RKApplication) RuntimeEnvironment.getApplication();
		PushMessage push = new PushMessage();
		push.setCmd("weather");
		push.setData("{\"content\":\"明天有雨\"}");
		// Each handled push adds one to the unread count, so the count is 2 after two calls.
		push.handlerMsg(app);
		push.handlerMsg(app);
		assertEquals(2, WeatherSettings.getUnreadMsgCount());
		assertEquals(2, lastBadge(app));

		// Setting up MainActivity counts as the app opening: the count is reset and a badge of 0
		// is broadcast.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(0, WeatherSettings.getUnreadMsgCount());
		assertEquals(0, lastBadge(app));
	}

	private static int lastBadge(RKApplication app) {
		// The value stays -1 if no badge broadcast was sent, so the equality checks fail with a
		// clear value.
		int count = -1;
		// Walks every broadcast the application sent and keeps the last badge count, so earlier
		// updates such as 1 then 2 are overwritten by the latest. Each badge intent must also name
		// WelcomeActivity as its class.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
				assertEquals(WelcomeActivity.class.getName(), intent.getStringExtra("badge_count_class_name"));
				count = intent.getIntExtra("badge_count", -1);
			}
		}
		return count;
	}
}
