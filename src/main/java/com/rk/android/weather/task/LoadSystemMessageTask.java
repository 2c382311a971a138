/*
 * Fetches one page of SystemMessage entries through WeatherApi.findSystemMessages, decodes them
 * with Gson and mirrors a non-empty page into a local store through SystemMessageDBUtil. The page
 * rule and the handler codes follow the loadMore flag: a fresh load uses page 1, success sends
 * 10001 or 10004 with the list, and failure or cancel sends 10002 or 10005. Writing to the store
 * happens inside request(), before the handler is told.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.db.SystemMessageDBUtil;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.SystemMessage;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadSystemMessageTask extends DialogTask {
	private int page;
	private boolean loadMore;
	private Activity activity = null;
	private Handler handler = null;
	private String errorMessage;
	private List<SystemMessage> messages;

	public LoadSystemMessageTask(Activity context, boolean showProgressDialog,
			int page, boolean loadMore, Handler handler) {
		super(context, showProgressDialog);
		activity = context;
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
			// Exceptions are reported as a server error; failures inside the database write do not
			// reach here because saveMessagesToDb swallows its own.
			errorMessage = activity.getString(R.string.str_server_error);
			ex.printStackTrace();
		}
		return result;
	}

	private boolean request() throws Exception {
		boolean result = false;
		if (!loadMore) {
			// Resets to the first page unless appending.
			page = 1;
		}
		ResponseData data = WeatherApi.findSystemMessages(page);
		if (data != null && data.isSuccess()) {
			String jsonData = data.getData();
			if (TextUtils.isEmpty(jsonData)) {
				errorMessage = activity.getString(R.string.str_loading_failed);
			} else {
				Gson gson = new Gson();
				SystemMessage[] messageArray = gson.fromJson(jsonData,
						SystemMessage[].class);
				if (messageArray != null && messageArray.length != 0) {
					messages = new ArrayList<SystemMessage>(
							Arrays.asList(messageArray));
					// Runs only for a non-empty array, so an empty response leaves the stored
					// messages untouched. Because the store is cleared first, after loading page 2
					// it holds only page 2's messages.
					saveMessagesToDb();
				}
				result = true;
			}

		} else {
			errorMessage = activity.getString(R.string.str_server_error);
		}
		return result;
	}

	/**
	 * Replaces the whole local store with the current messages field: clear() runs first, then
	 * each non-null message is added. Every exception is swallowed, so a database error never
	 * turns a successful load into a failure.
	 */
	private void saveMessagesToDb() {
		try {
			SystemMessageDBUtil util = new SystemMessageDBUtil(
					activity.getContentResolver());
			util.clear();
			// Reached after clear(), so a null or empty list would leave the store empty.
			if (messages == null || messages.size() == 0) {
				return;
			}
			for (SystemMessage message : messages) {
				if (message == null) {
					continue;
				}
				util.addToDB(message);
			}
		} catch (Exception ex) {
			// do nothing
		}
	}

	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null) {
			Message message = new Message();
			// Success with loadMore true gives 10004 with the messages as obj; a fresh load gives
			// 10001.
			if (result) {
				if (loadMore) {
					message.what = 10004;
				} else {
					message.what = 10001;
				}
				message.obj = messages;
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
			// Cancellation reports the failure code for the current mode.
			if (loadMore) {
				message.what = 10005;
			} else {
				message.what = 10002;
			}
			handler.handleMessage(message);
		}
	}
}
