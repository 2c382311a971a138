/*
 * Swipe-menu tap handler. It picks the reminder at the row's position and asks the activity to
 * confirm deleting it.
 */
package com.rk.android.weather.ui;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.rk.android.weather.entity.RemindTime;

class HealthSettingMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final HealthSettingItemActivity activity;


    HealthSettingMenuItemClickListener(HealthSettingItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if(this.activity.times != null && this.activity.times.size() != 0) {
            RemindTime time = this.activity.times.get(position);
            if(time != null) {
                this.activity.confirmDeleteTime(time);
            }
        }

        // Returning false lets the swipe list view close the open menu after the tap.
        return false;
    }
}
