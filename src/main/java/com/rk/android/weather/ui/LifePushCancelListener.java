/*
 * Cancel action of a reminder-time dialog. It dismisses the dialog when it is not null and reads
 * none of its choices.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.RemindTimeDialog;

class LifePushCancelListener implements View.OnClickListener {
    final LifePushSettingActivity activity;
    private final RemindTimeDialog dialog;


    LifePushCancelListener(LifePushSettingActivity activity, RemindTimeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

    }
}
