/*
 * Same flow as LoadDetailTask, for reminder times: it fetches by remindId, parses a JSON array of
 * RemindTime, and reports the outcome to the handler. Exceptions, Gson parse errors included,
 * become a false result with the server-error text.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.RemindTime;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 加载一条健康提醒的提醒时间。成功报 10001（obj 为 RemindTime 列表），失败报 10002。
 */
public class LoadRemindTimesTask extends DialogTask {
	private Activity activity = null;
	private String remindId;
	private Handler handler = null;
	private String errorMessage;
	private List<RemindTime> remindTimes;

	public LoadRemindTimesTask(Activity context, boolean showProgressDialog,
			String remindId, Handler handler) {
		super(context, showProgressDialog);
		this.activity = context;
		this.remindId = remindId;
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
		// No user name is sent; only the reminder id selects the data.
		ResponseData data = WeatherApi.getHealthRuleTime(remindId);
		if (data != null && data.isSuccess()) {
			String jsonData = data.getData();
			if (TextUtils.isEmpty(jsonData)) {
				errorMessage = activity.getString(R.string.str_loading_failed);
			} else {
				Gson gson = new Gson();
				// Malformed JSON makes Gson throw; runTask catches it, and the task fails with the
				// server-error text.
				RemindTime[] timeArray = gson.fromJson(jsonData, RemindTime[].class);
				// An empty array succeeds with remindTimes still null.
				if (timeArray != null && timeArray.length != 0) {
					// Arrays.asList returns a fixed-size list, so copying it into an ArrayList
					// lets the receiver add or remove entries.
					remindTimes = new ArrayList<RemindTime>(Arrays.asList(timeArray));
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
		if (handler != null) {
			Message message = new Message();
			if (result) {
				message.what = 10001;
				message.obj = remindTimes;
			} else {
				message.what = 10002;
			}
			// Called directly, so the handler runs inside this method and not from the message
			// queue.
			handler.handleMessage(message);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			Message message = new Message();
			// Cancellation is reported as failure, with obj left null.
			message.what = 10002;
			handler.handleMessage(message);
		}
	}
}
