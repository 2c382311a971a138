/*
 * Confirm action of a delete dialog. It closes the dialog, drops the captured reminder from the
 * activity's shared times list, refreshes the list adapter and marks the activity as changed.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.entity.RemindTime;
import com.rk.android.weather.ui.view.CommonTipDialog;

class HealthSettingDeleteConfirmListener implements View.OnClickListener {
    final HealthSettingItemActivity activity;
    private final CommonTipDialog dialog;
    private final RemindTime remindTime;


    HealthSettingDeleteConfirmListener(HealthSettingItemActivity activity, CommonTipDialog dialog, RemindTime remindTime) {
        this.activity = activity;
        this.dialog = dialog;
        this.remindTime = remindTime;
    }

    @Override
    public void onClick(View view) {
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

        // Removal matches the RemindTime captured when the dialog was built. When the same entry
        // appears more than once, List.remove(Object) drops only its first match.
        this.activity.times.remove(this.remindTime);
        if(this.activity.timeAdapter != null) {
            this.activity.timeAdapter.notifyDataSetChanged();
        }

        // Once the last reminder is gone, the empty tip shows in place of the list.
        if(this.activity.times == null || this.activity.times.size() == 0) {
            this.activity.showEmptyTip();
        }

        // Raises the activity's changed flag so its later code can tell the reminder list was
        // edited.
        this.activity.changed = true;
    }
}
