/*
 * Swipe-menu tap handler. It takes the reminder at the row's position and asks the activity to
 * confirm its deletion.
 */
package com.rk.android.weather.ui;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.rk.android.weather.entity.RemindTime;

class LifePushMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final LifePushSettingActivity activity;


    LifePushMenuItemClickListener(LifePushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if(this.activity.remindTimes != null && this.activity.remindTimes.size() != 0) {
            RemindTime time = this.activity.remindTimes.get(position);
            if(time != null) {
                this.activity.confirmDelete(time);
            }
        }

        // Returning false lets the swipe list view close the open menu after the tap.
        return false;
    }
}
