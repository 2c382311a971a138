/*
 * Fetches one page of the signed-in user's posted messages as Praise objects and reports the
 * result to a Handler. runTask wraps request, which calls WeatherApi.getPostedMessages, parses the
 * JSON array with Gson and keeps the list in praises. onTaskResult combines the success flag with
 * the refresh flag to choose a message code. A first load always asks for page 1, while a refresh
 * uses the page passed to the constructor.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.Praise;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PraiseListTask extends DialogTask {
    private Activity activity = null;
    /**
     * Used only when refresh is true; otherwise request resets it to 1.
     */
    private int page;
    private boolean refresh;

    private Handler handler = null;
    /**
     * Left null when the server sends an empty array, so a success message may carry a null obj.
     */
    private List<Praise> praises;

    /**
     * Localized failure text, filled by request or by runTask on an exception.
     */
    private String errorMessage;

    public PraiseListTask(Activity activity, boolean showDialog, int page, boolean refresh, Handler handler) {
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
        ResponseData responseData = WeatherApi.getPostedMessages(WeatherSettings.getUserName(), page);
        if (responseData != null && responseData.isSuccess()) {
            String result = responseData.getData();
            // An empty payload is a failure, so isSucceed stays false.
            if (TextUtils.isEmpty(result)) {
                errorMessage = activity.getString(R.string.str_loading_failed);
            } else {
                Gson gson = new Gson();
                Praise[] aPraises = gson.fromJson(result, Praise[].class);
                // An empty or null array is still a success, with praises left unset.
                if (aPraises == null || aPraises.length == 0) {
                    isSucceed = true;
                } else {
                    praises = new ArrayList<Praise>(Arrays.asList(aPraises));
                    if (praises == null || praises.size() == 0) {
                        isSucceed = true;
                    } else {
                        isSucceed = true;
                    }
                }
            }
        } else {
            errorMessage = activity.getString(R.string.str_server_error);
            isSucceed = false;
        }
        return isSucceed;
    }

    @Override
    protected void onTaskResult(Boolean isSucceed) {
        super.onTaskResult(isSucceed);
        if (handler != null) {
            Message msg = new Message();
            // Success uses 10004 for a refresh or 10001 for a first load; failure uses 10005 or
            // 10002 in the same way.
            if (isSucceed) {
                if (refresh) {
                    msg.what = 10004;
                } else {
                    msg.what = 10001;
                }
                msg.obj = praises;
            } else {
                if (refresh) {
                    msg.what = 10005;
                } else {
                    msg.what = 10002;
                }
            }
            // handleMessage is invoked directly, so the handler runs at once on this thread rather
            // than through the message queue.
            handler.handleMessage(msg);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation sends the same failure code as a failed load for the current refresh mode.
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
