/*
 * Dialog button listener that closes the avatar dialog and then asks MyActivity to take a photo.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.rk.android.weather.ui.view.TitledChangeAvatarDialog;

class MyActivityCDialogClickListener implements OnClickListener {
    final MyActivity activity;
    private final TitledChangeAvatarDialog dialog;
    MyActivityCDialogClickListener(MyActivity activity, TitledChangeAvatarDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first and a null dialog is skipped, so takePhoto runs in either
        // case.
        if(dialog != null) dialog.dismiss();
        activity.takePhoto();
    }
}
