/*
 * Decides whether to run the weather notification task. When notifications are switched off it
 * cancels notification -100004 and returns. Otherwise it starts a WeatherNotifyTask on the
 * application's shared executor, if there is a context and the network is up. Exceptions are
 * printed and swallowed.
 */
package com.rk.android.weather.service;

import android.content.Context;

import com.rk.android.weather.RKApplication;
import com.rk.android.weather.notification.NotificationHelper;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.task.WeatherNotifyTask;
import com.rk.android.weather.util.NetworkUtils;

public class WeatherService {
	public static void checkVersion(Context context) {
		try {
			if (WeatherSettings.isWeatherNotificationOff()) {
				NotificationHelper.cancel(-100004);
				return;
			}
			// A null context skips both the network check and the task.
			if (context != null) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					new WeatherNotifyTask(context).executeOnExecutor(RKApplication.executor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
