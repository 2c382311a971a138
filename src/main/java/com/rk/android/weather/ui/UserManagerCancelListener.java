/*
 * Closes the tip dialog on click and leaves the activity untouched, so nothing the dialog offered
 * is carried out.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.CommonTipDialog;

class UserManagerCancelListener implements View.OnClickListener {

    private final CommonTipDialog dialog;

    final UserManagerActivity activity;

    UserManagerCancelListener(UserManagerActivity activity, CommonTipDialog dialog) {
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
