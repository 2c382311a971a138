/*
 * Delivers the results of loading and saving a reminder's times to the item settings activity, on
 * the handler's thread. Codes are matched against the activity's MSG_ constants.
 */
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
        if (msg.what == HealthSettingItemActivity.MSG_TIMES_LOADED) {
            // The list is passed on as a raw List, so its element type is whatever the loader
            // posted.
            this.activity.showTimes((List) msg.obj);
        } else if (msg.what == HealthSettingItemActivity.MSG_LOAD_FAILED) {
            this.activity.showEmptyTip();
        } else if (msg.what == HealthSettingItemActivity.MSG_TIMES_SAVED) {
            this.activity.onSaveSuccess();
        } else if (msg.what == HealthSettingItemActivity.MSG_SAVE_FAILED) {
            // A failed save calls the same showEmptyTip as a failed load, so this handler has no
            // separate save-error path.
            this.activity.showEmptyTip();
        }
    }
}
