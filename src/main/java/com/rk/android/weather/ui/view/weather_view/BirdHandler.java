/*
 * Handler bound to the looper of the thread that creates it; every message redraws the given
 * BirdView.
 */
package com.rk.android.weather.ui.view.weather_view;

import android.os.Handler;
import android.os.Message;

class BirdHandler extends Handler {

    final BirdView view;

    BirdHandler(BirdView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        view.invalidate();// ЗАНОВО РИСУЕМ VIEW
    }

}
