/*
 * Dismisses the activity's health dialog on click and clears the reference, so a repeat click
 * finds it null and does nothing.
 */
package com.rk.android.weather.ui;

import android.view.View;

class BaseDialogDismissListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseDialogDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.healthDialog != null) {
            activity.healthDialog.dismiss();
            activity.healthDialog = null;
        }
    }
}
