/*
 * Opens the "no2.html" explanation page through its AqiDetail when the NO2 row is clicked.
 */
package com.rk.android.weather.forecast;

import android.view.View;

class No2Listener implements View.OnClickListener {
    final AqiDetail aqiDetail;

    No2Listener(AqiDetail aqiDetail) {
        this.aqiDetail = aqiDetail;
    }

    @Override
    public void onClick(View view) {
        this.aqiDetail.openPage("no2.html");
    }
}
