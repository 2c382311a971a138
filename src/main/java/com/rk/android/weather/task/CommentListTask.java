/*
 * Fetches one page of comment messages for the signed-in user and reports the outcome to a
 * Handler. runTask wraps request, which calls WeatherApi, parses the JSON array with Gson and
 * stores the list in the comments field. onTaskResult then reads that field and the refresh flag
 * to choose the message code. A first load always asks for page 1, while a refresh asks for the
 * page passed to the constructor.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.Comment;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentListTask extends DialogTask {
    private Activity activity = null;
    /**
     * Page to request when refresh is true; request overwrites it with 1 otherwise.
     */
    private int page;
    private boolean refresh;

    private Handler handler = null;
    /**
     * Stays null when the server returns an empty array, so a success message can carry a null
     * obj.
     */
    private List<Comment> comments;

    /**
     * Localized failure text, set by request or by runTask when an exception is caught.
     */
    private String errorMessage;

    public CommentListTask(Activity activity, boolean showDialog, int page, boolean refresh, Handler handler) {
        super(activity, showDialog);
        this.activity = activity;
        this.page = page;
        this.refresh = refresh;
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
        if (!refresh) {
            page = 1;
        }
        ResponseData responseData = WeatherApi.getCommentMessages(WeatherSettings.getUserName(), page);
        if (responseData != null && responseData.isSuccess()) {
            String result = responseData.getData();
            // An empty payload is a failure, so isSucceed stays false.
            if (TextUtils.isEmpty(result)) {
                errorMessage = activity.getString(R.string.str_loading_failed);
            } else {
                Gson gson = new Gson();
                Comment[] aComments = gson.fromJson(result, Comment[].class);
                // A null or empty array still counts as success and leaves comments unset.
                if (aComments == null || aComments.length == 0) {
                    isSucceed = true;
                } else {
                    comments = new ArrayList<Comment>(Arrays.asList(aComments));
                    if (comments == null || comments.size() == 0) {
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
            // Codes used: 10004 and 10005 for refresh success and failure, 10001 and 10002 for
            // first-load success and failure.
            if (isSucceed) {
                if (refresh) {
                    msg.what = 10004;
                } else {
                    msg.what = 10001;
                }
                msg.obj = comments;
            } else {
                if (refresh) {
                    msg.what = 10005;
                } else {
                    msg.what = 10002;
                }
            }
            // handleMessage is called directly, so the handler code runs at once on this thread
            // instead of being queued.
            handler.handleMessage(msg);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled task reports the same failure code that a failed load would.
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
