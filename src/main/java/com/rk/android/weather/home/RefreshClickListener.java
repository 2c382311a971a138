/*
 * Sends every click on its view to the owning fragment's openValueDes method; the clicked view is
 * ignored.
 */
package com.rk.android.weather.home;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final WeatherFragment owner;

    RefreshClickListener(WeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openValueDes();
    }
}
