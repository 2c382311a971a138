/*
 * Click handler for a reminder-time dialog that only dismisses it when not null. It reads none of
 * its selections.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.RemindTimeDialog;

class LifePushDismissListener implements View.OnClickListener {
    final LifePushSettingActivity activity;
    private final RemindTimeDialog dialog;


    LifePushDismissListener(LifePushSettingActivity activity, RemindTimeDialog dialog) {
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
