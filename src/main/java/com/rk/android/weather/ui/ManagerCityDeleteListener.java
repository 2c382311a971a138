/*
 * Delete button for one city cell. It asks the activity to remove the city at the position fixed
 * when the listener was built.
 */
package com.rk.android.weather.ui;

import android.view.View;

class ManagerCityDeleteListener implements View.OnClickListener {
    final ManagerCityActivity.CityAdapter adapter;
    private final int position;


    ManagerCityDeleteListener(ManagerCityActivity.CityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.removeCity(this.position);
    }
}
