/*
 * Handles location results like the plain callback, but a found city is stored and saved only
 * while the index screen instance exists, and that screen's city pages are then shown again.
 */
package com.rk.android.weather.ui;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.rk.android.weather.R;
import com.rk.android.weather.adapter.CityPagerAdapter;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.util.LocationHelper;
import com.rk.android.weather.util.PrefUtil;
import com.rk.android.weather.util.ToastUtils;

class BaseLocationCallbackWithIndex implements LocationHelper.LocationCallback {

    final BaseActivity activity;

    BaseLocationCallbackWithIndex(BaseActivity activity) {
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
        if (TextUtils.isEmpty(item.getPostID())) {
            ToastUtils.showToast(activity.getString(R.string.no_this_city), true);
        } else if (IndexActivity.instance != null) {
            PrefUtil.putString(activity, "auto_location", cityName);
            activity.saveLocationCity(item, null);
            // Set before showCities so the pager adapter sees the flag when the cities are
            // redrawn.
            CityPagerAdapter.forceRefresh = true;
            IndexActivity.instance.showCities();
        }
    }

    @Override
    public void onLocationFailed() {
    }
}
