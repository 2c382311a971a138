/*
 * Loads the signed-in user's personal home data as a single MessageCenter object and posts the
 * outcome to a Handler. runTask guards request, which calls WeatherApi.getPersonalHome, checks the
 * response and parses its data with Gson into the messageCenter field. onTaskResult later reads
 * that field to build the message.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.MessageCenter;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.WeatherApi;

public class MessageCenterTask extends DialogTask {
    private Activity activity;
    private Handler handler;
    /**
     * Set only by request, and non-null whenever onTaskResult receives true.
     */
    private MessageCenter messageCenter;
    private String errorMessage;

    public MessageCenterTask(Activity activity, boolean showDialog, Handler handler) {
        super(activity, showDialog);
        this.activity = activity;
        this.handler = handler;
        this.errorMessage = null;
    }

    @Override
    protected Boolean runTask(Void... params) {
        boolean isSucceed = false;
        try {
            isSucceed = request();
        } catch (Exception e) {
            this.errorMessage = activity.getString(R.string.str_server_error);
            isSucceed = false;
            e.printStackTrace();
        }
        return isSucceed;
    }

    private boolean request() throws Exception {
        boolean isSucceed = false;
        ResponseData responseData = WeatherApi.getPersonalHome(WeatherSettings.getUserName());
        if (responseData != null && responseData.isSuccess()) {
            String result = responseData.getData();
            // An empty payload leaves isSucceed false and records a loading-failed text.
            if (TextUtils.isEmpty(result)) {
                this.errorMessage = activity.getString(R.string.str_loading_failed);
            } else {
                Gson gson = new Gson();
                messageCenter = gson.fromJson(result, MessageCenter.class);
                // Unlike the list tasks, a payload that parses to null is treated as a failure.
                if (messageCenter == null) {
                    this.errorMessage = activity.getString(R.string.str_loading_failed);
                } else {
                    isSucceed = true;
                }
            }
        } else {
            this.errorMessage = activity.getString(R.string.str_server_error);
            isSucceed = false;
        }
        return isSucceed;
    }

    @Override
    protected void onTaskResult(Boolean isSucceed) {
        super.onTaskResult(isSucceed);
        if (handler != null) {
            Message msg = new Message();
            // 10002 signals failure; 10001 signals success and carries the MessageCenter as obj.
            if (!isSucceed) {
                msg.what = 10002;
            } else {
                msg.what = 10001;
                msg.obj = messageCenter;
            }
            // sendMessage queues the message on the handler's looper, so it is handled later
            // rather than inside this call.
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (handler != null) {
            Message msg = new Message();
            // Cancellation reports the failure code.
            msg.what = 10002;
            handler.sendMessage(msg);
        }
    }
}
