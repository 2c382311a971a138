/*
 * Starts the download of the offered version on click, then closes the dialog that offered it.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.entity.NewVersion;
import com.rk.android.weather.ui.view.NewVersionDialog;

class BaseVersionUpdateClickListener implements View.OnClickListener {

    private final NewVersionDialog dialog;
    private final BaseActivity activity;
    private final NewVersion version;

    BaseVersionUpdateClickListener(BaseActivity activity,
                                   NewVersion version, NewVersionDialog dialog) {
        super();
        this.activity = activity;
        this.version = version;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The download is requested before the dismiss, so it starts even when the dialog is null.
        activity.downloadNewVersion(version);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
