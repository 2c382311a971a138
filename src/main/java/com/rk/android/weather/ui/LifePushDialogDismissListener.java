/*
 * Click handler that only dismisses the given tip dialog, skipping a null one. It leaves the
 * activity's state untouched.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.CommonTipDialog;

class LifePushDialogDismissListener implements View.OnClickListener {
    final LifePushSettingActivity activity;
    private final CommonTipDialog dialog;


    LifePushDialogDismissListener(LifePushSettingActivity activity, CommonTipDialog dialog) {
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
