/*
 * Fetches the base info for the saved user name through WeatherApi.getUserBaseInfo and checks that
 * it decodes into UserInfo with Gson. On success the raw JSON string, not the parsed object, is
 * stored through WeatherSettings.setUserInfo. The handler receives 10003 on success and 10004 on
 * failure or cancellation, queued with sendMessage rather than delivered by a direct handleMessage
 * call.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.UserInfo;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.WeatherApi;

public class LoadUserInfoTask extends DialogTask {
	private Activity activity;
	private Handler handler;
	private String errorMessage;
	private UserInfo userInfo;

	public LoadUserInfoTask(Activity context, boolean showProgressDialog,
			Handler handler) {
		super(context, showProgressDialog);
		this.activity = context;
		this.handler = handler;
		errorMessage = null;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
		try {
			result = request();
		} catch (Exception ex) {
			errorMessage = activity.getString(R.string.str_server_error);
			ex.printStackTrace();
		}
		return result;
	}

	private boolean request() throws Exception {
		boolean result = false;
		ResponseData data = WeatherApi.getUserBaseInfo(WeatherSettings
				.getUserName());
		if (data != null && data.isSuccess()) {
			String jsonData = data.getData();
			if (TextUtils.isEmpty(jsonData)) {
				errorMessage = activity.getString(R.string.str_loading_failed);
			} else {
				Gson gson = new Gson();
				userInfo = gson.fromJson(jsonData, UserInfo.class);
				// JSON that decodes to null counts as failure, and nothing is stored.
				if (userInfo == null) {
					errorMessage = activity
							.getString(R.string.str_loading_failed);
				} else {
					// Saved only after the decode succeeded, so a payload that fails to parse
					// never overwrites the stored info.
					WeatherSettings.setUserInfo(jsonData);
					result = true;
				}
			}

		} else {
			errorMessage = activity.getString(R.string.str_server_error);
		}
		return result;
	}

	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null) {
			Message message = new Message();
			// The parsed userInfo is not attached; receivers of 10003 read the saved settings
			// instead.
			if (!result) {
				message.what = 10004;
			} else {
				message.what = 10003;
			}
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			Message message = new Message();
			message.what = 10004;
			handler.sendMessage(message);
		}
	}
}
