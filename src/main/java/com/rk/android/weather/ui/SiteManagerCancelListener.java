/*
 * Closes the given tip dialog on click and starts no task; the stored activity is not touched by
 * the click.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.CommonTipDialog;

class SiteManagerCancelListener implements View.OnClickListener {

    private final CommonTipDialog dialog;

    final SiteManagerActivity activity;

    SiteManagerCancelListener(SiteManagerActivity activity, CommonTipDialog dialog) {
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
