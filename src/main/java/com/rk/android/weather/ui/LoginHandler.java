/*
 * Main-thread handler that turns two message codes into LoginActivity calls, and any other code is
 * ignored after the base Handler sees it.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.entity.Register;

class LoginHandler extends Handler {
    final LoginActivity activity;


    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // 10001 logs in automatically with the Register carried in obj. 10002 is LoginTask's
        // success.
        if(message.what == 10001) {
            // obj must be a Register, or the cast throws ClassCastException.
            this.activity.autoLogin((Register)message.obj);
        } else if(message.what == 10002) {
            this.activity.onLoginSuccess();
        }

    }
}
