/*
 * Sends a sign-up verification code to a phone number, refusing when checkUsername reports the
 * number with data "1". The flow matches the reset-code task with the check inverted. Data "1"
 * stops with the str_register_tip7 text, while any other data, including empty, goes on to
 * sendValidateCode with the given type and a final argument of 0. Failures toast errorMessage,
 * falling back to the generic send failure, and send code 10004. Success sends 10003, and
 * cancellation behaves like failure.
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
 * 发送注册验证码的异步任务.
 *
 */
public class SendSignupCodeTask extends DialogTask {
	
	private Activity activity;
	private String phone;
	private int type;
	private Handler handler;
	private String errorMessage;
	
	public SendSignupCodeTask(Activity activity, boolean needShowDialog, String phone, int type,
			Handler handler) {
		super(activity, needShowDialog);
		this.activity = activity;
		this.phone = phone;
		this.type = type;
		this.handler = handler;
		this.errorMessage = null;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
        try {
            result = request();
        } catch (Exception e) {
        	// Overwrites any more specific text that request set before the exception was thrown.
        	this.errorMessage = activity
            		.getString(R.string.str_send_code_failed);
            e.printStackTrace();
        }
        return result;
	}
	
	private boolean request() throws Exception {
		boolean result = false;
		ResponseData response = WeatherApi.checkUsername(phone);
		if (response != null && response.isSuccess()) {
			String data = response.getData();
			// The same data value that lets the reset-code task proceed blocks sign-up here, and
			// no code is sent.
			if (!TextUtils.isEmpty(data) && data.equals("1")) {
				errorMessage = activity.getString(R.string.str_register_tip7);
			} else {
				response = WeatherApi.sendValidateCode(phone, type, 0);
				if (response != null && response.isSuccess()) {
					result = true;
				} else {
					errorMessage = activity
							.getString(R.string.str_send_code_failed);
				}
			}
		} else {
			errorMessage = activity.getString(R.string.str_send_code_failed);
		}
		return result;
	}

	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null) {
			Message msg = new Message();
			if (!result) {
				// Fallback for a false result that left no text, so the toast is never blank.
				if (TextUtils.isEmpty(errorMessage)) {
	        		errorMessage = activity
	                		.getString(R.string.str_send_code_failed);
	        	}
				ToastUtils.showToast(errorMessage, false);
				msg.what = 10004;
			} else {
				msg.what = 10003;
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			ToastUtils
            		.showToast(
                            activity
                            		.getString(R.string.str_send_code_failed),
                            false);
			Message msg = new Message();
			msg.what = 10004;
			handler.sendMessage(msg);
		}
	}
}
