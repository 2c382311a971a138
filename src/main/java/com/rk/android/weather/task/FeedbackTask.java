/*
 * Posts feedback text with the device IMEI from LoginUtil and the app version code to
 * WeatherApi.saveFeedback. On failure or cancel it toasts str_feedback_failed, or the message set
 * in the background. On success it sends 10001 to the Handler. Both outcomes appear only when a
 * handler was given.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

public class FeedbackTask extends DialogTask {

	private Activity activity = null;
	private String content = null;
	private Handler handler = null;
	private String errorMessage = null;
	
	public FeedbackTask(Activity activity,boolean dialog,String content, Handler handler) {
		super(activity, dialog);
		this.activity = activity;
		this.content = content;
		this.handler = handler;
		this.errorMessage = null;
	}
	
	@Override
	protected Boolean runTask(Void... params) {
		try{
			return request();			
		} catch(Exception e) {
			this.errorMessage = activity.getString(R.string.str_feedback_failed);
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean request() throws Exception {
		boolean result = false;
		ResponseData responseData = WeatherApi.saveFeedback(this.content, 
				LoginUtil.getImei(activity, false),  NetworkUtils.getAppVersionCode(activity.getPackageName()));
		// Any non-null successful response counts; unlike the settings tasks, the data field is
		// not checked.
		if (responseData != null && responseData.isSuccess()) {
			result = true;
		} else {
			this.errorMessage = activity.getString(R.string.str_feedback_failed);
		}
		return result;
	}
	
	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null) {
			if (!result) {
				// errorMessage is set on the worker thread and read here after onPostExecute; the
				// fallback covers any failure path that left it null.
				if (TextUtils.isEmpty(errorMessage)) {
					errorMessage = activity.getString(R.string.str_feedback_failed);
				}
				ToastUtils.showToast(errorMessage, false);
			} else {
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
			ToastUtils.showToast(activity.getString(R.string.str_feedback_failed), false);
		}
	}
	
}
