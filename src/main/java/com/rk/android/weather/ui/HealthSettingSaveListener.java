/*
 * Save action of the reminder-time dialog. It closes the dialog, reads back the chosen cycle code,
 * week index and time string, and hands them to the activity to add a new reminder.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.RemindTimeDialog;

class HealthSettingSaveListener implements View.OnClickListener {
    final HealthSettingItemActivity activity;
    private final RemindTimeDialog dialog;


    HealthSettingSaveListener(HealthSettingItemActivity activity, RemindTimeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

        // The selections are read after dismiss, so the dialog must still return them once closed.
        this.activity.addTime(this.dialog.getCycleCode(), this.dialog.getWeekIndex(), this.dialog.getTimeString());
    }
}
