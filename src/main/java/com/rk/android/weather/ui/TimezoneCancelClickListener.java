/*
 * Cancels a time-zone change by closing the ChangeTzDialog without saving anything to the settings
 * activity.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.ChangeTzDialog;

class TimezoneCancelClickListener implements View.OnClickListener {
    private final ChangeTzDialog dialog;

    final HealthSettingAllActivity activity;

    TimezoneCancelClickListener(HealthSettingAllActivity activity, ChangeTzDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
