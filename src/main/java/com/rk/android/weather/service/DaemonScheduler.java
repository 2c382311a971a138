/*
 * Keeps a target service alive with a repeating alarm: start hands the work to a DaemonTask on the
 * shared executor, schedule builds the service PendingIntent and sets the alarm, and stop cancels
 * what schedule last stored. One static field holds the PendingIntent, so only one daemon alarm is
 * tracked at a time.
 */
package com.rk.android.weather.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.rk.android.weather.RKApplication;

/**
 * 守护闹钟：每隔 interval 秒重新启动一次目标服务。
 */
class DaemonScheduler {

	private static final String ACTION_DAEMON = "com.rk.android.weather.action.DAEMON";

	private static PendingIntent pendingIntent = null;

	/**
	 * 在后台线程中先取消旧闹钟，再设置新闹钟。
	 */
	static void start(Context context, Class cls, int seconds) {
		RKApplication.executor.execute(new DaemonTask(context, cls, seconds, ACTION_DAEMON));
	}

	static void stop(Context context) {
		if (pendingIntent != null) {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			pendingIntent = null;
		}
	}

	static void schedule(Context context, Class cls, int seconds, String tag) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls);
		intent.setAction(tag);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the same service
		// intent and updates its extras instead of creating another.
		pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The 1000L factor keeps the math in long so large second counts do not overflow int; 300
		// seconds gives 300000 ms, and the first alarm fires that long after now.
		long interval = seconds * 1000L;
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + interval, interval, pendingIntent);
	}
}
