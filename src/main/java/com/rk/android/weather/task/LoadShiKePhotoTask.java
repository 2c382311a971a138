/*
 * Fetches one page of ShiKePhoto entries for a keyword through WeatherApi.getSpecialDetailWithNum,
 * decodes the JSON array with Gson and reports the outcome to the handler. The loadMore flag
 * chooses both the page and the message codes: a fresh load always asks for page 1, while a
 * load-more keeps the page given to the constructor. Success sends 10001 for a fresh load or 10004
 * for a load-more, with the list as obj. Failure and cancellation send 10002 or 10005. Messages
 * are delivered by calling handleMessage directly, not by queueing them.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadShiKePhotoTask extends DialogTask {
	private Activity activity = null;
	private String keyword;
	private int page;
	private boolean loadMore;
	private Handler handler = null;
	private String errorMessage;
	private List<ShiKePhoto> photos;

	public LoadShiKePhotoTask(Activity context, boolean showProgressDialog,
			String keyword, int page, boolean loadMore, Handler handler) {
		super(context, showProgressDialog);
		this.activity = context;
		this.keyword = keyword;
		this.page = page;
		this.loadMore = loadMore;
		this.handler = handler;
		errorMessage = null;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
		try {
			result = request();
		} catch (Exception ex) {
			// Exceptions from the request or from Gson become a server-error text and a false
			// result.
			errorMessage = activity.getString(R.string.str_server_error);
			ex.printStackTrace();
		}
		return result;
	}

	private boolean request() throws Exception {
		boolean result = false;
		if (!loadMore) {
			// A fresh load ignores the constructor's page: a task built with page 3 and loadMore
			// false still requests page 1.
			page = 1;
		}
		ResponseData data = WeatherApi
				.getSpecialDetailWithNum(keyword, page);
		if (data != null && data.isSuccess()) {
			String jsonData = data.getData();
			// A successful response with empty data is still treated as a failure.
			if (TextUtils.isEmpty(jsonData)) {
				errorMessage = activity.getString(R.string.str_loading_failed);
			} else {
				Gson gson = new Gson();
				ShiKePhoto[] photoArray = gson.fromJson(jsonData,
						ShiKePhoto[].class);
				// An empty JSON array leaves photos null while result becomes true, so the success
				// message can carry a null obj that the handler must accept.
				if (photoArray != null && photoArray.length != 0) {
					photos = new ArrayList<ShiKePhoto>(Arrays.asList(photoArray));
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
				// Success codes depend on mode: 10004 for appending a page, 10001 for replacing
				// the list.
				if (loadMore) {
					message.what = 10004;
				} else {
					message.what = 10001;
				}
				message.obj = photos;
			} else {
				if (loadMore) {
					message.what = 10005;
				} else {
					message.what = 10002;
				}
			}
			handler.handleMessage(message);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			Message message = new Message();
			// Cancellation reuses the failure codes, so the handler cannot tell a cancel apart
			// from a failed load.
			if (loadMore) {
				message.what = 10005;
			} else {
				message.what = 10002;
			}
			handler.handleMessage(message);
		}
	}
}
