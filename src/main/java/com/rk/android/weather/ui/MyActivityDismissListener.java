/*
 * Dialog button listener that closes the avatar dialog and then asks MyActivity to pick an image
 * from the gallery.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.rk.android.weather.ui.view.TitledChangeAvatarDialog;

class MyActivityDismissListener implements OnClickListener {
    final MyActivity activity;
    private final TitledChangeAvatarDialog dialog;
    MyActivityDismissListener(MyActivity activity, TitledChangeAvatarDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog is skipped, so pickFromGallery still runs.
        if(dialog != null) dialog.dismiss();
        activity.pickFromGallery();
    }
}
