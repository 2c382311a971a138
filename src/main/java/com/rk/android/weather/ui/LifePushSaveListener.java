/*
 * Save action of the new-reminder dialog. It closes the dialog and hands its cycle code, week
 * index and time string to the activity to add a reminder.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.RemindTimeDialog;

class LifePushSaveListener implements View.OnClickListener {
    final LifePushSettingActivity activity;
    private final RemindTimeDialog dialog;


    LifePushSaveListener(LifePushSettingActivity activity, RemindTimeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

        // The values are read after dismiss, so the dialog must still return them once closed.
        this.activity.addRemindTime(this.dialog.getCycleCode(), this.dialog.getWeekIndex(), this.dialog.getTimeString());
    }
}
