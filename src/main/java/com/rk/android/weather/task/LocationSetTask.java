/*
 * Sends cityCode to WeatherApi.saveWeight and toasts the outcome. A successful response gives
 * str_set_success. A null or failed response, an exception or a timeout cancel gives
 * str_set_failed. No handler is involved, so the toast is the only feedback.
 */
package com.rk.android.weather.task;

import android.app.Activity;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

public class LocationSetTask extends DialogTask {

	private Activity activity = null;
	private float cityCode = 0;
	
	public LocationSetTask(Activity activity, boolean dialog, float cityCode) {
		super(activity, dialog);
		this.activity = activity;
		this.cityCode = cityCode;
	}
	
	@Override
	protected Boolean runTask(Void... params) {
		try{
			ResponseData responseData = WeatherApi.saveWeight(cityCode);
			return responseData != null && responseData.isSuccess() ? 
						true : false;
		} catch(Exception e) {			
			// The exception is dropped without a stack trace, so such failures show only as the
			// failure toast.
			return false;
		}
	}

	
	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (result) {
			ToastUtils.showToast(activity.getString(R.string.str_set_success), true);
		} else {
			ToastUtils.showToast(activity.getString(R.string.str_set_failed), false);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		ToastUtils.showToast(activity.getString(R.string.str_set_failed), false);
	}
	
}
