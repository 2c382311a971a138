/*
 * Saves one float through saveSleepLength and reports only by toast. It shows a success text, or a
 * failure text after an unsuccessful response, an exception or a cancellation. Exceptions are
 * caught without logging, so a failed call leaves no trace beyond the toast.
 */
package com.rk.android.weather.task;

import android.app.Activity;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

/**
 * 
 * 设置睡眠时间的异步任务.
 *
 */
public class SetValueTask extends DialogTask {
	
	private Activity activity;
	/**
	 * Passed unchanged to the server; no range check is made here.
	 */
	private float value;
	
	public SetValueTask(Activity activity, boolean needShowDialog, float value) {
		super(activity, needShowDialog);
		this.activity = activity;
		this.value = value;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
        try {
        	ResponseData response = WeatherApi.saveSleepLength(value);
    		if (response != null && response.isSuccess()) {
    			result = true;
    		} else {
    			result = false;
    		}
        } catch (Exception e) {
        	// A thrown exception counts the same as an unsuccessful response.
        	result = false;
        }
        return result;
	}

	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (result) {
			ToastUtils.showToast(activity
					.getString(R.string.str_set_success), true);
		} else {
			ToastUtils
					.showToast(activity
							.getString(R.string.str_set_failed),
							false);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		ToastUtils.showToast(activity
				.getString(R.string.str_set_failed),
				false);
	}
}
