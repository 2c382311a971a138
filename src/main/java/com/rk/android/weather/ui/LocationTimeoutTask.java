/*
 * Timer job armed by HealthLocationCallback.onStart. When it fires on the Timer's thread and the
 * activity is still locating, it stops the location loader and reports the attempt as failed to
 * the data listener.
 */
package com.rk.android.weather.ui;

import java.util.TimerTask;

class LocationTimeoutTask extends TimerTask {

    final HealthLocationCallback owner;

    LocationTimeoutTask(HealthLocationCallback callback) {
        super();
        this.owner = callback;
    }

    @Override
    public void run() {
        try {
            // If a location already arrived or failed, locating is false and the timeout does
            // nothing.
            if (owner.activity.locating) {
                if (owner.activity.dataLoader != null) {
                    owner.activity.dataLoader.stop();
                }
                if (owner.activity.dataListener != null) {
                    owner.activity.dataListener.onLocationFailed();
                }
            }
        } catch (Exception e) {
            // Catching here keeps an exception from ending the Timer thread silently.
            e.printStackTrace();
        }
    }
}
