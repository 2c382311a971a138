/*
 * Closes the given new-version dialog when clicked and starts no download, unlike the
 * version-update listener; a null dialog makes the click do nothing.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.NewVersionDialog;

class BaseDismissClickListener implements View.OnClickListener {

    private final NewVersionDialog dialog;
    private final BaseActivity activity;

    BaseDismissClickListener(BaseActivity activity,
                             NewVersionDialog dialog) {
        super();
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
