/*
 * Fetches one page of picture comments for a city through WeatherApi, parses the JSON payload with
 * Gson into Comment objects, and reports the outcome to a Handler. runTask wraps request so that
 * any exception becomes a false result. onTaskResult and onCancelled then build a Message: a
 * success code carrying the comment list, or a failure code. They deliver it with handleMessage,
 * which runs the handler's code directly on the calling thread rather than queueing it.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.entity.Comment;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentTask extends DialogTask {

	private String cityName;
	private int page;
	private List<Comment> comments;
	private Handler handler = null;

	public CommentTask(Activity activity, boolean isRunDialog, String cityName, int page,  Handler handler) {
		super(activity, isRunDialog);

		this.cityName = cityName;
		this.page = page;
		this.handler = handler;
	}

	@Override
	protected Boolean runTask(Void... voids) {
		boolean result = false;

		try {
			result = request();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	private boolean request() throws Exception {
		boolean result = false;

		// Pages below 2 are refused with false, so this task only loads follow-on pages; page 1
		// yields the failure code without any request being made.
		if (TextUtils.isEmpty(cityName) || page < 2) {
			return false;
		}

		ResponseData response = WeatherApi.getPicComments(cityName, page);
		if (response == null || !response.isSuccess()) {
			return false;
		}

		String data = response.getData();
		if (TextUtils.isEmpty(data)) {
			return false;
		}

		Gson gson = new Gson();
		Comment[] hotLifeArray = gson.fromJson(data,Comment[].class);
		// An empty array counts as success, but comments stays null, so the handler receives a
		// null obj rather than an empty list.
		if (hotLifeArray == null || hotLifeArray.length == 0) {
			return true;
		}

		comments = new ArrayList<Comment>(
				Arrays.asList(hotLifeArray));
		result = true;

		return result;
	}

	@Override
	protected void onTaskResult(final Boolean result) {
		super.onTaskResult(result);

		if (handler != null) {
			Message msg = new Message();
			if (result) {
				msg.what = 100012;
				msg.obj = comments;
			} else {
				msg.what = 100013;
			}
			handler.handleMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (handler != null) {
			Message msg = new Message();
			msg.what = 100013;
			handler.handleMessage(msg);
		}
	}
}
