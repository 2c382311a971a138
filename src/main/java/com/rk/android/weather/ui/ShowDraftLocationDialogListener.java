/*
 * Dialog button listener for ShowDraftActivity. It saves the draft silently through the activity,
 * then closes the dialog, skipping the dismiss when no dialog was given.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.rk.android.weather.ui.view.CommonTipDialog;

class ShowDraftLocationDialogListener implements OnClickListener {
    final ShowDraftActivity activity;
    private final CommonTipDialog dialog;
    ShowDraftLocationDialogListener(ShowDraftActivity activity, CommonTipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.saveDraftSilently();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
