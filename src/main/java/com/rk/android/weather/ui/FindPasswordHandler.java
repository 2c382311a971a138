/*
 * Receives password-recovery results posted from background work and calls the matching step on
 * the find-password activity, on the thread that built the handler, so those steps can touch
 * views.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Sends message codes to the activity: 10001 countdown tick, 10002 code sent, 10003 code send
 * failed, 10004 password reset.
 */
class FindPasswordHandler extends Handler {
    final FindPasswordActivity activity;

    FindPasswordHandler(FindPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Codes outside 10001 to 10004 have no effect. A countdown sends 10001 once per tick, so
        // onCountdownTick may run many times for one request.
        if (msg.what == 10001) {
            activity.onCountdownTick();
        } else if (msg.what == 10002) {
            activity.onCodeSent();
        } else if (msg.what == 10003) {
            activity.onCodeSendFailed();
        } else if (msg.what == 10004) {
            activity.onResetSuccess();
        }
    }
}
