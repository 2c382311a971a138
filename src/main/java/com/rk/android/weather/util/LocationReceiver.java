/*
 * Receives location results for a LocationHelper and reports them through its callback. It stops
 * the client after each result, so one start yields one report.
 */
package com.rk.android.weather.util;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiver implements BDLocationListener {

    final LocationHelper owner;

    LocationReceiver(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Only a network fix with a non-empty city counts as success. Null, GPS or cityless
        // results go to onLocationFailed.
        if (location != null && location.getLocType() == BDLocation.TypeNetWorkLocation
                && !TextUtils.isEmpty(location.getCity())) {
            String cityStr = location.getCity().replace("\u5e02", "");
            owner.callback.onCityFound(cityStr);
            owner.callback.onLocationFound(cityStr, location);
            owner.stop();
        } else {
            owner.callback.onLocationFailed();
            owner.stop();
        }
    }

}
