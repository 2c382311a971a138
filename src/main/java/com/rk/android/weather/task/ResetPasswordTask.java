/*
 * Asks the server to reset the password for one user name and reports the outcome. runTask
 * delegates to request, which leaves a failure text in errorMessage on every unsuccessful path,
 * and runTask turns any thrown exception into false with that same text. onTaskResult then either
 * shows errorMessage as a toast or sends message code 10004 to the handler. onCancelled only
 * toasts, and both stay silent when no handler was given.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

/**
 * 
 * 密码重置异步任务.
 *
 */
public class ResetPasswordTask extends DialogTask {

	private Activity activity;
	private String userName;
	private Handler handler;
	/**
	 * Written during runTask and request, and read afterwards by onTaskResult; it stays null after
	 * a successful reset.
	 */
	private String errorMessage;
	
	public ResetPasswordTask(Activity activity, boolean needShowDialog, String userName,
			Handler handler) {
		super(activity, needShowDialog);
		this.activity = activity;
		this.userName = userName;
		this.handler = handler;
		this.errorMessage = null;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
        try {
            result = request();
        } catch (Exception e) {
        	errorMessage = activity
            		.getString(R.string.str_reset_failed);
            e.printStackTrace();
        }
        return result;
	}
	
	private boolean request() throws Exception {
		boolean result = false;
		ResponseData response = WeatherApi.resetPassword(userName);
		if (response != null && response.isSuccess()) {
			String data = response.getData();
			// Success needs both a successful response and a data string exactly equal to "11";
			// any other value, including an empty one, takes the failure text.
			if (!TextUtils.isEmpty(data) && data.equals("11")) {
				result = true;
			} else {
				errorMessage = activity
						.getString(R.string.str_reset_failed);
			}
		} else {
			errorMessage = activity.getString(R.string.str_reset_failed);
		}
		return result;
	}

	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null) {
			if (!result) {
				// Fallback for a false result that left no text, so the toast is never blank.
				if (TextUtils.isEmpty(errorMessage)) {
	        		errorMessage = activity
	                		.getString(R.string.str_reset_failed);
	        	}
				ToastUtils.showToast(errorMessage, false);
			} else {
				Message msg = new Message();
				msg.what = 10004;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			ToastUtils
            		.showToast(
                            activity
                            		.getString(R.string.str_reset_failed),
                            false);
		}
	}
}
