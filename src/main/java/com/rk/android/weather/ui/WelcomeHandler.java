/*
 * Decides what the welcome screen does when loading ends with code 1001: if needStartService is
 * false it shows a connectivity toast and finishes, otherwise it opens the main screen and checks
 * for a new version.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.R;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

class WelcomeHandler extends Handler {

    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 1001) {
            if (!activity.needStartService) {
                // The toast text depends on whether a network is available at this moment.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showToast(activity.getString(R.string.str_connectivity_failed_), false);
                } else {
                    ToastUtils.showToast(activity.getString(R.string.str_connectivity_failed), false);
                }
                activity.finish();
            } else {
                activity.openActivity(MainActivity.class);
                activity.checkNewVersion();
            }
        }
    }
}
