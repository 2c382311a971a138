/*
 * Follows one location attempt for the health screen. onStart raises the activity's locating flag
 * and arms a 12-second LocationTimeoutTask. A found location clears the flag and starts a
 * NearByStationTask that is given the activity's handler. A failure only clears the flag. The
 * timeout checks the same flag, so it acts only if neither callback has arrived yet.
 */
package com.rk.android.weather.ui;

import com.baidu.location.BDLocation;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.task.NearByStationTask;
import com.rk.android.weather.util.LocationHelper;

import java.util.Timer;

/**
 * Drives location for the health screen. locating is true only while a location request is in
 * progress.
 */
class HealthLocationCallback implements LocationHelper.LocationCallback {

    final HealthActivity activity;

    HealthLocationCallback(HealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.locating = true;
        // 12秒后仍未定位完成则超时处理
        new Timer().schedule(new LocationTimeoutTask(this), 12000L);
    }

    @Override
    public void onCityFound(String city) {
    }

    @Override
    public void onLocationFound(String city, BDLocation location) {
        activity.locating = false;
        // A null location clears the flag but starts no lookup, so no station is shown for this
        // attempt.
        if (location != null) {
            // Runs on the shared application executor, not on the default AsyncTask queue. The
            // activity's handler is passed in so the task can report back to the UI thread.
            new NearByStationTask(activity, false, activity.handler, location.getLatitude(),
                    location.getLongitude()).executeOnExecutor(RKApplication.executor,
                    new Void[0]);
        }
    }

    @Override
    public void onLocationFailed() {
        activity.locating = false;
    }
}
