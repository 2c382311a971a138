package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Dispatches the life list results of one type onto the handler's thread.
 */
class DisLifeTypeHandler extends Handler {

    final DisLifeTypeActivity activity;

    DisLifeTypeHandler(DisLifeTypeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == DisLifeTypeActivity.MSG_LOAD_DONE) {
            activity.showLifeList((List) msg.obj);
        } else if (msg.what == DisLifeTypeActivity.MSG_LOAD_FAILED) {
            activity.showEmptyTip();
        } else if (msg.what == DisLifeTypeActivity.MSG_LOAD_MORE) {
            // Only asks for the next page. The list changes when that page's result arrives.
            activity.loadNextPage();
        } else if (msg.what == DisLifeTypeActivity.MSG_REFRESH) {
            // Clearing loadingMore lets another page be requested.
            activity.loadingMore = false;
            activity.appendLifeList((List) msg.obj);
        } else if (msg.what == DisLifeTypeActivity.MSG_ERROR) {
            // For example, a failed page 3 sets pageIndex back to 2.
            activity.loadingMore = false;
            // A failed page load steps the page back so that page is retried, never below 1.
            if (activity.pageIndex > 1) activity.pageIndex --;
        }
    }
}
