/*
 * Fetches a day's health data from WeatherApi for a date string, parses it with Gson into a
 * HealthData object, and reports it to a Handler. The handler gets 10001 on success and 10002 on
 * failure or cancellation. Before the call, request strips the 年, 月 and 日 characters from the
 * date. It accepts the result only if it parsed and at least one of its health or track lists is
 * non-null.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.HealthData;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.WeatherApi;

public class HealthDataTask extends DialogTask {

	private Activity activity = null;
	private String date;
	private Handler handler = null;
	private HealthData healthData;
	private String errorMessage;

	public HealthDataTask(Activity activity, boolean isRunDialog,
			Handler handler, String date) {
		super(activity, isRunDialog);

		this.activity = activity;
		this.handler = handler;
		this.date = date;
		errorMessage = null;
	}

	@Override
	protected Boolean runTask(Void... voids) {
		boolean result = true;

		try {
			result = request();
		} catch (Exception e) {
			errorMessage = activity.getString(R.string.str_server_error);
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	private boolean request() throws Exception {
		boolean result = true;

		// The characters are removed, not replaced with separators, so the digits run together: a
		// 4-digit year, 2-digit month and 2-digit day become one 8-digit string. A null or empty
		// date is passed on unchanged.
		if (!TextUtils.isEmpty(date)) {
			date = date.replace("年", "");
			date = date.replace("月", "");
			date = date.replace("日", "");
		}
		
		ResponseData response = WeatherApi.getHealthDay(date);
		if (response != null && response.isSuccess()) {
			String data = response.getData();
			if (TextUtils.isEmpty(data)) {
				errorMessage = activity.getString(R.string.str_loading_failed);
				result = false;
			} else {
				Gson gson = new Gson();
				healthData = gson.fromJson(data, HealthData.class);
				// A HealthData whose two lists are both null counts as a failure; one non-null
				// list, even an empty one, is enough for success.
				if (healthData != null && (healthData.getHealthList() != null || healthData.getTrackList() != null)) {
					result = true;
				} else {
					errorMessage = activity.getString(R.string.str_loading_failed);
					result = false;
				}
			}
		} else {
			errorMessage = activity.getString(R.string.str_server_error);
			result = false;
		}

		return result;
	}

	@Override
	protected void onTaskResult(final Boolean result) {
		super.onTaskResult(result);

		if (handler != null) {
			Message msg = new Message();
			if (result) {
				msg.what = 10001;
				// healthData is only known to be usable on the success path, so obj is set only
				// here.
				msg.obj = healthData;
			} else {
				msg.what = 10002;
			}
			handler.handleMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (handler != null) {
			Message msg = new Message();
			msg.what = 10002;
			handler.handleMessage(msg);
		}
	}
}
