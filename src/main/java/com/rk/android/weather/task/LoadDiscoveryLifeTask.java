/*
 * Loads a list of exactly five DiscoveryLife entries. It first reuses the list held by the live
 * IndexActivity, and only when that is missing or incomplete does it call WeatherApi and decode
 * the JSON array with Gson. A freshly fetched list of five is written back to IndexActivity, so
 * later runs can skip the network. The handler hears only of success, as message 10005 with the
 * list as obj; failure and cancel send nothing.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.ui.IndexActivity;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadDiscoveryLifeTask extends DialogTask {
	private Handler handler = null;
	/**
	 * Filled by request() either from the IndexActivity cache or from the decoded response, then
	 * read by onTaskResult as the message payload.
	 */
	private List<DiscoveryLife> lifes;

	public LoadDiscoveryLifeTask(Activity context, boolean showProgressDialog,
			Handler handler) {
		super(context, showProgressDialog);
		this.handler = handler;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
		try {
			// Any exception from the network call or JSON parsing is printed and turns into a
			// false result, so the handler gets no message.
			result = request();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	private boolean request() throws Exception {
		boolean result = false;
		// Reuse the entries cached by the index screen if complete
		if (IndexActivity.instance != null) {
			lifes = IndexActivity.instance.getDiscoveryLives();
			// Only a cached list of exactly five counts; a cached list of four or six entries
			// falls through to a network request.
			if (lifes != null && lifes.size() == 5) {
				result = true;
				return result;
			}
		}
		// Without network and without a complete cache the task ends false and silently.
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			return result;
		}
		// The second argument matches the size of five that the checks below require.
		ResponseData data = WeatherApi.findDiscoveryLifes(1, 5);
		if (data != null && data.isSuccess()) {
			String jsonData = data.getData();
			if (TextUtils.isEmpty(jsonData)) {
			} else {
				Gson gson = new Gson();
				DiscoveryLife[] lifeArray = gson.fromJson(jsonData,
						DiscoveryLife[].class);
				if (lifeArray != null && lifeArray.length != 0) {
					lifes = new ArrayList<DiscoveryLife>(
							Arrays.asList(lifeArray));
					// A response with any other count leaves result false, so nothing is cached
					// back into IndexActivity and no message is sent.
					if (lifes != null && lifes.size() == 5) {
						if (IndexActivity.instance != null) {
							IndexActivity.instance.setDiscoveryLives(lifes);
						}
						result = true;
					}
				}
			}
		}
		return result;
	}

	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (result && handler != null) {
			Message message = new Message();
			message.what = 10005;
			message.obj = lifes;
			// handleMessage is called directly, so the handler's code runs right here on the
			// calling thread rather than being queued on the handler's looper.
			handler.handleMessage(message);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
