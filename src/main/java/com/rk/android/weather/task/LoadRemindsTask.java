/*
 * Fetches the current user's health reminders on a background task and reports the outcome to a
 * Handler. runTask calls request, which asks WeatherApi.getHealthRules for data, parses the
 * returned JSON array with Gson into the reminds field and returns true on success. Any exception
 * counts as a failure. onTaskResult turns the boolean into a message, and onCancelled sends the
 * same failure code, so a handler that is set sees one of two codes every time.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.Remind;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 加载当前用户的健康提醒列表。成功报 10001（obj 为 Remind 列表），失败报 10002。
 */
public class LoadRemindsTask extends DialogTask {
	private Activity activity = null;
	private Handler handler = null;
	private String errorMessage;
	private List<Remind> reminds;

	public LoadRemindsTask(Activity context, boolean showProgressDialog, Handler handler) {
		super(context, showProgressDialog);
		this.activity = context;
		this.handler = handler;
		errorMessage = null;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
		try {
			// Exceptions from the network call, or from Gson on malformed JSON, land in the catch
			// below, so runTask never throws and reports false instead.
			result = request();
		} catch (Exception ex) {
			errorMessage = activity.getString(R.string.str_server_error);
			ex.printStackTrace();
		}
		return result;
	}

	private boolean request() throws Exception {
		boolean result = false;
		// Without a logged-in user getHealthRules returns null, which counts as a failure.
		ResponseData data = WeatherApi.getHealthRules();
		if (data != null && data.isSuccess()) {
			String jsonData = data.getData();
			if (TextUtils.isEmpty(jsonData)) {
				errorMessage = activity.getString(R.string.str_loading_failed);
			} else {
				Gson gson = new Gson();
				Remind[] remindArray = gson.fromJson(jsonData, Remind[].class);
				// An empty array succeeds with reminds still null.
				if (remindArray != null && remindArray.length != 0) {
					reminds = new ArrayList<Remind>(Arrays.asList(remindArray));
				}
				result = true;
			}
		} else {
			errorMessage = activity.getString(R.string.str_server_error);
		}
		return result;
	}

	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		// With no handler the result is simply dropped.
		if (handler != null) {
			Message message = new Message();
			if (result) {
				message.what = 10001;
				message.obj = reminds;
			} else {
				message.what = 10002;
			}
			// handleMessage is called directly, so the handler runs it at once on the calling
			// thread instead of queuing it.
			handler.handleMessage(message);
		}
	}

	@Override
	protected void onCancelled() {
		// A cancel is reported with the same code as a failed load.
		super.onCancelled();
		if (handler != null) {
			Message message = new Message();
			message.what = 10002;
			handler.handleMessage(message);
		}
	}
}
