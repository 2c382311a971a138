/*
 * Save action when editing an existing reminder. It closes the dialog, then passes the captured
 * RemindTime with the dialog's new cycle code, week index and time string to updateRemindTime.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.entity.RemindTime;
import com.rk.android.weather.ui.view.RemindTimeDialog;

class LifePushRemindSaveListener implements View.OnClickListener {
    final LifePushSettingActivity activity;
    private final RemindTimeDialog dialog;
    private final RemindTime remindTime;


    LifePushRemindSaveListener(LifePushSettingActivity activity, RemindTimeDialog dialog, RemindTime remindTime) {
        this.activity = activity;
        this.dialog = dialog;
        this.remindTime = remindTime;
    }

    @Override
    public void onClick(View view) {
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

        // The RemindTime is the one bound when the dialog opened, so the edit targets that entry
        // rather than adding a new one.
        this.activity.updateRemindTime(this.remindTime, this.dialog.getCycleCode(), this.dialog.getWeekIndex(), this.dialog.getTimeString());
    }
}
