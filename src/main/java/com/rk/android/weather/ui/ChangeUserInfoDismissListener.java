/*
 * On click, closes the avatar dialog and then asks the activity to open the gallery; the gallery
 * opens even when no dialog was passed.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.ChangeAvatarDialog;

class ChangeUserInfoDismissListener implements View.OnClickListener {

    private final ChangeAvatarDialog dialog;
    private final ChangeUserInfoActivity activity;

    ChangeUserInfoDismissListener(ChangeUserInfoActivity activity,
                                  ChangeAvatarDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.startGallery();
    }
}
