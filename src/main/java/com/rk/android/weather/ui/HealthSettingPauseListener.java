/*
 * Click handler that closes the settings page through the activity, then dismisses the tip dialog
 * if one was given.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.CommonTipDialog;

class HealthSettingPauseListener implements View.OnClickListener {
    final HealthSettingItemActivity activity;
    private final CommonTipDialog dialog;


    HealthSettingPauseListener(HealthSettingItemActivity activity, CommonTipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // closePage is called before dismiss, so the dialog closes only after the page call
        // returns.
        this.activity.closePage();
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

    }
}
