/*
 * Handles the cancel button of the date dialog on the user-info edit screen by closing the dialog
 * and leaving the birthday text as it was.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.DateChooseDialog;

class EditUserInfoCancelClickListener implements View.OnClickListener {
    final EditUserInfoActivity activity;

    private final DateChooseDialog dialog;

    EditUserInfoCancelClickListener(EditUserInfoActivity activity, DateChooseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog makes the click do nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
