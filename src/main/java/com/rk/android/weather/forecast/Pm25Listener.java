/*
 * Opens the "pm25.html" explanation page through its AqiDetail when the PM2.5 row is clicked.
 */
package com.rk.android.weather.forecast;

import android.view.View;

class Pm25Listener implements View.OnClickListener {
    final AqiDetail aqiDetail;

    Pm25Listener(AqiDetail aqiDetail) {
        this.aqiDetail = aqiDetail;
    }

    @Override
    public void onClick(View view) {
        this.aqiDetail.openPage("pm25.html");
    }
}
