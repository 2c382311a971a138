package com.rk.android.weather.forecast;

import android.view.View;

/**
 * Opens the CO description page when its value row is tapped.
 */
class CoListener implements View.OnClickListener {
    final AqiDetail weatherHome;

    CoListener(AqiDetail paramWeatherHome) {
        this.weatherHome = paramWeatherHome;
    }

    @Override
    public void onClick(View paramView) {
        this.weatherHome.openPage("co.html");
    }
}
