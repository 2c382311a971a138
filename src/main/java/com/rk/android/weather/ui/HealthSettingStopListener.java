/*
 * Click handler that saves the activity's reminder times and then dismisses the tip dialog, if
 * any.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.CommonTipDialog;

class HealthSettingStopListener implements View.OnClickListener {
    final HealthSettingItemActivity activity;
    private final CommonTipDialog dialog;


    HealthSettingStopListener(HealthSettingItemActivity activity, CommonTipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Saving comes first, so saveTimes runs even when the dialog reference is null.
        this.activity.saveTimes();
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

    }
}
