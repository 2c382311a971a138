/*
 * Click listener that only dismisses the given TitledChangeAvatarDialog.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.rk.android.weather.ui.view.TitledChangeAvatarDialog;

class DialogDismissListener implements OnClickListener {
    final MyActivity activity;
    private final TitledChangeAvatarDialog dialog;

    DialogDismissListener(MyActivity activity, TitledChangeAvatarDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog makes the click do nothing instead of throwing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
