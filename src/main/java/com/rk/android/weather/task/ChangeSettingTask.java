/*
 * Sends a value and a key to WeatherApi.modifyPassword in the background. Back on the UI thread it
 * either toasts an error, or saves the key as the stored password, reconnects or starts RKService
 * and posts 10001 to the Handler. errorMessage is written by runTask or request and read by
 * onTaskResult; when it is missing, onTaskResult falls back to str_change_failed.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.service.RKService;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

public class ChangeSettingTask extends DialogTask {

	private Activity activity = null;
	private String value = null;
	private String key = null;
	private Handler handler = null;
	private String errorMessage = null;
	
	public ChangeSettingTask(Activity activity,boolean dialog,String value, String key, Handler handler) {
		super(activity, dialog);
		this.activity = activity;
		this.value = value;
		this.key = key;
		this.handler = handler;
		this.errorMessage = null;
	}
	
	@Override
	protected Boolean runTask(Void... params) {
		try{
			return request();			
		} catch(Exception e) {
			this.errorMessage = activity.getString(R.string.str_change_failed);
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean request() throws Exception {
		boolean result = false;
		ResponseData responseData = WeatherApi.modifyPassword(this.value, this.key);
		if (responseData != null && responseData.isSuccess()) {
			String data = responseData.getData();
			// Success needs both a successful response and data equal to "11". Anything else,
			// empty data included, leaves result false with the generic failure message.
			if (!TextUtils.isEmpty(data) && data.equals("11")) {
				result = true;
			} else {
				this.errorMessage = activity.getString(R.string.str_change_failed);
			}
		} else {
			this.errorMessage = activity.getString(R.string.str_change_failed);
		}
		return result;
	}
	
	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		// With a null handler nothing happens here: no toast, no saved password and no service
		// restart.
		if (handler != null) {
			if (!result) {
				if (TextUtils.isEmpty(errorMessage)) {
					errorMessage = activity.getString(R.string.str_change_failed);
				}
				ToastUtils.showToast(errorMessage, false);
			} else {
				WeatherSettings.setPassword(this.key);
				// A running service instance is told to reconnect; otherwise the service is
				// started from the activity, provided it is not null.
				if (RKService.instance != null) {
					RKService.instance.startReconnect();
				} else {
					if (activity != null) {
						activity.startService(new Intent(activity, RKService.class));
					}
				}
				Message msg = new Message();
				msg.what = 10001;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			ToastUtils.showToast(activity.getString(R.string.str_change_failed), false);
		}
	}
	
}
