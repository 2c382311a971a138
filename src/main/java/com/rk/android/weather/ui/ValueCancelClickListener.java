/*
 * Cancels a value change by closing the ChangeSmDialog without saving anything to the settings
 * activity.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.ChangeSmDialog;

class ValueCancelClickListener implements View.OnClickListener {
    private final ChangeSmDialog dialog;

    final HealthSettingAllActivity activity;

    ValueCancelClickListener(HealthSettingAllActivity activity, ChangeSmDialog dialog) {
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
