/*
 * Runs on the handler's thread. For message code 1000 it asks the activity to read its Wi-Fi info,
 * and any other code does nothing.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

class ActivationDeskDeviceHandler extends Handler {
    final ActivationDeskDeviceActivity activity;


    ActivationDeskDeviceHandler(ActivationDeskDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        case 1000:
            this.activity.readWifiInfo();
        default:
        }
    }
}
