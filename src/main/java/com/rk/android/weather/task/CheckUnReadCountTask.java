package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.UnReadCount;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.WeatherApi;

public class CheckUnReadCountTask extends DialogTask {
	private Handler handler;

	public CheckUnReadCountTask(Activity context, boolean showProgressDialog,
			Handler handler) {
		super(context, showProgressDialog);
		this.handler = handler;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
		try {
			result = request();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	private boolean request() throws Exception {
		boolean result = false;
		ResponseData data = WeatherApi.getPersonalNum(WeatherSettings
				.getUserName());
		if (data != null && data.isSuccess()) {
			String jsonData = data.getData();
			if (TextUtils.isEmpty(jsonData)) {
			} else {
				Gson gson = new Gson();
				UnReadCount unReadCount = gson.fromJson(jsonData,
						UnReadCount.class);
				if (unReadCount == null) {
					unReadCount = new UnReadCount(0, 0, 0, 0);
				}
				result = true;
			}
		}
		return result;
	}

	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null && result) {
			Message message = new Message();
			message.what = 10005;
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {

		}
	}
}
