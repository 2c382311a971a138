/*
 * Click handler for the cancel choice of the avatar dialog. It dismisses the dialog when one was
 * given and makes no change to the activity or the avatar.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.ChangeAvatarDialog;

/**
 * Closes the avatar dialog without changing anything.
 */
class ChangeAvatarCancelListener implements View.OnClickListener {

    private final ChangeAvatarDialog dialog;
    private final ChangeUserInfoActivity activity;

    ChangeAvatarCancelListener(ChangeUserInfoActivity activity, ChangeAvatarDialog dialog) {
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
