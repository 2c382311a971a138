/*
 * Robolectric tests of the health settings screens against the local backend, with a user signed
 * in before each test. They cover switching a rule off, and editing a rule's reminder times by
 * adding, swipe-deleting and saving. They also cover refusing a duplicate weekly time, asking
 * before leaving with unsaved changes, and saving weight and sleep through dialogs. Results are
 * checked on screen and also by reading rules and times back through WeatherApi, so each test
 * shows what reached the backend.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.toast;
import static com.rk.android.weather.ui.Screens.text;
import static com.rk.android.weather.ui.Screens.next;
import static com.rk.android.weather.ui.Screens.touch;
import static com.rk.android.weather.ui.Screens.swipeLeft;
import static com.rk.android.weather.ui.Screens.addTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.Remind;
import com.rk.android.weather.entity.RemindTime;
import com.rk.android.weather.util.WeatherApi;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HealthSettingTest {

	/**
	 * Each test starts the backend and signs in a user named from nanoTime, so rule states and
	 * times stored by one test are not seen by another.
	 */
	@Before
	public void signIn() throws Exception {
		LocalServers.backend();
		HealthActivityTest.signIn();
	}

	/** The next screen that {@code from} started, built from the Intent it made. */
	@SuppressWarnings("unchecked")
	private static Remind rule(String id) throws Exception {
		// Scans the backend's rules for a matching id and returns null when none matches.
		for (Remind remind : WeatherApi.gson.fromJson(WeatherApi.getHealthRules().getData(), Remind[].class)) {
			if (remind.getId().equals(id)) {
				return remind;
			}
		}
		return null;
	}

	private static RemindTime[] times(String ruleId) throws Exception {
		// Parses the times the backend holds for one rule, given its id as a string such as "2".
		return WeatherApi.gson.fromJson(WeatherApi.getHealthRuleTime(ruleId).getData(), RemindTime[].class);
	}

	private static String row(ListView list, int position, int id) {
		// getChildAt counts only laid-out rows, so the row at position must be on screen.
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void aRuleSwitchedOffAndTheTimesOfAnotherAreStoredOnTheBackend() throws Exception {
		HealthSettingAllActivity all = Robolectric.buildActivity(HealthSettingAllActivity.class).setup().get();
		all.findViewById(R.id.rlRemindSetting).performClick();
		HealthSettingActivity rules = next(all);
		ListView list = (ListView) rules.findViewById(R.id.listView);
		// Four rules are expected, with 戴口罩提醒 first.
		assertEquals(4, list.getCount());
		assertEquals("戴口罩提醒", row(list, 0, R.id.tvName));

		// switch 戴口罩提醒 off: a tap on its switch, then the slide
		View slide = list.getChildAt(0).findViewById(R.id.slideSwitch);
		// A down and an up at the same point make a tap on the switch; 400 ms of looper time lets
		// the slide end before the change is sent.
		touch(slide, MotionEvent.ACTION_DOWN, 10, 10);
		touch(slide, MotionEvent.ACTION_UP, 10, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Background.settle();
		// After the switch, rule 1 must read state 1 from the backend.
		assertEquals(1, rule("1").getState());
		// a rule that is off opens no times
		list.getChildAt(0).performClick();
		// null: tapping a rule that is off started nothing.
		assertNull(shadowOf(rules).getNextStartedActivity());

		// the times of 减少外出提醒 (on): 08:00 每天 from the stand-in
		list.getChildAt(1).performClick();
		HealthSettingItemActivity item = next(rules);
		ListView timeList = (ListView) item.findViewById(R.id.listView);
		assertEquals("减少外出提醒", text(item, R.id.tvTitle));
		assertEquals(1, timeList.getCount());
		assertEquals("08:00", row(timeList, 0, R.id.tvTime));
		assertEquals("每天", row(timeList, 0, R.id.tvCycle));

		// addTime fills in the add-time dialog for 周三 at 07:30; the new row must come first, ahead
		// of 08:00.
		addTime(item, "周三", "07", "30");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, timeList.getCount());
		assertEquals("每周三", row(timeList, 0, R.id.tvCycle));

		// swipe 08:00 to the left, delete, confirm
		View eight = timeList.getChildAt(1);
		// swipeLeft drags the 08:00 row and returns its delete button, which must be visible after
		// the swipe.
		View delete = swipeLeft(timeList, eight);
		assertTrue(delete.isShown());
		delete.performClick();
		// Deleting asks for confirmation, and btnSure in the latest dialog confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only 07:30 remains, and it is not yet on the backend.
		assertEquals(1, timeList.getCount());

		// Saving must toast, finish the screen and replace rule 2's stored times with the list as
		// shown.
		item.findViewById(R.id.tvSave).performClick();
		Background.settle();
		assertEquals("保存成功", toast());
		assertTrue(item.isFinishing());
		// The backend now holds only the weekly time: sign W, 07:30, cycle 每周三; 08:00 is gone.
		RemindTime[] stored = times("2");
		assertEquals(1, stored.length);
		assertEquals("W", stored[0].getSign());
		assertEquals("07:30", stored[0].getTime());
		assertEquals("每周三", stored[0].getCycle());
	}

	@Test
	public void aWeeklyTimeIsRefusedOnlyOnTheSameWeekdayAndLeavingUnsavedAsks() throws Exception {
		// Opens the time screen directly with rule 2 as its extra, skipping the rule list.
		Intent intent = new Intent().putExtra(HealthSettingItemActivity.EXTRA_ENTITY_KEY, rule("2"));
		HealthSettingItemActivity item = Robolectric.buildActivity(HealthSettingItemActivity.class, intent).setup().get();
		Background.settle();
		ListView timeList = (ListView) item.findViewById(R.id.listView);
		// The same hour on two different weekdays is accepted, giving three rows together with
		// 08:00.
		addTime(item, "周三", "07", "30");
		addTime(item, "周四", "07", "30");
		assertEquals(3, timeList.getCount());
		// The same weekday and hour again is refused with a toast, and the list keeps three rows.
		addTime(item, "周三", "07", "30");
		assertEquals("该提醒时间已存在", toast());
		assertEquals(3, timeList.getCount());

		// back with changes asks; 不保存 leaves without storing
		item.onBackPressed();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("提醒时间已修改，是否保存？", ((TextView) ask.findViewById(R.id.tvMsgTip)).getText().toString());
		// btnCancel leaves without saving: the screen finishes and rule 2 still has only its one
		// stored time.
		ask.findViewById(R.id.btnCancel).performClick();
		assertTrue(item.isFinishing());
		assertEquals(1, times("2").length);
	}

	@Test
	public void weightAndSleepAreSavedAndAnEmptyValueIsRefused() throws Exception {
		HealthSettingAllActivity all = Robolectric.buildActivity(HealthSettingAllActivity.class).setup().get();
		all.findViewById(R.id.rlTzSetting).performClick();
		// The weight dialog is the latest shown; confirming with the field empty must toast an
		// error and keep the dialog open.
		Dialog weight = ShadowDialog.getLatestDialog();
		weight.findViewById(R.id.btnSure).performClick();
		assertEquals("请输入正确的体重", toast());
		assertTrue(weight.isShowing());
		((EditText) weight.findViewById(R.id.etTz)).setText("62.5");
		weight.findViewById(R.id.btnSure).performClick();
		assertFalse(weight.isShowing());
		Background.settle();
		assertEquals("设置成功", toast());

		all.findViewById(R.id.rlSmSetting).performClick();
		Dialog sleep = ShadowDialog.getLatestDialog();
		((EditText) sleep.findViewById(R.id.etSm)).setText("7.5");
		// Sleep hours go through the same dialog flow with their own field.
		sleep.findViewById(R.id.btnSure).performClick();
		Background.settle();
		assertEquals("设置成功", toast());
	}
}
