/*
 * Checks and applies the time-zone offset chosen in ChangeTzDialog. A value of exactly 0 gets an
 * error toast. With no network a connectivity toast is shown and the dialog stays open. Otherwise
 * the dialog closes and the activity saves the value.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.ui.view.ChangeTzDialog;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

class TimezoneConfirmClickListener implements View.OnClickListener {

    private final ChangeTzDialog dialog;

    final HealthSettingAllActivity activity;

    TimezoneConfirmClickListener(HealthSettingAllActivity activity, ChangeTzDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        float tzValue = this.dialog.getTzValue();
        // An exact 0 counts as invalid input, and the dialog stays open so the user can enter
        // another value.
        if (tzValue == 0) {
            ToastUtils.showToast(activity.getString(R.string.str_tz_error), false);
        } else {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.showToast(activity.getString(R.string.str_connectivity_failed_),
                        false);
                // Returning before dismiss() keeps the dialog and its entry on screen, so the user
                // can confirm again once the network is back.
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            // Saving is left to the activity, and the network check above runs first.
            activity.saveTzValue(tzValue);
        }
    }
}
