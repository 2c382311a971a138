package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handles only code 10001, the password change succeeded; other codes are ignored.
 */
class ChangePwdHandler extends Handler {

    final ChangePwdActivity activity;

    ChangePwdHandler(ChangePwdActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 10001) {
            activity.onChangeSuccess();
        }
    }
}
