/*
 * Handler bound to the looper of the thread that creates it; each message it receives invalidates
 * the LightView.
 */
package com.rk.android.weather.ui.view.weather_view;

import android.os.Handler;
import android.os.Message;

class LightHandler extends Handler {

    final LightView view;

    LightHandler(LightView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        view.invalidate();// REDRAW EVERYTING AGAIN
    }

}
