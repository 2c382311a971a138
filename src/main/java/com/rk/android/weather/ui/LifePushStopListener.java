/*
 * Click handler that saves the push settings through the activity, then dismisses the tip dialog
 * if any.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.CommonTipDialog;

class LifePushStopListener implements View.OnClickListener {
    final LifePushSettingActivity activity;
    private final CommonTipDialog dialog;


    LifePushStopListener(LifePushSettingActivity activity, CommonTipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Saving comes first, so it runs even when the dialog reference is null.
        this.activity.savePushSettings();
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

    }
}
