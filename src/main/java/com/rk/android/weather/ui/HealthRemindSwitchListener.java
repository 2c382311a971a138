/*
 * Maps a reminder row's slide switch to the reminder's state through the adapter's setRemindState.
 * Switching on sets 0 and switching off sets 1. State 1 is the value RemindItemClickListener
 * refuses to open, so a switched-off reminder cannot be edited.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.entity.Remind;
import com.rk.android.weather.ui.view.SlideSwitch;

class HealthRemindSwitchListener implements SlideSwitch.SlideSwitchListener {

    private final Remind remind;

    final HealthSettingActivity.RemindListAdapter holder;

    HealthRemindSwitchListener(HealthSettingActivity.RemindListAdapter holder, Remind remind) {
        this.holder = holder;
        this.remind = remind;
    }

    @Override
    public void onSwitchedOn(View view) {
        holder.setRemindState(remind, 0);
    }

    @Override
    public void onSwitchedOff(View view) {
        holder.setRemindState(remind, 1);
    }
}
