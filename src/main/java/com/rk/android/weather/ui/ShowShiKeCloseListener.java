/*
 * Closes the activity's inform dialog on click if one exists; the reference is kept, unlike the
 * base health dialog listener.
 */
package com.rk.android.weather.ui;

import android.view.View;

class ShowShiKeCloseListener implements View.OnClickListener {

    final ShowShiKeActivity activity;

    ShowShiKeCloseListener(ShowShiKeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.informDialog != null) {
            activity.informDialog.dismiss();
        }
    }
}
