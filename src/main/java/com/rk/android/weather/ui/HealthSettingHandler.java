package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.entity.Remind;

import java.util.List;

/**
 * Sends results to the settings activity: the reminders list, the empty tip, a reminder to save,
 * a saved reminder and a reminder whose state is toggled.
 */
class HealthSettingHandler extends Handler {

    final HealthSettingActivity activity;

    HealthSettingHandler(HealthSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 10001) {
            // obj must be a List of Remind. The cast is unchecked, so a wrong element type fails
            // later.
            activity.showReminds((List<Remind>) msg.obj);
        } else if (msg.what == 10002) {
            activity.showEmptyTip();
        } else if (msg.what == 10003) {
            activity.saveRemind((Remind) msg.obj);
        } else if (msg.what == 10004) {
            activity.onRemindSaved();
        } else if (msg.what == 10005) {
            activity.toggleRemindState((Remind) msg.obj);
        }
    }
}
