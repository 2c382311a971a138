/*
 * Requests the user's health profile from WeatherApi, parses it with Gson into a HealthUserInfo,
 * and reports it to a Handler: 10001 with the object on success, 10002 on failure or cancellation.
 * Delivery goes through sendMessage, which queues the message on the handler's looper instead of
 * running the handler immediately.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.HealthUserInfo;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.WeatherApi;

public class HealthUserInfoTask extends DialogTask {

	private Activity activity;
	private Handler handler;
	private HealthUserInfo healthUserInfo;
	private String errorMessage;

	public HealthUserInfoTask(Activity activity, boolean isRunDialog,
			Handler handler) {
		super(activity, isRunDialog);

		this.activity = activity;
		this.handler = handler;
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

		ResponseData response = WeatherApi.getUserData();
		if(response != null && response.isSuccess()) {
			String data = response.getData();
			// An empty payload or the literal text null is treated as success with no profile. In
			// that case result stays true and the handler receives 10001 with a null obj. Only a
			// parse that yields null, or a failed response, returns false.
			if (!TextUtils.isEmpty(data) && !data.equals("null")) {
				Gson gson = new Gson();
				healthUserInfo = gson.fromJson(data, HealthUserInfo.class);
				if (healthUserInfo == null) {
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
			if (!result) {
				msg.what = 10002;
			} else {
				msg.what = 10001;
				msg.obj = healthUserInfo;
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (handler != null) {
			Message msg = new Message();
			msg.what = 10002;
			handler.sendMessage(msg);
		}
	}
}
