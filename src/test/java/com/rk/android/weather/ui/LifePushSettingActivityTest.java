/*
 * Walks a signed-in user's push settings for a favourite station, from the site manager to
 * LifePushSettingActivity and back to the backend. Saving with nothing changed is refused; the
 * switch is then turned on by touch, reminder times are added, and one is swiped away and deleted.
 * The save is read back through WeatherApi.getStationPushTimes, and reopening the screen must show
 * what was stored. Times are told apart by weekday as well as clock time, so 07:30 on Wednesday
 * and on Thursday both stay, while a second Wednesday is refused.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.toast;
import static com.rk.android.weather.ui.Screens.text;
import static com.rk.android.weather.ui.Screens.next;
import static com.rk.android.weather.ui.Screens.touch;
import static com.rk.android.weather.ui.Screens.swipeLeft;
import static com.rk.android.weather.ui.Screens.addTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.RemindTime;
import com.rk.android.weather.entity.WeatherStationInfo;
import com.rk.android.weather.util.WeatherApi;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LifePushSettingActivityTest {

	@Test
	public void aFavouriteStationsPushIsSwitchedOnWithWeeklyTimesToldApartByWeekday() throws Exception {
		LocalServers.backend();
		String user = HealthActivityTest.signIn();
		// The station is added through the API so the site manager lists it; the test takes it to
		// be child 0.
		WeatherApi.addStation(user, "BJ001");
		SiteManagerActivity sites = SiteManagerActivityTest.openSiteManager();
		ListView siteList = (ListView) sites.findViewById(R.id.site_list);
		siteList.performItemClick(siteList.getChildAt(0), 0, 0);
		LifePushSettingActivity push = next(sites);
		assertEquals("基站推送设置", text(push.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals("暂无提醒时间，点击右上角添加", text(push.findViewById(R.id.rlTip), R.id.tvEmpty));
		push.findViewById(R.id.tvSave).performClick();
		assertEquals("提醒时间没有修改", toast());

		// switch on, then 07:30 on Wednesday and on Thursday; Wednesday again is refused
		View slide = push.findViewById(R.id.slideSwitch);
		// A down and an up at the same point make a tap; the main looper is then advanced 400 ms
		// before pushEnabled is read.
		touch(slide, MotionEvent.ACTION_DOWN, 10, 10);
		touch(slide, MotionEvent.ACTION_UP, 10, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(push.pushEnabled);
		ListView times = (ListView) push.findViewById(R.id.listView);
		addTime(push, "周三", "07", "30");
		addTime(push, "周四", "07", "30");
		assertEquals(2, times.getCount());
		assertEquals("每周四", text(times.getChildAt(1), R.id.tvCycle));
		// Same weekday and time as the first entry: refused with a toast, and the list keeps its
		// two rows.
		addTime(push, "周三", "07", "30");
		assertEquals("该提醒时间已存在", toast());
		assertEquals(2, times.getCount());

		// swipe Thursday to the left, delete, confirm
		View thursday = times.getChildAt(1);
		// swipeLeft returns the control the swipe reveals; the delete must still be confirmed with
		// btnSure and the looper idled before the row goes.
		swipeLeft(times, thursday).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, times.getCount());

		push.findViewById(R.id.tvSave).performClick();
		Background.settle();
		assertEquals("保存成功", toast());
		assertTrue(push.isFinishing());
		// The stored settings come back as JSON in the response data and are parsed into a
		// WeatherStationInfo.
		WeatherStationInfo stored = WeatherApi.gson.fromJson(WeatherApi.getStationPushTimes("BJ001").getData(),
				WeatherStationInfo.class);
		assertTrue(stored.isPush());
		assertEquals(1, stored.getPushTimes().length);
		RemindTime wednesday = stored.getPushTimes()[0];
		assertEquals("07:30", wednesday.getTime());
		assertEquals("每周三", wednesday.getCycle());

		// opened again, it shows what is stored
		siteList.performItemClick(siteList.getChildAt(0), 0, 0);
		LifePushSettingActivity again = next(sites);
		ListView shown = (ListView) again.findViewById(R.id.listView);
		assertEquals(1, shown.getCount());
		assertEquals("每周三", text(shown.getChildAt(0), R.id.tvCycle));
		assertTrue(again.pushEnabled);
	}
}
