/*
 * Applies a picked place name to ShowDraftActivity's location line when message 10001 arrives.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

class ShowDraftHandler extends Handler {
    final ShowDraftActivity activity;
    ShowDraftHandler(ShowDraftActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 10001) {
            if(activity.locationView != null) {
                // Nothing changes unless both locationView and locationInfo exist. The text is
                // locationBase followed by the place name.
                if(activity.locationInfo != null) {
                    activity.locationInfo.setCurrentLocation(String.valueOf(msg.obj));
                    activity.locationView.setText(activity.locationBase + String.valueOf(msg.obj));
                }
            }
        }
    }

}
