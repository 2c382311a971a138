/*
 * Sends every click on its view to the owning fragment's showTipPopup, whichever view was clicked.
 */
package com.rk.android.weather.home;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final WeatherFragment owner;
    ActionClickListener(WeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showTipPopup();
    }
}
