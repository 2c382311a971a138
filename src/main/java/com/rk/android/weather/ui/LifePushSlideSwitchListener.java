/*
 * Mirrors the push switch into the activity. Switching on sets pushEnabled to true and switching
 * off sets it to false, and either way the settings are marked modified.
 */
package com.rk.android.weather.ui;

import android.view.View;

import com.rk.android.weather.ui.view.SlideSwitch;

class LifePushSlideSwitchListener implements SlideSwitch.SlideSwitchListener {
    final LifePushSettingActivity activity;


    LifePushSlideSwitchListener(LifePushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchedOn(View view) {
        this.activity.pushEnabled = true;
        this.activity.modified = true;
    }

    @Override
    public void onSwitchedOff(View view) {
        this.activity.pushEnabled = false;
        this.activity.modified = true;
    }
}
