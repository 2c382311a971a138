/*
 * Pushes a reminder's id and state to WeatherApi.setHealthPush and reports back through the
 * Handler. A failure, a null Remind or a timeout cancel shows str_change_failed and sends 10005;
 * success sends 10004. The Remind rides in msg.obj in every case, so each message carries the item
 * it concerns.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Remind;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

public class RemindUpdateTask extends DialogTask {

	private Activity activity = null;
	private Remind remind = null;
	private Handler handler = null;
	
	public RemindUpdateTask(Activity activity, boolean dialog, Remind remind, Handler handler) {
		super(activity, dialog);
		this.activity = activity;
		this.remind = remind;
		this.handler = handler;
	}
	
	@Override
	protected Boolean runTask(Void... params) {
		try{
			// A null Remind becomes a false result rather than an exception, so onTaskResult still
			// toasts and sends 10005.
			if (this.remind == null) {
				return false;
			}
			ResponseData responseData = WeatherApi.setHealthPush(
					this.remind.getId(), this.remind.getState());
			return responseData != null && responseData.isSuccess() ? 
						true : false;
		} catch(Exception e) {			
			return false;
		}
	}

	
	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		// With a null handler neither the toast nor the message is produced.
		if (handler != null)  {
			Message msg = new Message();
			if (!result) {
				ToastUtils.showToast(activity.getString(R.string.str_change_failed), false);
				msg.what = 10005;
			} else {
				msg.what = 10004;
			}
			msg.obj = this.remind;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			ToastUtils.showToast(activity.getString(R.string.str_change_failed), false);
			Message msg = new Message();
			msg.what = 10005;
			msg.obj = this.remind;
			handler.sendMessage(msg);
		}
	}
	
}
