package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handles only code 10001, sent after a draft is saved or sent, which reloads the list.
 */
class DraftsHandler extends Handler {

    final DraftsActivity activity;

    DraftsHandler(DraftsActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Every other code is ignored.
        super.handleMessage(msg);

        // Reloading reads the drafts again, so the list reflects the save or send.
        if (msg.what == 10001) {
            activity.loadDrafts();
        }
    }
}
