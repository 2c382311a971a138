/*
 * Maps system message results to activity calls: 10001 shows the fetched list with the flag false,
 * 10002 calls showLocalMessages, and 10003 to 10005 handle the next-page request, an appended page
 * and a failed page.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class SystemMessageHandler extends Handler {

    final SystemMessageActivity activity;

    SystemMessageHandler(SystemMessageActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 10001) {
            activity.showMessages((List) msg.obj, false);
        } else if (msg.what == 10002) {
            activity.showLocalMessages();
        } else if (msg.what == 10003) {
            activity.loadNextPage();
        } else if (msg.what == 10004) {
            activity.loadingMore = false;
            activity.appendMessages((List) msg.obj);
        } else if (msg.what == 10005) {
            // On failure the busy flag is cleared and the page index steps back without going
            // below 1, e.g. 2 becomes 1.
            activity.loadingMore= false;
            if (activity.pageIndex > 1) {
                activity.pageIndex --;
            }
        }
    }
}
