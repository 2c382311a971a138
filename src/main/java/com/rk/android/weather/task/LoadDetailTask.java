/*
 * Fetches one photo's detail together with the current user name, parses the JSON into
 * PhotoDetailJson and reports the outcome to the handler. runTask turns any thrown exception, a
 * Gson parse error included, into a false result. onTaskResult and onCancelled both build the
 * handler message.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.PhotoDetailJson;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.WeatherApi;

/**
 * 加载一张实景照片的详情（照片、点赞、评论、是否已点赞）。成功报 10001，失败报 10002。
 */
public class LoadDetailTask extends DialogTask {
	private Activity activity = null;
	private String photoId;
	private Handler handler = null;
	private String errorMessage;
	private PhotoDetailJson photoDetailJson = null;

	public LoadDetailTask(Activity context, boolean showProgressDialog,
			String photoId, Handler handler) {
		super(context, showProgressDialog);
		activity = context;
		this.photoId = photoId;
		this.handler = handler;
		errorMessage = null;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
		try {
			// Any exception from the request or from parsing lands here, so the result stays false
			// and the server-error text is kept.
			result = request();
		} catch (Exception ex) {
			errorMessage = activity.getString(R.string.str_server_error);
			ex.printStackTrace();
		}
		return result;
	}

	private boolean request() throws Exception {
		boolean result = false;
		// The user name lets the server tell whether this user has already praised the photo.
		ResponseData data = WeatherApi.getPicDetail(photoId, WeatherSettings.getUserName());
		if (data != null && data.isSuccess()) {
			String jsonData = data.getData();
			// A successful response with empty data still fails, but with the loading-failed text,
			// not the server-error one.
			if (TextUtils.isEmpty(jsonData)) {
				errorMessage = activity.getString(R.string.str_loading_failed);
			} else {
				Gson gson = new Gson();
				photoDetailJson = gson.fromJson(jsonData, PhotoDetailJson.class);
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
				message.obj = photoDetailJson;
			} else {
				message.what = 10002;
			}
			// handleMessage is called directly, not sent, so the handler code runs at once on this
			// thread and the Message is never queued.
			handler.handleMessage(message);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			Message message = new Message();
			// A cancelled task is reported exactly like a failure, with no obj attached.
			message.what = 10002;
			handler.handleMessage(message);
		}
	}
}
