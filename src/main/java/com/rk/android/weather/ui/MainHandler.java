package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final MainActivity activity;


    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // 10001 shows the red dot and 10002 removes it (8 = GONE, which frees its space).
        // Visibility is set only when it would change.
        if(message.what == 10001) {
            if(this.activity.redDotView.getVisibility() != 0) {
                this.activity.redDotView.setVisibility(0);
            }
        } else if(message.what == 10002) {
            if(this.activity.redDotView.getVisibility() != 8) {
                this.activity.redDotView.setVisibility(8);
            }
        } else {
            int what = message.what;
        }

    }
}
