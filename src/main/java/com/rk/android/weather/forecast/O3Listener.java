/*
 * Opens the "o3.html" explanation page through its AqiDetail when the O3 row is clicked.
 */
package com.rk.android.weather.forecast;

import android.view.View;

class O3Listener implements View.OnClickListener {
    final AqiDetail aqiDetail;

    O3Listener(AqiDetail aqiDetail) {
        this.aqiDetail = aqiDetail;
    }

    @Override
    public void onClick(View view) {
        this.aqiDetail.openPage("o3.html");
    }
}
