/*
 * Calls the activity's showUserInfo on the handler's thread when code 10001 arrives; every other
 * code is ignored.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

class UserManagerHandler extends Handler {

    final UserManagerActivity activity;

    UserManagerHandler(UserManagerActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 10001) {
            activity.showUserInfo();
        }
    }
}
