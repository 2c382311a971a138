package com.rk.android.weather.forecast;

import android.view.View;

/**
 * Opens the PM10 description page when its value row is tapped.
 */
class Pm10Listener implements View.OnClickListener {
    final AqiDetail weatherHome;

    Pm10Listener(AqiDetail paramWeatherHome) {
        this.weatherHome = paramWeatherHome;
    }

    @Override
    public void onClick(View paramView) {
        this.weatherHome.openPage("pm10.html");
    }
}
