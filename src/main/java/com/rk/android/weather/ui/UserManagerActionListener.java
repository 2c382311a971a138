/*
 * On click, calls the activity's logout first and then closes the tip dialog, so logout runs even
 * when the dialog is null.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.CommonTipDialog;

class UserManagerActionListener implements View.OnClickListener {

    private final CommonTipDialog dialog;

    final UserManagerActivity activity;

    UserManagerActionListener(UserManagerActivity activity, CommonTipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.logout();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
