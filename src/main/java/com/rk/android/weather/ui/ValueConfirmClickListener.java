/*
 * Checks and applies the value entered in ChangeSmDialog. A value of exactly 0 is rejected with an
 * error toast. With no network a connectivity toast is shown and the dialog stays open. Otherwise
 * the dialog closes and the activity's saveSmValue stores the value.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.ui.view.ChangeSmDialog;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

class ValueConfirmClickListener implements View.OnClickListener {

    private final ChangeSmDialog dialog;

    final HealthSettingAllActivity activity;

    ValueConfirmClickListener(HealthSettingAllActivity activity, ChangeSmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final float smv = dialog.getSmValue();
        if (smv == 0) { // 输入值无效
            ToastUtils.showToast(this.activity.getString(R.string.str_sm_error), false);
        } else {
            // The network is checked only after the value passes validation, so invalid input
            // always gets the value-error toast first.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.showToast(activity.getString(R.string.str_connectivity_failed_), false);
                // Returning without dismissing keeps the entered value in the open dialog for a
                // retry.
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            activity.saveSmValue(smv);
        }
    }
}
