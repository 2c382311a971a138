/*
 * Receives location results and acts only when a city name is found: it looks the name up in the
 * activity and either warns that there is no such city, or stores the name under "auto_location"
 * and saves the city as the located one.
 */
package com.rk.android.weather.ui;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.util.LocationHelper;
import com.rk.android.weather.util.PrefUtil;
import com.rk.android.weather.util.ToastUtils;

class BaseLocationCallback implements LocationHelper.LocationCallback {

    final BaseActivity activity;

    BaseLocationCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLocationFound(String cityName, BDLocation location) {
    }

    @Override
    public void onCityFound(String cityName) {
        City item = activity.findCityByName(cityName);
        // An empty post ID means the name matched no usable city, so nothing is stored or saved
        // and only a toast is shown.
        if (TextUtils.isEmpty(item.getPostID())) {
            ToastUtils.showToast(activity.getString(R.string.no_this_city), true);
        } else {
            PrefUtil.putString(activity, "auto_location", cityName);

            activity.saveLocationCity(item, null);
        }
    }

    @Override
    public void onLocationFailed() {
    }
}
