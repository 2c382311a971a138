/*
 * Opens the "so2.html" explanation page through its AqiDetail when the SO2 row is clicked.
 */
package com.rk.android.weather.forecast;

import android.view.View;

class So2Listener implements View.OnClickListener {
    final AqiDetail aqiDetail;

    So2Listener(AqiDetail aqiDetail) {
        this.aqiDetail = aqiDetail;
    }

    @Override
    public void onClick(View view) {
        this.aqiDetail.openPage("so2.html");
    }
}
