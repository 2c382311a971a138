/*
 * Maps paging results for the special photo list to activity calls: first page, next-page request,
 * empty tip, appended page and failed page, plus 10006, which shows the loading view and loads
 * again from the first page.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ShowSpecialHandler extends Handler {

    final ShowSpecialActivity activity;

    ShowSpecialHandler(ShowSpecialActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 10001) {
            activity.showFirstPage((List) msg.obj);
        } else if (msg.what == 10002) {
            activity.loadNextPage();
        } else if (msg.what == 10003) {
            activity.showEmptyTip();
        } else if (msg.what == 10004) {
            activity.loadingMore = false;
            activity.appendPhotos((List) msg.obj);
        } else if (msg.what == 10005) {
            activity.loadingMore = false;
            // Stepping back after a failure makes the next load retry the same page; index 1 stays
            // 1.
            if (activity.pageIndex > 1) activity.pageIndex --;
        } else if (msg.what == 10006) {
            activity.showLoading();
            activity.loadFirstPage();
        }
    }
}
