/*
 * Confirm action of the delete dialog on the push settings screen. It closes the dialog, removes
 * the captured reminder from remindTimes, refreshes the adapter and marks the settings modified.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.entity.RemindTime;
import com.rk.android.weather.ui.view.CommonTipDialog;

class LifePushDeleteConfirmListener implements View.OnClickListener {
    final LifePushSettingActivity activity;
    private final CommonTipDialog dialog;
    private final RemindTime remindTime;


    LifePushDeleteConfirmListener(LifePushSettingActivity activity, CommonTipDialog dialog, RemindTime remindTime) {
        this.activity = activity;
        this.dialog = dialog;
        this.remindTime = remindTime;
    }

    @Override
    public void onClick(View view) {
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

        // List.remove(Object) drops the first entry equal to the RemindTime bound when the dialog
        // was built.
        this.activity.remindTimes.remove(this.remindTime);
        if(this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
        }

        // With no reminders left, the empty tip shows in place of the list.
        if(this.activity.remindTimes == null || this.activity.remindTimes.size() == 0) {
            this.activity.showEmptyTip();
        }

        // The modified flag lets the activity tell that the reminder list differs from what it
        // loaded.
        this.activity.modified = true;
    }
}
