package com.rk.android.weather.forecast;

import android.view.View;

/**
 * Opens the NO2 description page when its value row is tapped.
 */
class No2Listener implements View.OnClickListener {
    final AqiDetail weatherHome;

    No2Listener(AqiDetail paramWeatherHome) {
        this.weatherHome = paramWeatherHome;
    }

    @Override
    public void onClick(View paramView) {
        this.weatherHome.openPage("no2.html");
    }
}
