/*
 * Applies background results to the health screen on the handler's thread. These are a health-data
 * load that succeeded or failed, login and logout state changes, and the nearest monitoring
 * station found from coordinates.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rk.android.weather.entity.HealthData;
import com.rk.android.weather.entity.NearByStation;

class HealthHandler extends Handler {

    final HealthActivity activity;

    HealthHandler(HealthActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Success and failure both clear the loading flag, hide the title spinner and put the
        // selected date back in the title. Only success passes the HealthData on to the activity.
        if (msg.what == 10001) {
            activity.loading = false;
            activity.titleProgress.setVisibility(View.GONE);
            activity.titleText.setText(activity.selectedDateText);
            activity.setHealthData((HealthData) msg.obj);
        } else if (msg.what == 10002) {
            activity.loading = false;
            activity.titleProgress.setVisibility(View.GONE);
            activity.titleText.setText(activity.selectedDateText);
        } else if (msg.what == 10003) {
            // Codes 10003 and 10004 only forward the login state change. The loading flag and the
            // title are not touched here.
            activity.onLoginResume();
        } else if (msg.what == 10004) {
            activity.onLogoutState();
        } else if (msg.what == 10005) { // 根据经纬度获取了最近的监测站点
            activity.showStation((NearByStation)msg.obj);
        }
    }
}
