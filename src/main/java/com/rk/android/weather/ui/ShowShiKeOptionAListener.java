/*
 * First option of the MoreDialog: it closes the dialog and then asks the activity to save the
 * photo to the gallery, which happens even when no dialog was passed.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.MoreDialog;

class ShowShiKeOptionAListener implements View.OnClickListener {

    private final MoreDialog dialog;

    final ShowShiKeActivity activity;

    ShowShiKeOptionAListener(ShowShiKeActivity activity, MoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }

        activity.savePhotoToGallery();
    }
}
