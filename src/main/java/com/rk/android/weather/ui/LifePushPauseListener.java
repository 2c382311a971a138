/*
 * Click handler that closes the push settings activity, then dismisses the tip dialog if one was
 * given.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.CommonTipDialog;

class LifePushPauseListener implements View.OnClickListener {
    final LifePushSettingActivity activity;
    private final CommonTipDialog dialog;


    LifePushPauseListener(LifePushSettingActivity activity, CommonTipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // closeActivity is called before dismiss, so the dialog closes after that call returns.
        this.activity.closeActivity();
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

    }
}
