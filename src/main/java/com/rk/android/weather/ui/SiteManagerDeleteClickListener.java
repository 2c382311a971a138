/*
 * Removes the favorite at the bound list position: it shows the loading view, starts a
 * CancelFavoriteTask for that position on the application's shared executor, and then closes the
 * dialog.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.RKApplication;
import com.rk.android.weather.ui.view.CommonTipDialog;

class SiteManagerDeleteClickListener implements View.OnClickListener {

    private final CommonTipDialog dialog;

    final SiteManagerActivity activity;

    private final int position;

    SiteManagerDeleteClickListener(SiteManagerActivity activity, int position, CommonTipDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.showLoading();
        // CancelFavoriteTask is an inner class of the activity, so it is created through the
        // activity instance.
        activity.new CancelFavoriteTask(position).executeOnExecutor(
                RKApplication.executor);

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
