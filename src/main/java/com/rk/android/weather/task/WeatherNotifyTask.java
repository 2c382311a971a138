/*
 * Keeps the weather notification current in two passes. onPreExecute, on the UI thread, reads
 * cached cities from CityProvider, picks the one at the saved tab_index, stores it in city and
 * shows a notification built from cached data. doInBackground then uses that same city to fetch a
 * fresh WeatherNotification from the server, and onPostExecute shows it under the same id. When
 * the weather notification setting is off, that id is cancelled instead.
 */
package com.rk.android.weather.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.db.CityProvider;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.entity.WeatherNotification;
import com.rk.android.weather.notification.NotificationHelper;
import com.rk.android.weather.notification.types.WeatherWidgetNotification;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.CityQueryUtils;
import com.rk.android.weather.util.PrefUtil;
import com.rk.android.weather.util.WeatherApi;
import com.rk.android.weather.util.WeatherResources;

import java.util.List;

public class WeatherNotifyTask extends AsyncTask<Void, Void, Boolean> {

	private Context context;
	private WeatherNotification notification;
	
	private City city;

	public WeatherNotifyTask(Context context) {		
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return runTask(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onTaskResult(result);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Must run before doInBackground because it sets city, which loadCity reads. With no
		// cached cities, city stays null and the task returns false.
		showNotification();
	}

	protected Boolean runTask(Void... params) {
		try {
			
			return loadCity();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only after an exception; loadCity already returns false for a null or incomplete
		// city.
		return false;
	}
	/** 先用缓存的城市数据显示通知，网络加载成功后再更新 */
	private void showNotification() {
		List<City> citys = loadTmpCities();
		if (citys == null || citys.size() == 0) {
			return;
		}
		int tabIndex = PrefUtil.getInt(context, "tab_index", 0);
		//防止tabIndex 越界
		tabIndex = tabIndex <= citys.size() - 1 ? tabIndex : 0;
		// For example, with 3 cached cities a stored tab_index of 5 falls back to 0, the first
		// city.
		city = citys.get(tabIndex);
		if (city != null && !TextUtils.isEmpty(city.getPostID()) && 
				!TextUtils.isEmpty(city.getName())) {
			// When the city has no TqView, fixed fallback weather and temperature values fill the
			// notification so it can still be shown.
			notification = new WeatherNotification(city.getPostID(), 
					city.getAqi(), city.getTqView() == null ? "晴" : city.getTqView().getWeather(),  
					city.getTqView() == null ? 30 : city.getTqView().getTemp(),
					city.getTqView() == null ? 33 : city.getTqView().getTempMax(),
					city.getTqView() == null ? 24 : city.getTqView().getTempMin(), city.getName());
			pushNotification();
		}
	}

	private boolean loadCity() throws Exception {
		boolean result = false;
		if (city != null && !TextUtils.isEmpty(city.getPostID()) && 
				!TextUtils.isEmpty(city.getName())) {
			// The server result replaces the cached notification. postId and city name are copied
			// from city so they match what was shown first.
			notification = WeatherApi.getWeatherNotification(city.getPostID());
			if (notification != null) {
				notification.setPostId(city.getPostID());
				notification.setCityName(city.getName());
				result = true;
			}
		}
		return result;
	}

	private List<City> loadTmpCities() {
		List<City> citys = CityQueryUtils.readCityList(context
				.getContentResolver().query(CityProvider.TMPCITY_CONTENT_URI,
						null, null, null, null));
		return citys;
	}

	private void pushNotification() {
		if (!WeatherSettings.isWeatherNotificationOff()) {
			int warnIcon = R.drawable.w_you;
			String cityNameVal = context.getString(R.string.app_name);
			if (notification != null) {
				// The icon follows the notification's aqi. With a null notification, the default
				// icon and the app name are used.
				warnIcon = WeatherResources.getWarningDrawable(notification.getAqi());
				cityNameVal = notification.getCityName();
			}
			// Showing and cancelling both use id -100004, so the fresh notification replaces the
			// cached one rather than adding a second.
			WeatherWidgetNotification widgetNotification = new WeatherWidgetNotification(context,
					-100004,
					notification);
			NotificationHelper.showNotificationSilent(widgetNotification,
					warnIcon, cityNameVal, 34);
		} else {
			NotificationHelper.cancel(-100004);
		}
	}

	protected void onTaskResult(Boolean result) {
		super.onPostExecute(result);
		// On failure, the notification shown from cached data in onPreExecute stays as it is.
		if (result) {
			pushNotification();
		}
		
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

}
