/*
 * Logs a user in through RKService.loginSync, first starting that service if no instance exists
 * and waiting until one appears. On success it starts the service's alarm. On failure it calls
 * WeatherApi.login only to choose an error message from the returned code. onTaskResult then
 * either toasts that message or saves the password and sends 10002 to the handler; both steps
 * happen only when a handler was given.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.service.RKService;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

public class LoginTask extends DialogTask {
	private Activity activity;
	private Register register;
	private Handler handler;
	private String errorMessage;

	public LoginTask(Activity context, boolean showProgressDialog,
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
			// Any exception, including one from the service or the fallback call, becomes the
			// generic login-failed text.
			errorMessage = activity.getString(R.string.str_login_failed);
			ex.printStackTrace();
		}
		return result;
	}

	private boolean request() throws Exception {
		boolean result = false;
		// A missing Register fails at once, before any service is started.
		if (register == null) {
			errorMessage = activity.getString(R.string.str_login_failed);
			return result;
		}
		if(RKService.instance==null&&activity!=null){
			activity.startService(new Intent(activity,RKService.class));
		}
		// Wait until the service has been created
		while (RKService.instance==null) {
		}
		// RKService.instance is non-null here, because the loop above only exits once it is set.
		result = RKService.instance.loginSync(register.getUserName(), register.getPassword());
		if(result){
			RKService.instance.startAlarm();
		}else{
			// This second call never changes the result, which stays false; it only supplies the
			// reason shown to the user.
			ResponseData data = WeatherApi.login(register);
			if (data != null && data.isSuccess()) {
				String jsonData = data.getData();
				if (TextUtils.isEmpty(jsonData)) {
					errorMessage = activity.getString(R.string.str_login_failed);
				} else if (jsonData.equals("12")) {
					errorMessage = activity.getString(R.string.str_login_tip4);
				} else if (jsonData.equals("13")) {
					errorMessage = activity.getString(R.string.str_login_tip5);
				} else {
					errorMessage = activity.getString(R.string.str_login_failed);
				}

			} else {
				errorMessage = activity.getString(R.string.str_login_failed);
			}
		}
		return result;
	}

	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null) {
			if(!result){
				// Falls back to the generic text if no path set a message.
				if(TextUtils.isEmpty(errorMessage)){
					errorMessage = activity
							.getString(R.string.str_login_failed);
				}
				ToastUtils.showToast(errorMessage, false);
			}else{
				// The password is stored only after a successful login, so a failed attempt leaves
				// the saved password unchanged.
				WeatherSettings.setPassword(register.getPassword());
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
			// Cancellation only shows a toast; the handler is not sent any message.
			ToastUtils.showToast(activity.getString(R.string.str_login_failed),
					false);
		}
	}
}
