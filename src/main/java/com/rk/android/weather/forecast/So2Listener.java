package com.rk.android.weather.forecast;

import android.view.View;

/**
 * Opens the SO2 description page when its value row is tapped.
 */
class So2Listener implements View.OnClickListener {
    final AqiDetail weatherHome;

    So2Listener(AqiDetail paramWeatherHome) {
        this.weatherHome = paramWeatherHome;
    }

    @Override
    public void onClick(View paramView) {
        this.weatherHome.openPage("so2.html");
    }
}
