/*
 * Closes the MoreDialog it was built with and does nothing else; the two option listeners for that
 * dialog also dismiss it before acting.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.MoreDialog;

class ShowShiKeDismissListener implements View.OnClickListener {

    private final MoreDialog dialog;
    final ShowShiKeActivity activity;

    ShowShiKeDismissListener(ShowShiKeActivity activity, MoreDialog dialog) {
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
