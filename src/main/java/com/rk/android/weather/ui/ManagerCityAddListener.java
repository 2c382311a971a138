/*
 * Add button in the city grid. While a city refresh runs it shows a toast asking to stop it first.
 * Otherwise it opens the city search screen for a result.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.util.ToastUtils;

class ManagerCityAddListener implements View.OnClickListener {
    final ManagerCityActivity.CityAdapter adapter;


    ManagerCityAddListener(ManagerCityActivity.CityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // refreshing is a static flag on ManagerCityActivity, so this check reads state shared
        // across instances.
        if(ManagerCityActivity.refreshing) {
            ToastUtils.showToast(this.adapter.activity.getString(R.string.please_stop_refresh_first), false);
        } else {
            intent = new Intent(this.adapter.activity, QueryCityActivity.class);
            // Request code 0 is the value the activity's onActivityResult receives for this
            // launch.
            this.adapter.activity.startActivityForResult(intent, 0);
            this.adapter.activity.overridePendingTransition(R.anim.right_in, R.anim.no_move);
        }

    }
}
