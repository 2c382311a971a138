/*
 * Turns result codes from background loads into ranking-screen updates: first page, empty tip,
 * next-page request, appended page, or failed page.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class AqiPmHandler extends Handler {

    final AqiPmActivity activity;

    AqiPmHandler(AqiPmActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 100001) {
            activity.showRanks((List) msg.obj);
        } else if (msg.what == 100002) {
            activity.showEmptyTip();
        } else if (msg.what == 100003) {
            activity.loadNextPage();
        } else if (msg.what == 100004) {
            activity.loading = false;
            activity.appendRanks((List) msg.obj);
        } else if (msg.what == 100005) {
            activity.loading = false;
            // Clearing loading allows another request, and stepping back makes the failed page
            // load again, e.g. page 3 becomes 2; page 1 is never lowered.
            if (activity.page > 1) activity.page --;
        }
    }
}
