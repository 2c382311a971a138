/*
 * Second option of the MoreDialog: it closes the dialog and then opens the activity's inform
 * dialog, so the menu is gone before the inform dialog appears.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.MoreDialog;

class ShowShiKeOptionBListener implements View.OnClickListener {

    private final MoreDialog dialog;

    final ShowShiKeActivity activity;

    ShowShiKeOptionBListener(ShowShiKeActivity activity, MoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }

        activity.showInformDialog();
    }
}
