/*
 * Location callback for the life screen. A failed fix shows a toast and ends refreshing on all
 * three scroll views. A found fix stores its coordinates and starts the location and data load
 * tasks. onCityFound does nothing.
 */
package com.rk.android.weather.ui;

import com.baidu.location.BDLocation;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.LocationHelper;
import com.rk.android.weather.util.Logger;
import com.rk.android.weather.util.ToastUtils;

class LifeLocationListener implements LocationHelper.LocationCallback {
    final LifeActivity activity;


    LifeLocationListener(LifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Logger.log(Logger.logLevel, "RKWeather", "life gps detecting...");
    }

    @Override
    public void onCityFound(String city) {
    }

    @Override
    public void onLocationFailed() {
        // The toast text is Chinese for "location failed".
        ToastUtils.showToast("定位失败", true);
        this.activity.busScroll.onRefreshComplete();
        this.activity.homeScroll.onRefreshComplete();
        this.activity.mobileScroll.onRefreshComplete();

    }

    @Override
    public void onLocationFound(String city, BDLocation location) {
        // refreshType is static, so its count is shared across LifeActivity instances. Starting
        // from 0, fixes are handled at 0 and 1, and later fixes are ignored once it reaches 2
        // unless other code lowers it.
        if(LifeActivity.refreshType <= 1) {
            ++LifeActivity.refreshType;
            this.activity.pageIndex = 1;
            WeatherSettings.setLocationLatitude(location.getLatitude());
            WeatherSettings.setLocationLongitude(location.getLongitude());
            // Both tasks run on the shared app executor right after the coordinates are saved to
            // settings.
            this.activity.new LoadByLocationTask(location).executeOnExecutor(RKApplication.executor, new Void[0]);
            this.activity.new LoadDataTask().executeOnExecutor(RKApplication.executor, new Void[0]);
        }

    }
}
