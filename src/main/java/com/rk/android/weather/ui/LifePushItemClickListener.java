/*
 * Row tap handler for the push reminder list. It fetches the RemindTime at the tapped position and
 * opens the edit dialog for it.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.widget.AdapterView;

import com.rk.android.weather.entity.RemindTime;

class LifePushItemClickListener implements AdapterView.OnItemClickListener {
    final LifePushSettingActivity activity;


    LifePushItemClickListener(LifePushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null or empty list makes the tap do nothing, and so does a null entry at that
        // position.
        if(this.activity.remindTimes != null && this.activity.remindTimes.size() != 0) {
            RemindTime time = this.activity.remindTimes.get(position);
            if(time != null) {
                this.activity.showEditTimeDialog(time);
            }
        }

    }
}
