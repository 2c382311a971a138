/*
 * Acts only on code 10001, calling the activity's change-success method on the handler's thread;
 * any other code is ignored.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

class ChangeUserInfoHandler extends Handler {

    final ChangeUserInfoActivity activity;

    ChangeUserInfoHandler(ChangeUserInfoActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 10001) {
            activity.onChangeSuccess();
        }
    }
}
