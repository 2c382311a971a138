/*
 * Click handler for a reminder-time dialog that only dismisses it and does nothing when the dialog
 * is null. None of the dialog's choices are read.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.RemindTimeDialog;

class HealthSettingDismissListener implements View.OnClickListener {
    final HealthSettingItemActivity activity;
    private final RemindTimeDialog dialog;


    HealthSettingDismissListener(HealthSettingItemActivity activity, RemindTimeDialog dialog) {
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
