/*
 * Cancels a reminder-time edit by closing the RemindTimeDialog. It never calls back into the item
 * settings activity, so the edited time stays unchanged.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.RemindTimeDialog;

class ItemDialogCancelListener implements View.OnClickListener {
    private final RemindTimeDialog dialog;

    final HealthSettingItemActivity activity;

    ItemDialogCancelListener(HealthSettingItemActivity activity, RemindTimeDialog dialog) {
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
