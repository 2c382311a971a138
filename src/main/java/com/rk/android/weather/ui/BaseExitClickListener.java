/*
 * Ends the whole app on click: it closes the tip dialog, asks the application object to finish its
 * activities, then kills the current process and exits.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.RKApplication;
import com.rk.android.weather.ui.view.CommonTipDialog;

class BaseExitClickListener implements View.OnClickListener {

    private final BaseActivity activity;
    private final CommonTipDialog dialog;

    BaseExitClickListener(BaseActivity activity, CommonTipDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // The application instance may not be set; the activity cleanup is then skipped, but the
        // process is still killed.
        if (RKApplication.instance != null) {
            RKApplication.instance.finishActivities();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
