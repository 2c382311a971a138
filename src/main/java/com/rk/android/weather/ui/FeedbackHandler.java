/*
 * Runs on the thread whose Looper was current when it was built and reacts to one code. Code 10001
 * means the feedback was sent, so it shows a success toast and closes the screen.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.R;
import com.rk.android.weather.util.ToastUtils;

class FeedbackHandler extends Handler {

    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other code is ignored.
        if (msg.what == 10001) {
            ToastUtils.showToast(activity.getString(R.string.str_feedback_success), true);
            // The toast is shown before the screen closes because it is application-wide and stays
            // visible after the activity finishes.
            activity.onSwipeBack();
        }
    }
}
