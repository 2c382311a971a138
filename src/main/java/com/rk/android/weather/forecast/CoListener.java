/*
 * Opens the "co.html" explanation page through its AqiDetail when the CO row is clicked.
 */
package com.rk.android.weather.forecast;

import android.view.View;

class CoListener implements View.OnClickListener {
    final AqiDetail aqiDetail;

    CoListener(AqiDetail aqiDetail) {
        this.aqiDetail = aqiDetail;
    }

    @Override
    public void onClick(View view) {
        this.aqiDetail.openPage("co.html");
    }
}
