/*
 * Forwards a click to the activity's submitInform method and holds no state beyond the activity.
 */
package com.rk.android.weather.ui;

import android.view.View;

class ShowShiKeActionListener implements View.OnClickListener {

    final ShowShiKeActivity activity;

    ShowShiKeActionListener(ShowShiKeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitInform();
    }
}
