/*
 * Sends a health profile to the server when a user is logged in, then reports success or failure
 * to a handler. request returns false without calling the server when the stored user name is
 * empty or no profile was given, and runTask turns exceptions into false. onTaskResult and
 * onCancelled build a message with code 10003 for success, or 10004 for failure or cancellation.
 * They pass it to handleMessage, which runs the handler's code directly on the calling thread
 * instead of queueing it.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.entity.HealthUserInfo;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

/**
 * 
 * 保存健康指数数据 的异步任务.
 *
 */
public class SaveHealthInfoTask extends DialogTask {

	private Activity activity;
	private HealthUserInfo userInfo;
	private Handler handler;
	
	public SaveHealthInfoTask(Activity activity, boolean needShowDialog, HealthUserInfo userInfo,
			Handler handler) {
		super(activity, needShowDialog);
		this.activity = null;
		this.handler = null;
		this.activity = activity;
		this.userInfo = userInfo;
		this.handler = handler;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
        try {
            result = request();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
	}
	
	private boolean request() throws Exception {
		boolean result = false;
		// Checked before any network call, so a logged-out user gets a plain false and the failure
		// toast.
		if (!TextUtils.isEmpty(WeatherSettings.getUserName())
				&& userInfo != null) {
			ResponseData response = null;
			response = WeatherApi.savePersonalInfo(userInfo);
			if (response != null && response.isSuccess()) {
				result = true;
			}
		}
		return result;
	}

	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null) {
			Message msg = new Message();
			// The failure toast appears only when a handler exists, because this whole block is
			// skipped otherwise.
			if (result) {
				msg.what = 10003;
			} else {
				ToastUtils
                		.showToast(
                                activity
                                        .getString(R.string.str_save_failed),
                                false);
				msg.what = 10004;
			}
			handler.handleMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			ToastUtils
            		.showToast(
                            activity
                                    .getString(R.string.str_save_failed),
                            false);
			Message msg = new Message();
			msg.what = 10004;
			handler.handleMessage(msg);
		}
	}
}
