/*
 * Confirms a reminder-time edit. It closes the dialog, then passes the RemindTime being edited to
 * the activity's updateTime, together with the dialog's cycle code, week index and time string.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.entity.RemindTime;
import com.rk.android.weather.ui.view.RemindTimeDialog;

class ItemTimeConfirmListener implements View.OnClickListener{
    private final RemindTimeDialog dialog;

    private final RemindTime time;

    final HealthSettingItemActivity activity;

    ItemTimeConfirmListener(HealthSettingItemActivity activity, RemindTimeDialog dialog, RemindTime time) {
        this.activity = activity;
        this.dialog = dialog;
        this.time = time;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // All three values are read after dismiss(), so the dialog must keep its selections once
        // it is closed.
        this.activity.updateTime(time, dialog.getCycleCode(), dialog.getWeekIndex(),
                dialog.getTimeString());
    }
}
