/*
 * Maps user center results to activity calls; unlike the list handlers, code 10004 carries a Long
 * total count instead of a list and passes it on as a primitive long.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.entity.UserCenter;

class UserCenterHandler extends Handler {

    final UserCenterActivity activity;

    UserCenterHandler(UserCenterActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 10001) {
            activity.showUserCenter((UserCenter) msg.obj);
        } else if (msg.what == 10002) {
            activity.showEmptyTip();
        } else if (msg.what == 10003) {
            activity.loadNextPage();
        } else if (msg.what == 10004) {
            activity.loadingMore = false;
            // Unboxing requires obj to be a non-null Long; any other payload type fails the cast.
            activity.updateTotalCount(((Long) msg.obj).longValue());
        } else if (msg.what == 10005) {
            activity.loadingMore = false;
            // Failed page: step back so the next load retries it, keeping the index at 1 or more.
            if (activity.pageIndex > 1) activity.pageIndex --;
        }
    }
}
