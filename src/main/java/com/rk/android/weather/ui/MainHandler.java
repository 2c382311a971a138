package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MainHandler extends Handler {
    final MainActivity activity;


    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // 10001 shows the red dot and 10002 removes it (GONE, which frees its space).
        // Visibility is set only when it would change.
        if(message.what == 10001) {
            if(this.activity.redDotView.getVisibility() != View.VISIBLE) {
                this.activity.redDotView.setVisibility(View.VISIBLE);
            }
        } else if(message.what == 10002) {
            if(this.activity.redDotView.getVisibility() != View.GONE) {
                this.activity.redDotView.setVisibility(View.GONE);
            }
        } else {
            int what = message.what;
        }

    }
}
