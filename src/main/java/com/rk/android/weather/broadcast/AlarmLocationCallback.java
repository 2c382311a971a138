/*
 * Receives location results for an AlarmReceiver. On a fix it starts two tasks on the shared
 * application executor: one uploads the location, and the other checks it against the stored
 * weather location. The start, failure and city callbacks do nothing.
 */
package com.rk.android.weather.broadcast;

import com.baidu.location.BDLocation;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.task.UploadHealthLocationTask;
import com.rk.android.weather.util.LocationHelper;

class AlarmLocationCallback implements LocationHelper.LocationCallback {

    final AlarmReceiver receiver;

    AlarmLocationCallback(AlarmReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLocationFound(String s, BDLocation bdLocation) {
        new UploadHealthLocationTask(receiver.context, bdLocation).executeOnExecutor(RKApplication.executor);
        // Creating the inner task needs the enclosing receiver instance, which is why this
        // callback keeps a reference to it.
        receiver.new LocationTask(bdLocation).executeOnExecutor(RKApplication.executor);
    }

    @Override
    public void onLocationFailed() {

    }

    @Override
    public void onCityFound(String s) {

    }
}
