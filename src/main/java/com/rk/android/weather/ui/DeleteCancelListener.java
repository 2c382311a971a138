/*
 * Click handler for the cancel button of the draft delete dialog. It only dismisses the dialog, so
 * the draft, its photo and the list stay as they were.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.CommonTipDialog;

/**
 * Closes the delete confirmation and keeps the draft.
 */
class DeleteCancelListener implements View.OnClickListener {
    final DraftsActivity activity;
    private final CommonTipDialog dialog;

    DeleteCancelListener(DraftsActivity activity, CommonTipDialog dialog) {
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
