/*
 * Fetches one page of messages the signed-in user has received, as Reply objects, and reports the
 * result to a Handler. runTask wraps request, which calls WeatherApi.getReceivedMessages, parses
 * the JSON array with Gson and keeps the list in replies. onTaskResult combines the success and
 * refresh flags to choose the message code. A first load always requests page 1, while a refresh
 * uses the page given to the constructor.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.Reply;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReplyListTask extends DialogTask {
    private Activity activity = null;
    /**
     * Sent to the server only when refresh is true; request resets it to 1 otherwise.
     */
    private int page;
    private boolean refresh;

    private Handler handler = null;
    /**
     * Remains null for an empty server array, so a success message can have a null obj.
     */
    private List<Reply> replies;

    /**
     * Localized failure text, set by request or by runTask when an exception is caught.
     */
    private String errorMessage;

    public ReplyListTask(Activity activity, boolean showDialog, int page, boolean refresh, Handler handler) {
        super(activity, showDialog);
        this.activity = activity;
        this.page = page;
        this.refresh = refresh;
        this.handler = handler;
        errorMessage = null;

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
        if (!refresh) {
            page = 1;
        }
        ResponseData responseData = WeatherApi.getReceivedMessages(WeatherSettings.getUserName(), page);
        if (responseData != null && responseData.isSuccess()) {
            String result = responseData.getData();
            // An empty payload counts as a failure, so isSucceed stays false.
            if (TextUtils.isEmpty(result)) {
                errorMessage = activity.getString(R.string.str_loading_failed);
            } else {
                Gson gson = new Gson();
                Reply[] aReplies = gson.fromJson(result, Reply[].class);
                // A null or empty array is treated as success, leaving replies unset.
                if (aReplies == null || aReplies.length == 0) {
                    isSucceed = true;
                } else {
                    replies = new ArrayList<Reply>(Arrays.asList(aReplies));
                    if (replies == null || replies.size() == 0) {
                        isSucceed = true;
                    } else {
                        isSucceed = true;
                    }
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
            // A refresh maps to 10004 on success and 10005 on failure; a first load maps to 10001
            // and 10002.
            if (isSucceed) {
                if (refresh) {
                    msg.what = 10004;
                } else {
                    msg.what = 10001;
                }
                msg.obj = replies;
            } else {
                if (refresh) {
                    msg.what = 10005;
                } else {
                    msg.what = 10002;
                }
            }
            // Calling handleMessage directly runs the handler immediately on this thread instead
            // of queuing the message.
            handler.handleMessage(msg);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation reports the failure code that matches the refresh mode.
        if (handler != null) {
            Message msg = new Message();
            if (refresh) {
                msg.what = 10005;
            } else {
                msg.what = 10002;
            }
            handler.handleMessage(msg);
        }
    }
}
