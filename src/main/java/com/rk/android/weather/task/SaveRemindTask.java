/*
 * Saves a reminder's chosen times to the server for the logged-in user and reports the outcome.
 * request wraps the reminder's id and name, the stored user name and the time list into a
 * RemindTimePojo and passes it to updateRemindTime. It skips the call and returns false when the
 * user name is empty or the reminder is null. runTask converts exceptions to false. onTaskResult
 * and onCancelled hand code 10003 (saved) or 10004 (failed or cancelled) straight to the handler's
 * handleMessage, toasting on failure.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.entity.Remind;
import com.rk.android.weather.entity.RemindTime;
import com.rk.android.weather.entity.RemindTimePojo;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 保存设置的提醒时间 的异步任务.
 *
 */
public class SaveRemindTask extends DialogTask {

	private Activity activity;
	private Remind remind;
    /**
     * May be replaced by an empty list inside request, so a null passed by the caller is not kept.
     */
    private List<RemindTime> remindTimes;
    private Handler handler;
    
	public SaveRemindTask(Activity activity, boolean needShowDialog, Remind remind,
			List<RemindTime> remindTimes, Handler handler) {
		super(activity, needShowDialog);
		this.activity = null;
		this.handler = null;
		this.activity = activity;
		this.remind = remind;
		this.remindTimes = remindTimes;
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
		if (!TextUtils.isEmpty(WeatherSettings.getUserName()) && remind != null) {
			// A null list is sent as an empty one, so the server receives the reminder with no
			// times and the call still goes ahead.
			if (remindTimes == null) {
				remindTimes = new ArrayList<RemindTime>();
			}
			ResponseData response = null;
			RemindTimePojo pojo = new RemindTimePojo(
					remind.getId(),
					remind.getName(), WeatherSettings.getUserName(),
					remindTimes);
			response = WeatherApi.updateRemindTime(pojo);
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
			// handleMessage runs the handler's code synchronously on the current thread; the
			// Message is never queued.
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
