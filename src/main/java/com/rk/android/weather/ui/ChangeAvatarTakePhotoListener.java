/*
 * Click handler for the take-photo choice of the avatar dialog: it closes the dialog, then asks
 * ChangeUserInfoActivity to start the camera.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.ChangeAvatarDialog;

/**
 * Closes the avatar dialog, then starts the camera for a new avatar.
 */
class ChangeAvatarTakePhotoListener implements View.OnClickListener {

    private final ChangeAvatarDialog dialog;
    private final ChangeUserInfoActivity activity;

    ChangeAvatarTakePhotoListener(ChangeUserInfoActivity activity, ChangeAvatarDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The camera starts even when no dialog was given.
        activity.startCamera();
    }
}
