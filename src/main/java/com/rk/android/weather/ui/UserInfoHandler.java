/*
 * Turns result codes from EditUserInfoActivity's background work into screen updates on the looper
 * the handler was built on, by reaching straight into the activity's fields and methods. A
 * finished load and a failed load both hide the title spinner and restore the title; only a
 * finished load carries data to fill in. Any other code is ignored.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.HealthUserInfo;

/**
 * 10001 and 10002 end loading with and without data; 10003 is a successful save. A failed save
 * (10004) is already shown by the task's toast.
 */
class UserInfoHandler extends Handler {

    final EditUserInfoActivity activity;

    UserInfoHandler(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == EditUserInfoActivity.MSG_LOAD_SUCCESS) {
            activity.titleProgress.setVisibility(View.GONE);
            activity.titleView.setText(activity.getString(R.string.str_user_info));
            // msg.obj must be a HealthUserInfo for this code, or the cast throws.
            activity.fillUserInfo((HealthUserInfo) msg.obj);
        } else if (msg.what == EditUserInfoActivity.MSG_CONNECTIVITY_FAILED) {
            activity.titleProgress.setVisibility(View.GONE);
            activity.titleView.setText(activity.getString(R.string.str_user_info));
        } else if (msg.what == EditUserInfoActivity.MSG_SAVE_SUCCESS) {
            activity.onSaveSuccess();
        }
    }
}
