/*
 * Dispatches codes from background work to the base activity on the handler's thread: 100001 shows
 * an update dialog for a NewVersion payload, 100002 handles an exit request, 100003 shows the
 * other-login tip, and 100004 shows a health tip for a HealthEntity payload; other codes are
 * ignored.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.entity.HealthEntity;
import com.rk.android.weather.entity.NewVersion;

class BaseHandler extends Handler {

    final BaseActivity activity;

    BaseHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 100001) {
            activity.showUpdateDialog((NewVersion) msg.obj);
        } else if (msg.what == 100002) {
            activity.onExitRequested();
        } else if (msg.what == 100003) {
            activity.showOtherLoginTip();
        } else if (msg.what == 100004) {
            activity.showHealthTip((HealthEntity) msg.obj);
        }
    }
}
