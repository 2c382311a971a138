/*
 * Maps paging results for the weather life list to activity calls: 10001 shows the first page,
 * 10002 the empty tip, 10003 requests the next page, 10004 appends a page, and 10005 recovers from
 * a failed page.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class WeatherLifeHandler extends Handler {

    final WeatherLifeActivity activity;

    WeatherLifeHandler(WeatherLifeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 10001) {
            activity.showFirstPage((List) msg.obj);
        } else if (msg.what == 10002) {
            activity.showEmptyTip();
        } else if (msg.what == 10003) {
            activity.loadNextPage();
        } else if (msg.what == 10004) {
            activity.loadingMore = false;
            activity.appendPage((List) msg.obj);
        } else if (msg.what == 10005) {
            // Clearing loadingMore allows another load, and the step back retries the failed page;
            // page 1 stays 1.
            activity.loadingMore = false;
            if (activity.pageIndex > 1) activity.pageIndex --;
        }
    }
}
