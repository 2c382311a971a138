/*
 * Opens the "pm10.html" explanation page through its AqiDetail when the PM10 row is clicked.
 */
package com.rk.android.weather.forecast;

import android.view.View;

class Pm10Listener implements View.OnClickListener {
    final AqiDetail aqiDetail;

    Pm10Listener(AqiDetail aqiDetail) {
        this.aqiDetail = aqiDetail;
    }

    @Override
    public void onClick(View view) {
        this.aqiDetail.openPage("pm10.html");
    }
}
