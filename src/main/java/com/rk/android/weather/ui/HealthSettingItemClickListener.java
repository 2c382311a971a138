/*
 * Row tap handler for the reminder list. It looks up the RemindTime at the tapped position in the
 * activity's times list and opens the edit dialog for it.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.widget.AdapterView;

import com.rk.android.weather.entity.RemindTime;

class HealthSettingItemClickListener implements AdapterView.OnItemClickListener {
    final HealthSettingItemActivity activity;


    HealthSettingItemClickListener(HealthSettingItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null or empty list is skipped, so a tap with no reminders does nothing. A null entry
        // at the position is skipped too.
        if(this.activity.times != null && this.activity.times.size() != 0) {
            RemindTime time = this.activity.times.get(position);
            if(time != null) {
                this.activity.showEditTimeDialog(time);
            }
        }

    }
}
