/*
 * Click handler that only closes the given tip dialog and skips a null one. It keeps the activity
 * reference but changes none of its state.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.CommonTipDialog;

class HealthSettingDialogDismissListener implements View.OnClickListener {
    final HealthSettingItemActivity activity;
    private final CommonTipDialog dialog;


    HealthSettingDialogDismissListener(HealthSettingItemActivity activity, CommonTipDialog dialog) {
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
