/*
 * Handles an alarm broadcast by requesting a fresh location and then checking the app version.
 * When the network is available and the user is logged in, a LocationHelper is started with
 * AlarmLocationCallback. That callback later runs LocationTask, which reports the fix to the
 * server if no coordinates are stored yet or the fix is more than 2.0 from them, as measured by
 * getDistance. The receiver's context and locator fields are shared with the callback and the
 * task.
 */
package com.rk.android.weather.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.baidu.location.BDLocation;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.service.WeatherService;
import com.rk.android.weather.util.LocationHelper;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.WeatherApi;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Set on each onReceive before checkLocation runs; the callback reads it later to build the
     * upload task.
     */
    Context context;
    private LocationHelper locator;
    LocationHelper.LocationCallback listener = new AlarmLocationCallback(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        checkLocation();
        WeatherService.checkVersion(context);
    }

    private void checkLocation() {
        if (NetworkUtils.isNetworkAvailable(context) && LoginUtil.isLoggedIn()) {
            if (context != null) {
                locator = new LocationHelper(context.getApplicationContext(), listener, false);
                locator.start();
            }
        }
    }

    class LocationTask extends AsyncTask<String, Void, Boolean> {

        private BDLocation location;

        public LocationTask(BDLocation location) {
            this.location = location;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return checkDistance(params);
        }

        protected Boolean checkDistance(String... params) {
            boolean result = false;

            // A zero latitude or longitude counts as "nothing stored", so the first fix is
            // reported without a distance check.
            if (WeatherSettings.getLocationLatitude() == 0.0 || WeatherSettings.getLocationLongitude() == 0.0) {
                result = updateWeatherLocation();
            } else {
                // With no locator, no distance is computed and the task returns false without
                // reporting.
                if (locator != null) {
                    double d = locator.getDistance(location.getLatitude(), location.getLongitude(),
                            WeatherSettings.getLocationLatitude(), WeatherSettings.getLocationLongitude()
                    );
                    // Only a move beyond 2.0 in getDistance's units triggers a report; for
                    // example, a distance of 1.5 returns false with no network call.
                    if (d > 2.0) {
                        result = updateWeatherLocation();
                    }
                }
            }

            return result;
        }

        /**
         * Empty hook; onPostExecute calls it on the main thread with the report result.
         */
        protected void handleResult(Boolean result) {
        }

        private boolean updateWeatherLocation() {
            boolean result = false;
            // Login is checked again here; when logged out, the report is sent with a null user
            // name.
            if (LoginUtil.isLoggedIn()) {
                result = WeatherApi.reportLocation(
                        WeatherSettings.getImei(),
                        WeatherSettings.getUserName(),
                        location.getLatitude(),
                        location.getLongitude()
                );
            } else {
                result = WeatherApi.reportLocation(
                        WeatherSettings.getImei(),
                        null,
                        location.getLatitude(),
                        location.getLongitude()
                );
            }
            // Coordinates are saved only after a successful report, so after a failure the next
            // alarm still measures from the old point and retries.
            if (result) {
                WeatherSettings.setLocationLatitude(location.getLatitude());
                WeatherSettings.setLocationLongitude(location.getLongitude());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            handleResult(aBoolean);
        }
    }
}
