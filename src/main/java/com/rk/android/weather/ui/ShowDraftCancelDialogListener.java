/*
 * Cancel button of ShowDraftActivity's tip dialog. It leaves the screen through onSwipeBack, then
 * closes the dialog if one was given.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.rk.android.weather.ui.view.CommonTipDialog;

class ShowDraftCancelDialogListener implements OnClickListener {
    final ShowDraftActivity activity;
    private final CommonTipDialog dialog;
    ShowDraftCancelDialogListener(ShowDraftActivity activity, CommonTipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.onSwipeBack();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
