package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class LifePushSettingHandler extends Handler {
    final LifePushSettingActivity activity;


    LifePushSettingHandler(LifePushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // 10001 carries the remind-time list in obj. 10002 shows the empty tip if no times are left. 10003 and
        // 10004 report whether the save succeeded or failed.
        if(message.what == 10001) {
            this.activity.setRemindTimes((List)message.obj);
        } else if(message.what == 10002) {
            this.activity.showEmptyTip();
        } else if(message.what == 10003) {
            this.activity.onSaveSuccess();
        } else if(message.what == 10004) {
            this.activity.onSaveFailed();
        }

    }
}
