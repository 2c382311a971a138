package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 10001 is the loaded list, 10003 save success; 10002 and 10004 show the empty tip if there are no times.
 */
class HealthSettingItemHandler extends Handler {

    final HealthSettingItemActivity activity;

    HealthSettingItemHandler(HealthSettingItemActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 10001) {
            // obj is used as a raw List, so element types are not checked here.
            this.activity.showTimes((List) msg.obj);
        } else if (msg.what == 10002) {
            this.activity.showEmptyTip();
        } else if (msg.what == 10003) {
            this.activity.onSaveSuccess();
        } else if (msg.what == 10004) {
            this.activity.showEmptyTip();
        }
    }
}
