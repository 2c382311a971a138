/*
 * Loads DiscoveryLife entries of a given type from WeatherApi, ten at a time, and reports them to
 * a Handler using message codes the caller supplies. The refresh flag picks which pair is used:
 * refreshSuccessWhat and refreshFailWhat when true, successWhat and failWhat when false.
 * Cancellation sends the matching failure code. request returns false only for a null,
 * unsuccessful or empty-payload response, and true for any parsed array; exceptions are caught in
 * runTask and become false.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiscoveryLifeTask extends DialogTask {

	private Activity activity = null;
	private int type;
	private boolean refresh;
	private Handler handler = null;
	private List<DiscoveryLife> lifes;
	/**
	 * Four caller-chosen Message.what codes; this class gives their values no meaning of its own
	 * and sends exactly one of them per outcome.
	 */
	private int successWhat;
	private int failWhat;
	private int refreshSuccessWhat;
	private int refreshFailWhat;
	private String errorMessage;

	public DiscoveryLifeTask(Activity activity, boolean isRunDialog, int type,
			boolean refresh, Handler handler, int successWhat, int failWhat,
			int refreshSuccessWhat, int refreshFailWhat) {
		super(activity, isRunDialog);

		this.activity = activity;
		this.type = type;
		this.refresh = refresh;
		this.handler = handler;
		this.successWhat = successWhat;
		this.failWhat = failWhat;
		this.refreshSuccessWhat = refreshSuccessWhat;
		this.refreshFailWhat = refreshFailWhat;
		errorMessage = null;
	}

	@Override
	protected Boolean runTask(Void... voids) {
		boolean result = false;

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
		boolean result = false;

		// Without refresh, type is overwritten with 1, so the constructor's type only takes effect
		// on refresh; the page size passed to findDiscoveryLifes is fixed at 10.
		if (!refresh) {
			type = 1;
		}

		ResponseData response = WeatherApi.findDiscoveryLifes(type, 10);
		if (response != null && response.isSuccess()) {
			String data = response.getData();
			if (TextUtils.isEmpty(data)) {
				errorMessage = activity.getString(R.string.str_loading_failed);
			} else {
				Gson gson = new Gson();
				DiscoveryLife[] lifeArray = gson.fromJson(data,DiscoveryLife[].class);
				if (lifeArray != null && lifeArray.length != 0) {
					lifes = new ArrayList<DiscoveryLife>(Arrays.asList(lifeArray));
					// lifes is only assigned for a non-empty array; a null or empty parse returns
					// true with lifes still null, and that null becomes msg.obj.
					if (lifes == null || lifes.size() == 0) {
						result = true;
					} else {
						result = true;
					}
				} else {
					result = true;
				}
			}
		} else {
			errorMessage = activity.getString(R.string.str_server_error);
		}

		return result;
	}

	@Override
	protected void onTaskResult(final Boolean result) {
		super.onTaskResult(result);

		if (handler != null) {
			Message msg = new Message();
			if (result) {
				if (refresh) {
					msg.what = refreshSuccessWhat;
				} else {
					msg.what = successWhat;
				}
				msg.obj = lifes;
			} else {
				if (refresh) {
					msg.what = refreshFailWhat;
				} else {
					msg.what = failWhat;
				}
			}
			// handleMessage calls the handler's code synchronously on the current thread instead
			// of posting the message to its queue.
			handler.handleMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (handler != null) {
			Message msg = new Message();
			if (refresh) {
				msg.what = refreshFailWhat;
			} else {
				msg.what = failWhat;
			}
			handler.handleMessage(msg);
		}
	}
}
