package com.rk.android.weather.forecast;

import android.view.View;

/**
 * Opens the PM2.5 description page when its value row is tapped.
 */
class Pm25Listener implements View.OnClickListener {
    final AqiDetail weatherHome;

    Pm25Listener(AqiDetail paramWeatherHome) {
        this.weatherHome = paramWeatherHome;
    }

    @Override
    public void onClick(View paramView) {
        this.weatherHome.openPage("pm25.html");
    }
}
