/*
 * Loads a page of DiscoveryLife entries for a city code from WeatherApi and reports them to a
 * Handler. The refresh flag chooses between two pairs of message codes: 10004 and 10005 for
 * refresh, 10001 and 10002 otherwise. runTask turns any exception into false. request maps a null
 * or unsuccessful response, or an empty payload, to false, and any parsed array, empty or not, to
 * true.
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

public class DiscoveryLifeByCityTask extends DialogTask {

	private Activity activity = null;
	private String cityCode;
	private int page;
	private boolean refresh;
	private Handler handler = null;
	private List<DiscoveryLife> lifes;
	private String errorMessage;

	public DiscoveryLifeByCityTask(Activity activity, boolean isRunDialog, String cityCode, 
			int page, boolean refresh, Handler handler) {
		super(activity, isRunDialog);

		this.activity = activity;
		this.cityCode = cityCode;
		this.page = page;
		this.refresh = refresh;
		this.handler = handler;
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

		// When refresh is false, the page field is forced to 1, so the page given to the
		// constructor only matters for refresh requests; the field stays changed after the call.
		if (!refresh) {
			page = 1;
		}

		ResponseData response = WeatherApi.findDiscoveryLifeByType(page, cityCode);
		if (response != null && response.isSuccess()) {
			String data = response.getData();
			if (TextUtils.isEmpty(data)) {
				errorMessage = activity.getString(R.string.str_loading_failed);
			} else {
				Gson gson = new Gson();
				DiscoveryLife[] lifeArray = gson.fromJson(data,DiscoveryLife[].class);
				// A null or empty array still returns true and leaves lifes null; a non-empty
				// array is copied into a new ArrayList, and both inner branches set true.
				if (lifeArray != null && lifeArray.length != 0) {
					lifes = new ArrayList<DiscoveryLife>(Arrays.asList(lifeArray));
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
				// Example: result true with refresh true sends 10004 with the list; result false
				// with refresh false sends 10002 with no obj.
				if (refresh) {
					msg.what = 10004;
				} else {
					msg.what = 10001;
				}
				msg.obj = lifes;
			} else {
				if (refresh) {
					msg.what = 10005;
				} else {
					msg.what = 10002;
				}
			}
			handler.handleMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (handler != null) {
			Message msg = new Message();
			// Cancellation reuses the failure code for the current mode, so the handler receives
			// the same code for a cancel as for a failed load.
			if (refresh) {
				msg.what = 10005;
			} else {
				msg.what = 10002;
			}
			handler.handleMessage(msg);
		}
	}
}
