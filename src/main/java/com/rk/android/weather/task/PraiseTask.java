/*
 * Sends a praise for a photo to WeatherApi with the photo id, the user name from WeatherSettings
 * and the caller's token. It then reports the outcome to a Handler via sendMessage: 10003 on
 * success, 10004 on failure or cancellation. Each failure also shows a toast, using errorMessage
 * when it is set and the praise-failed string otherwise.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

public class PraiseTask extends DialogTask {

	private Handler handler;
	private Activity activity;
	private String photoId;
	private String token;
	private String errorMessage;

	public PraiseTask(Activity activity, boolean isRunDialog, String photoId, String token, Handler handler) {
		super(activity, isRunDialog);

		this.activity = activity;
		this.photoId = photoId;
		this.token = token;
		this.handler = handler;
		errorMessage = null;
	}

	@Override
	protected Boolean runTask(Void... voids) {
		boolean result = true;

		try {
			result = request();
		} catch (Exception e) {
			errorMessage = activity.getString(R.string.str_praise_failed);
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	private boolean request() throws Exception {
		boolean result = true;

		ResponseData response = WeatherApi.praisePic(photoId, WeatherSettings.getUserName(), token);
		// Only the response's success flag is checked; any data it carries is ignored.
		if (response == null || !response.isSuccess()) {
			errorMessage = activity.getString(R.string.str_praise_failed);
			result = false;
		}

		return result;
	}

	@Override
	protected void onTaskResult(final Boolean result) {
		super.onTaskResult(result);

		if (handler != null) {
			Message msg = new Message();
			if (result) {
				msg.what = 10003;
			} else {
				if (TextUtils.isEmpty(errorMessage)) {
					errorMessage = activity.getString(R.string.str_praise_failed);
				}
				
				// The toast is shown before the message is sent, and only inside the handler
				// check, so with a null handler a failure shows nothing.
				ToastUtils.showToast(errorMessage, false);
				msg.what = 10004;
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (handler != null) {
			// As in onTaskResult, the cancellation toast depends on a handler being present.
			ToastUtils.showToast(activity.getString(R.string.str_praise_failed), false);
			Message msg = new Message();
			msg.what = 10004;
			handler.sendMessage(msg);
		}
	}
}
