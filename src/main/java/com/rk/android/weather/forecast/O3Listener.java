package com.rk.android.weather.forecast;

import android.view.View;

/**
 * Opens the ozone description page when its value row is tapped.
 */
class O3Listener implements View.OnClickListener {
    final AqiDetail weatherHome;

    O3Listener(AqiDetail paramWeatherHome) {
        this.weatherHome = paramWeatherHome;
    }

    @Override
    public void onClick(View paramView) {
        this.weatherHome.openPage("o3.html");
    }
}
