/*
 * Registers a new user in two server calls: it checks the nickname with WeatherApi.checkNickname,
 * and only if that passes does it submit the Register through WeatherApi.registerUser. Each
 * reply's data string decides the outcome, and the error text chosen along the way is toasted on
 * failure. On success the handler receives 10002 through sendMessage.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

public class RegisterTask extends DialogTask {
	private Activity activity;
	private Register register;
	private Handler handler;
	private String errorMessage;

	public RegisterTask(Activity context, boolean showProgressDialog,
			Register register, Handler handler) {
		super(context, showProgressDialog);
		this.activity = context;
		this.register = register;
		this.handler = handler;
		errorMessage = null;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
		try {
			result = request();
		} catch (Exception ex) {
			// A null register makes getNickName throw, and that ends up here as a register-failed
			// message.
			errorMessage = activity.getString(R.string.str_register_failed);
			ex.printStackTrace();
		}
		return result;
	}

	private boolean request() throws Exception {
		boolean result = false;
		ResponseData data = WeatherApi
				.checkNickname(register.getNickName());
		if (data != null && data.isSuccess()) {
			String jsonData = data.getData();
			// An empty nickname reply is treated the same as "1", so both stop before registration
			// with the nickname-exists message.
			if (TextUtils.isEmpty(jsonData) || jsonData.equals("1")) {
				errorMessage = activity.getString(R.string.str_nick_name_exist);
				return result;
			}
			// Reuses data and jsonData for the registration reply.
			data = WeatherApi.registerUser(register);
			if (data != null && data.isSuccess()) {
				jsonData = data.getData();
				if (TextUtils.isEmpty(jsonData)) {
					errorMessage = activity.getString(R.string.str_register_failed);
				} else if (jsonData.equals("10")) {
					errorMessage = activity.getString(R.string.str_register_tip7);
				} else if (jsonData.equals("11")) {
					result = true;
				} else {
					errorMessage = activity.getString(R.string.str_register_failed);
				}

			} else {
				errorMessage = activity.getString(R.string.str_register_failed);
			}

		} else {
			errorMessage = activity.getString(R.string.str_register_failed);
		}
		return result;
	}

	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null) {
			if(!result){
				// Ensures the toast always has text even if no branch set one.
				if(TextUtils.isEmpty(errorMessage)){
					errorMessage = activity
							.getString(R.string.str_register_failed);
				}
				ToastUtils.showToast(errorMessage, false);
			}else{
				// Success sends only the code; the Register is not attached.
				Message message = new Message();
				message.what = 10002;
				handler.sendMessage(message);
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			ToastUtils.showToast(activity.getString(R.string.str_register_failed),
					false);
		}
	}
}
